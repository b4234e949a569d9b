// Stand-in for LitePal's LitePalSupport (see org/litepal/LitePal.kt): save() writes the record's fields
// into its class's table, as a new row the first time and over that row after.
package org.litepal.crud

import android.content.ContentValues
import org.litepal.LitePal

open class LitePalSupport {
    internal var id = 0L

    fun save(): Boolean {
        val values = ContentValues()
        if (id > 0) values.put("id", id)
        for (field in LitePal.fields(javaClass)) {
            values.put(field.name, field.get(this)?.toString())
        }
        val row = LitePal.table(javaClass).replace(javaClass.simpleName, null, values)
        if (row > 0) id = row
        return row > 0
    }
}
