/*
 * Opens the home screen against a mock site with two pictures a page. It checks the two top tabs,
 * the top bar title and the nine category tabs, then checks that the fourth category loads six
 * thumbnails starting with its own first picture.
 */
package com.dalvilia.bizhidaq

import androidx.recyclerview.widget.RecyclerView
import com.dalvilia.bizhidaq.adapter.HomePagerAdapter
import com.dalvilia.bizhidaq.adapter.WallpaperAdapter2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Reads every tab title in order.
     */
    private fun QMUITabSegment.titles() = (0 until tabCount).map { getTab(it).text.toString() }

    @Test
    fun startShowsTheNineCategoriesAndATabShowsItsOwn() {
        // Creating the server also points the app's site setting at it, so it has to happen before
        // the activity starts.
        val server = siteServer(perPage = 2)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(listOf("壁纸分类", "壁纸DIY"), activity.findViewById<QMUITabSegment>(R.id.tabs).titles())
        assertEquals("壁纸分类", activity.findViewById<QMUITopBarLayout>(R.id.topbar).topBar.title)
        val tabs = activity.findViewById<QMUITabSegment>(R.id.tabSegment)
        assertEquals(listOf("美女", "甜美", "可爱", "动漫", "卡通", "车模", "爱情", "简约", "清新"), tabs.titles())

        // Index 3 is the fourth category.
        tabs.selectTab(3)
        val pager = activity.findViewById<QMUIViewPager>(R.id.viewPager)
        waitUntil { pager.currentItem == 3 }
        val grid = (pager.adapter as HomePagerAdapter).getItem(3).requireView().findViewById<RecyclerView>(R.id.list)
        // Six means three pages of two pictures each.
        waitUntil { grid.adapter!!.itemCount == 6 }
        // The grid holds thumbnail addresses, each being the picture address plus _thumb.jpg.
        assertEquals(picture(server, "动漫", 1, 0) + "_thumb.jpg", (grid.adapter as WallpaperAdapter2).data[0])
    }
}
