package com.dalvilia.bizhidaq

import androidx.recyclerview.widget.RecyclerView
import com.dalvilia.bizhidaq.activty.ImgDetailActivity
import com.dalvilia.bizhidaq.adapter.HomePagerAdapter
import com.dalvilia.bizhidaq.adapter.WallpaperAdapter2
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WallpaperListFragmentTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java)
    private fun meinv() = (activity.get().findViewById<QMUIViewPager>(R.id.viewPager).adapter as HomePagerAdapter).getItem(0)
    private fun grid() = meinv().requireView().findViewById<RecyclerView>(R.id.list)

    @Test
    fun threePagesInOrderWithout43rdMeinvAndTapOpensFullSize() {
        val server = siteServer(perPage = 15)
        activity.setup()
        waitUntil { grid().adapter!!.itemCount > 0 }
        val full = (1..3).flatMap { page -> (0 until 15).map { picture(server, "美女", page, it) } }.toMutableList()
        full.removeAt(42)
        assertEquals(full.map { it + "_thumb.jpg" }, (grid().adapter as WallpaperAdapter2).data)

        grid().scrollToPosition(42)
        waitUntil { grid().findViewHolderForAdapterPosition(42) != null }
        grid().findViewHolderForAdapterPosition(42)!!.itemView.performClick()
        val detail = shadowOf(activity.get()).nextStartedActivity
        assertEquals(ImgDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(42, detail.getIntExtra("position", -1))
        assertEquals(full, detail.getStringArrayListExtra("list"))
    }

    @Test
    fun comingBackFromFourTabsAwayShowsThePicturesOnce() {
        siteServer(perPage = 2)
        activity.setup()
        waitUntil { grid().adapter!!.itemCount == 6 }
        val tabs = activity.get().findViewById<QMUITabSegment>(R.id.tabSegment)
        tabs.selectTab(4)
        waitUntil { meinv().view == null }
        tabs.selectTab(0)
        waitUntil { meinv().view != null && grid().adapter!!.itemCount > 0 }
        assertEquals(6, grid().adapter!!.itemCount)
    }

    @Test
    fun aFailingPageLeavesTheFragmentStanding() {
        val server = siteServer(perPage = 2, failPage = 2)
        activity.setup()
        waitUntil { server.requestCount >= 4 } // pages 1 and 2 of 美女 and of the next tab, 甜美
        Thread.sleep(200)
        waitUntil { true }
        assertTrue(meinv().isResumed)
        assertEquals(4, server.requestCount)
        assertEquals(0, grid().adapter!!.itemCount)
    }
}
