/*
 * Stores the running Application in a static field when it is created, so other code can reach it
 * through getContext. It also initializes LitePal before any record is read or saved.
 */
package com.dalvilia.bizhidaq

import android.app.Application
import org.litepal.LitePal
import java.io.File

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        LitePal.initialize(this)
    }

    // 下载和保存的图片都放在这里
    fun getDownloadPath(): String = File(getExternalFilesDir(null), "bizhi").path

    companion object {
        private lateinit var instance: App

        fun getContext(): App = instance
    }
}
