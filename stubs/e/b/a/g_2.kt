// Stand-in for the permission requester called as e.b.a.g_2 (with b_2, c_2), which no registry here
// serves: it checks each permission with the platform and reports the granted and the denied ones.
package e.b.a

import android.app.Activity
import android.content.pm.PackageManager

object c_2 {
    @JvmField
    val a = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
}

class g_2 private constructor(private val activity: Activity) {
    private val permissions = LinkedHashSet<String>()

    companion object {
        fun f(activity: Activity) = g_2(activity)
    }

    fun c(vararg permissions: String) = apply { this.permissions.addAll(permissions) }

    fun d(vararg groups: Array<String>) = apply { groups.forEach { permissions.addAll(it) } }

    fun e(callback: b_2) {
        val (granted, denied) = permissions.partition {
            activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
        }
        if (granted.isNotEmpty()) callback.b(granted.toMutableList(), denied.isEmpty())
        if (denied.isNotEmpty()) {
            callback.a(denied.toMutableList(), denied.none { activity.shouldShowRequestPermissionRationale(it) })
        }
    }
}
