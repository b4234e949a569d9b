// Stand-in for LitePal's LitePalSupport (see org/litepal/LitePal.kt): save() adds the record's fields as a
// new row of its class's table.
package org.litepal.crud

import android.content.ContentValues
import org.litepal.LitePal

open class LitePalSupport {
    fun save(): Boolean {
        val values = ContentValues()
        for (field in LitePal.fields(javaClass)) {
            values.put(field.name, field.get(this)?.toString())
        }
        return LitePal.table(javaClass).insert(javaClass.simpleName, null, values) > 0
    }
}
