// Stand-in for LitePal (org.litepal), which no registry here serves: the members this app calls, on SQLite,
// a text column per field.
package org.litepal

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import org.litepal.crud.LitePalSupport

object LitePal {
    private lateinit var db: SQLiteDatabase

    fun initialize(context: Context) {
        db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null)
    }

    internal fun fields(type: Class<*>): List<Field> =
        type.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.onEach { it.isAccessible = true }

    internal fun table(type: Class<*>): SQLiteDatabase {
        // In this stub, every field becomes a TEXT column and find sets each field from a string,
        // whereas LitePal maps field types to matching column types.
        val columns = fields(type).joinToString("") { ", ${it.name} TEXT" }
        db.execSQL("CREATE TABLE IF NOT EXISTS ${type.simpleName} (id INTEGER PRIMARY KEY AUTOINCREMENT$columns)")
        return db
    }

    fun order(order: String) = Query(order)

    class Query(private val order: String) {
        fun <T : LitePalSupport> find(type: Class<T>): List<T> {
            val records = ArrayList<T>()
            table(type).query(type.simpleName, null, null, null, null, null, order).use { cursor ->
                while (cursor.moveToNext()) {
                    val record = type.getDeclaredConstructor().newInstance()
                    for (field in fields(type)) {
                        field.set(record, cursor.getString(cursor.getColumnIndexOrThrow(field.name)))
                    }
                    records.add(record)
                }
            }
            return records
        }
    }
}
