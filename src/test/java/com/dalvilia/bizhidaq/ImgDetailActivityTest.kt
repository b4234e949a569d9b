package com.dalvilia.bizhidaq

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dalvilia.bizhidaq.activty.ImgDetailActivity
import com.dalvilia.bizhidaq.util.DownloadCallback
import com.dalvilia.bizhidaq.util.ImageDownloader
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImgDetailActivityTest {
    private var result: String? = null
    private val callback = object : DownloadCallback {
        override fun onSuccess(path: String) { result = path }
        override fun onFailure() { result = "failure" }
    }

    private fun open(list: List<String>, isLocal: Boolean): ImgDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ImgDetailActivity::class.java)
            .putExtra("position", 1).putExtra("list", ArrayList(list)).putExtra("isLocal", isLocal)
        return Robolectric.buildActivity(ImgDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun opensOnThePositionPagesOnAndOffersDownloadOnlyOnline() {
        val activity = open(listOf("a.jpg", "b.jpg", "c.jpg"), false)
        val pager = activity.findViewById<ViewPager2>(R.id.pager)
        assertEquals(1, pager.currentItem)
        pager.currentItem = 2
        waitUntil { pager.currentItem == 2 }
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_download).visibility)
        assertEquals(View.GONE, open(listOf("a.png", "b.png"), true).findViewById<View>(R.id.btn_download).visibility)
    }

    @Test
    fun downloadSavesTheServedPictureAndItsGalleryCopy() {
        val server = siteServer(perPage = 1, picture = byteArrayOf(1, 2, 3))
        val activity = open(listOf("", picture(server, "美女", 1, 0)), false)
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        ImageDownloader.download(activity, picture(server, "美女", 1, 0), callback)
        waitUntil { result != null }
        assertArrayEquals(byteArrayOf(1, 2, 3), File(result!!).readBytes())
        val gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        assertTrue(File(gallery, File(result!!).name).exists())
        activity.findViewById<View>(R.id.btn_download).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("已保存到 ") == true }
        server.shutdown()
    }

    @Test
    fun downloadFailsOnRefusalAndOnANetworkError() {
        val server = MockWebServer()
        val url = server.url("/a.jpg").toString() // nothing answers there once the server is shut down
        server.shutdown()
        val activity = open(listOf("", url), false)
        activity.findViewById<View>(R.id.btn_download).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "无法访问本地文件夹" }
        ImageDownloader.download(activity, url, callback)
        waitUntil { result != null }
        assertEquals("failure", result)

        result = null
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        ImageDownloader.download(activity, url, callback)
        waitUntil { result != null }
        assertEquals("failure", result)
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast())
    }
}
