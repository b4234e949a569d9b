/*
 * Checks the detail pager's start position, its paging and when the download button appears.
 * Downloads go through the real ImageDownloader against a mock server: a success writes the served
 * bytes plus a Pictures copy, and failures come from missing storage permission, a refused
 * connection and a 500 status.
 */
package com.dalvilia.bizhidaq

import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dalvilia.bizhidaq.activty.ImgDetailActivity
import com.dalvilia.bizhidaq.util.DownloadCallback
import com.dalvilia.bizhidaq.util.ImageDownloader
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImgDetailActivityTest {
    /**
     * Set only by the callback below; "failure" marks onFailure, and null means no answer yet.
     */
    private var result: String? = null
    private val callback = object : DownloadCallback {
        override fun onSuccess(path: String) { result = path }
        override fun onFailure() { result = "failure" }
    }

    /**
     * Always opens at position 1, so the picture under test sits second in the list.
     */
    private fun open(isLocal: Boolean, vararg list: String) = Robolectric.buildActivity(
        ImgDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ImgDetailActivity::class.java)
            .putExtra("position", 1).putExtra("list", arrayListOf(*list)).putExtra("isLocal", isLocal)
    ).setup().get()

    private fun download(activity: ImgDetailActivity, url: String) {
        result = null
        // Starts the download directly, without the button, so the callback above receives the
        // result.
        ImageDownloader.download(activity, url, callback)
        // The download finishes off the main thread, so the test polls until the callback fires.
        waitUntil { result != null }
    }

    @Test
    fun opensOnThePositionPagesOnAndOffersDownloadOnlyOnline() {
        val activity = open(false, "a.jpg", "b.jpg", "c.jpg")
        val pager = activity.findViewById<ViewPager2>(R.id.pager)
        // Position 1 from the extra is the page shown first.
        assertEquals(1, pager.currentItem)
        pager.currentItem = 2
        waitUntil { pager.currentItem == 2 }
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_download).visibility)
        // A local list hides the button.
        assertEquals(View.GONE, open(true, "a.png", "b.png").findViewById<View>(R.id.btn_download).visibility)
    }

    @Test
    fun downloadSavesTheServedPictureAndItsGalleryCopy() {
        // The picture address does not match the page pattern, so the server answers with the
        // bytes 1, 2, 3.
        val url = picture(siteServer(perPage = 1, picture = byteArrayOf(1, 2, 3)), "美女", 1, 0)
        // An empty first entry keeps the real address at position 1, the page shown on open.
        val activity = open(false, "", url)
        grantStorage()
        download(activity, url)
        assertArrayEquals(byteArrayOf(1, 2, 3), File(result!!).readBytes())
        val gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // The Pictures copy keeps the downloaded file's name.
        assertTrue(File(gallery, File(result!!).name).exists())
        // The button's success path shows a toast starting with the saved path message.
        activity.findViewById<View>(R.id.btn_download).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("已保存到 ") == true }
    }

    @Test
    fun downloadFailsOnRefusalANetworkErrorAndAnErrorStatus() {
        val server = MockWebServer()
        val url = server.url("/a.jpg").toString() // nothing answers there once the server is shut down
        server.shutdown()
        val activity = open(false, "", url)
        // Storage has not been granted yet, so the tap only shows the folder-access toast.
        activity.findViewById<View>(R.id.btn_download).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "无法访问本地文件夹" }
        download(activity, url)
        assertEquals("failure", result)

        grantStorage()
        // With storage granted, the closed server makes the network call fail; the callback
        // reports failure and a failure toast appears.
        download(activity, url)
        assertEquals("failure", result)
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast())
        // This path matches the page pattern with no number, so it counts as page 1, and failPage
        // 1 answers with status 500.
        download(activity, siteServer(perPage = 1, failPage = 1).url("/shouji/tag-x/").toString())
        assertEquals("failure", result)
    }
}
