/*
 * Drives the second home tab with the category site serving no pictures. Saved records must list
 * newest first and open the detail screen as local files, and an empty store must show the empty
 * text. The add button must ask for storage first and then pass the picked photo's path to the
 * editor.
 */
package com.dalvilia.bizhidaq

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalvilia.bizhidaq.activty.BizhiDiyActivity
import com.dalvilia.bizhidaq.activty.ImgDetailActivity
import com.dalvilia.bizhidaq.adapter.WallpaperAdapter
import com.dalvilia.bizhidaq.entity.BizhiDiy
import com.dalvilia.bizhidaq.fragment.WallpaperDiyFragment
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WallpaperDiyFragmentTest {
    /**
     * The controller is built but not set up, so tests can save records before the fragment reads
     * them.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java)
    /**
     * Each call consumes the next started intent.
     */
    private fun started() = shadowOf(activity.get()).nextStartedActivity

    private fun diy(): View {
        // Zero pictures per page keeps the category tab from loading anything.
        siteServer(perPage = 0)
        activity.setup().get().findViewById<QMUITabSegment>(R.id.tabs).selectTab(1)
        val fragments = activity.get().supportFragmentManager.fragments
        // Only the page on screen is resumed, so this waits for the DIY page to become current.
        waitUntil { fragments.any { it is WallpaperDiyFragment && it.isResumed } }
        return fragments.first { it is WallpaperDiyFragment }.requireView()
    }

    @Test
    fun savedRecordsShowNewestFirstAndATapOpensTheirFiles() {
        BizhiDiy("/a.png").save()
        BizhiDiy("/b.png").save()
        val view = diy()
        val grid = view.findViewById<RecyclerView>(R.id.list)
        assertEquals(listOf("/b.png", "/a.png"), (grid.adapter as WallpaperAdapter).data.map { it.imgPath })
        assertEquals(View.GONE, view.findViewById<View>(R.id.tvEmpty).visibility)
        // Position 1 is /a.png, the older record.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = started()
        assertEquals(ImgDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(1, detail.getIntExtra("position", -1))
        assertEquals(listOf("/b.png", "/a.png"), detail.getStringArrayListExtra("list"))
        // isLocal true hides the download button on the detail screen.
        assertTrue(detail.getBooleanExtra("isLocal", false))
    }

    @Test
    fun noRecordsShowTheEmptyText() {
        assertEquals(View.VISIBLE, diy().findViewById<View>(R.id.tvEmpty).visibility)
    }

    @Test
    fun addAsksForStorageThenPicksAPhotoForTheEditor() {
        val add = diy().findViewById<View>(R.id.qmui_dialog_edit_right_icon)
        add.performClick()
        // Without storage permission the tap only shows this toast and starts nothing.
        assertEquals("无法访问本地相册！", ShadowToast.getTextOfLatestToast())
        grantStorage()
        add.performClick()
        assertTrue(started().component!!.className.contains("PictureSelector"))
        // Calls the picker's result listener directly, as if the user had chosen a photo whose
        // realPath is /p.jpg.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { realPath = "/p.jpg" }))
        val editor = started()
        assertEquals(BizhiDiyActivity::class.java.name, editor.component!!.className)
        assertEquals("/p.jpg", editor.getStringExtra("imgPath"))
    }
}
