/*
 * Downloads an image from a URL into the app's download folder, copies it to the gallery and
 * reports the result through DownloadCallback on the activity's UI thread. download hands the two
 * storage permission names and a PermissionListener to the object from g_2.f. When
 * PermissionListener.b gets a true isAll, it builds a timestamped .png path and enqueues an OkHttp
 * request whose FileDownloadCallback writes the body to that file, calls FileUtils.saveToGallery
 * and posts OnSuccessRunnable. Calls to a, a false isAll, network errors, error statuses and write
 * or copy exceptions all end in onFailure with a toast.
 */
package com.dalvilia.bizhidaq.util

import android.app.Activity
import android.widget.Toast
import com.dalvilia.bizhidaq.App
import e.b.a.b_2
import e.b.a.g_2
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class ImageDownloader {

    companion object DownloaderCompanion {

        /**
         * Returns at once; the result reaches listener later, through the callbacks below.
         */
        fun download(activity: Activity, sourceUrl: String, listener: DownloadCallback) {
            val permissions = g_2.f(activity)
            permissions.c(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            permissions.e(PermissionListener(activity, listener, sourceUrl))
        }


        private class PermissionListener(
            private val activity: Activity,
            private val listener: DownloadCallback,
            private val sourceUrl: String
        ) : b_2 {
            /**
             * Reports failure on the UI thread with a toast, whatever the list or flag holds.
             */
            override fun a(permissions: MutableList<String>?, isNever: Boolean) {
                activity.runOnUiThread {
                    listener.onFailure()
                    Toast.makeText(App.getContext(), "无法访问本地文件夹", Toast.LENGTH_LONG).show()
                }
            }

            override fun b(permissions: MutableList<String>?, isAll: Boolean) {
                // Only a true isAll starts the download; a false one reports failure the same way
                // as a.
                if (isAll) {
                    val appFile = File(App.getContext().getDownloadPath())
                    if (!appFile.exists()) {
                        appFile.mkdirs()
                    }
                    // The current clock in milliseconds names the file, so a value of 123 gives
                    // 123.png, whatever format the source has.
                    val now = System.currentTimeMillis().toString() + ".png"
                    val filePath = appFile.path + File.separator + now
                    // If a file with that name already exists, its path is reported as success and
                    // nothing is fetched.
                    if (File(filePath).exists()) {
                        activity.runOnUiThread { listener.onSuccess(filePath) }
                        return
                    }
                    val request = Request.Builder().url(sourceUrl).build()
                    // enqueue runs the call on OkHttp's own threads, so the callback below runs
                    // off the UI thread and posts its results back to it.
                    OkHttpClient().newCall(request).enqueue(
                        FileDownloadCallback(
                            this,
                            filePath,
                            now
                        )
                    )
                } else {
                    activity.runOnUiThread {
                        listener.onFailure()
                        Toast.makeText(App.getContext(), "无法访问本地文件夹", Toast.LENGTH_LONG).show()
                    }
                }
            }

            /**
             * Keeps the listener to reach the activity and DownloadCallback, plus the target path
             * and the file name given to the gallery copy.
             */
            private class FileDownloadCallback(
                private val callback: PermissionListener,
                private val path: String,
                private val pictureName: String
            ) : Callback {

                /**
                 * Errors with no response at all take the same failure path as write and copy
                 * errors.
                 */
                override fun onFailure(call: Call, e: IOException) {
                    callback.activity.runOnUiThread(OnFailureRunnable(this))
                }

                override fun onResponse(call: Call, response: Response) {
                    var inputStream: InputStream? = null
                    val buf = ByteArray(2048)
                    var len: Int
                    var os: FileOutputStream? = null
                    val file = File(path)
                    try {
                        // An error status such as 404 is a failure; its body is not saved.
                        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                        inputStream = response.body?.byteStream()
                        os = FileOutputStream(file)
                        // Copies 2048 bytes at a time; len holds each read's count, and read
                        // returns -1 at the end of the stream.
                        while (inputStream?.read(buf).also { len = it ?: 0 } != -1) {
                            os.write(buf, 0, len)
                        }
                        // Flushed before the gallery copy so that copy works from the whole file.
                        os.flush()
                        // Runs before the success post, so onSuccess comes only after the gallery
                        // copy returns; an exception from it turns the result into a failure.
                        FileUtils.saveToGallery(callback.activity, file, pictureName)
                        callback.activity.runOnUiThread(OnSuccessRunnable(this))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback.activity.runOnUiThread(OnFailureRunnable(this))
                    } finally {
                        // Each stream is closed in its own try, so a failing close does not skip
                        // the other.
                        try {
                            inputStream?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        try {
                            os?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }

                private class OnSuccessRunnable(private val callback: FileDownloadCallback) : Runnable {
                    override fun run() {
                        // Reports the downloaded file's path in the download folder.
                        callback.callback.listener.onSuccess(callback.path)
                    }
                }

                /**
                 * Used for network failure, an error status and copy failure. It shows the
                 * download-failed toast.
                 */
                private class OnFailureRunnable(private val callback: FileDownloadCallback) : Runnable {
                    override fun run() {
                        callback.callback.listener.onFailure()
                        Toast.makeText(App.getContext(), "下载失败", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }
}
