/*
 * Checks the first category's grid against a mock site: the order of three pages with item 43 left
 * out, tap-through to full size, one copy of the pictures after the page is rebuilt, stopping on a
 * failed page, and no crash when the screen closes before pages arrive.
 */
package com.dalvilia.bizhidaq

import androidx.recyclerview.widget.RecyclerView
import com.dalvilia.bizhidaq.activty.ImgDetailActivity
import com.dalvilia.bizhidaq.adapter.HomePagerAdapter
import com.dalvilia.bizhidaq.adapter.WallpaperAdapter2
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import okhttp3.mockwebserver.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WallpaperListFragmentTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java)
    /**
     * Fragment 0 of the category pager is the first category, 美女.
     */
    private fun meinv() = (activity.get().findViewById<QMUIViewPager>(R.id.viewPager).adapter as HomePagerAdapter).getItem(0)
    private fun grid() = meinv().requireView().findViewById<RecyclerView>(R.id.list)

    @Test
    fun threePagesInOrderWithout43rdMeinvAndTapOpensFullSize() {
        val server = siteServer(perPage = 15)
        activity.setup()
        waitUntil { grid().adapter!!.itemCount > 0 }
        // Three pages of 15 make 45 addresses. Removing index 42 (page 3, item 12) leaves 44, and
        // the grid shows the _thumb versions.
        val full = (1..3).flatMap { page -> (0 until 15).map { picture(server, "美女", page, it) } }.toMutableList()
        full.removeAt(42)
        assertEquals(full.map { it + "_thumb.jpg" }, (grid().adapter as WallpaperAdapter2).data)

        // The grid binds only visible rows, so row 42 has to be scrolled into view before it can
        // be tapped.
        grid().scrollToPosition(42)
        waitUntil { grid().findViewHolderForAdapterPosition(42) != null }
        grid().findViewHolderForAdapterPosition(42)!!.itemView.performClick()
        val detail = shadowOf(activity.get()).nextStartedActivity
        assertEquals(ImgDetailActivity::class.java.name, detail.component!!.className)
        // Row 42 of the shortened list is the original page 3, item 13.
        assertEquals(42, detail.getIntExtra("position", -1))
        // The detail screen gets the full-size addresses, without _thumb.jpg.
        assertEquals(full, detail.getStringArrayListExtra("list"))
    }

    @Test
    fun comingBackFromFourTabsAwayShowsThePicturesOnce() {
        siteServer(perPage = 2)
        activity.setup()
        waitUntil { grid().adapter!!.itemCount == 6 }
        val tabs = activity.get().findViewById<QMUITabSegment>(R.id.tabSegment)
        tabs.selectTab(4)
        // Four tabs away the fragment's view is destroyed.
        waitUntil { meinv().view == null }
        tabs.selectTab(0)
        waitUntil { meinv().view != null && grid().adapter!!.itemCount > 0 }
        // Six, not twelve: rebuilding the view does not add the pictures a second time.
        assertEquals(6, grid().adapter!!.itemCount)
    }

    @Test
    fun anItemWithoutPictureOrAFailingPageStillEndsTheLoadWithWhatCame() {
        // Page 1 has two pictures plus an item without an image, and page 2 fails.
        siteServer(perPage = 2, failPage = 2, extra = "<li>更多</li>")
        activity.setup()
        // The loading dialog closing marks the end of the load.
        waitUntil { ShadowDialog.getShownDialogs().none { it.isShowing } }
        // The image-less item gives an empty address, and nothing after the failed page is added.
        assertEquals(listOf(""), (grid().adapter as WallpaperAdapter2).data.drop(2)) // page 1 and its bare item
    }

    @Test
    fun leavingBeforeThePagesArriveCrashesNothing() {
        var crash: Throwable? = null
        // Catches exceptions thrown on any thread while the test runs.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        // With no queued responses, requests wait, so the activity can be torn down while its
        // pages are still pending.
        val server = MockWebServer() // answers nothing until responses are queued
        System.setProperty("bizhizu.site", server.url("").toString().trimEnd('/'))
        activity.setup().pause().stop().destroy()
        repeat(6) { server.enqueue(MockResponse()) } // three pages each for 美女 and 甜美
        // All six requests have been answered once the count reaches 6.
        waitUntil { server.requestCount == 6 }
        // Gives the late results time to be delivered to the destroyed screen.
        Thread.sleep(200)
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertNull(crash)
    }
}
