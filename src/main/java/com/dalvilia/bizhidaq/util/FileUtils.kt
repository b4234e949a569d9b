/*
 * Copies a file into the public Pictures folder and has the media store scan it. It also picks a
 * usable path from a picker result, preferring realPath and falling back to path when realPath is
 * null or empty.
 */
package com.dalvilia.bizhidaq.util

import android.app.Activity
import android.media.MediaScannerConnection
import android.os.Environment
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

object FileUtils {

    // 复制到系统相册目录，并通知媒体库扫描
    fun saveToGallery(activity: Activity, file: File, name: String) {
        // The given name is the file name in Pictures, so each caller decides the name.
        val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name)
        // overwrite is true, so an existing file with the same name is replaced.
        file.copyTo(target, true)
        // The scan makes the copy show up in gallery apps; no MIME type or completion callback is
        // given.
        MediaScannerConnection.scanFile(activity, arrayOf(target.path), null, null)
    }

    // 相册选中图片的文件路径
    fun getGalleryMediaPath(media: LocalMedia): String =
        if (media.realPath.isNullOrEmpty()) media.path else media.realPath
}
