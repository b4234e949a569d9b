package com.dalvilia.bizhidaq

import androidx.recyclerview.widget.RecyclerView
import com.dalvilia.bizhidaq.adapter.HomePagerAdapter
import com.dalvilia.bizhidaq.adapter.WallpaperAdapter2
import com.dalvilia.bizhidaq.fragment.HomeFragment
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

    @Test
    fun startShowsTheNineCategoriesAndATabShowsItsOwn() {
        val server = siteServer(perPage = 2)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val mainTabs = activity.findViewById<QMUITabSegment>(R.id.tabs)
        assertEquals(listOf("壁纸分类", "壁纸DIY"), (0 until mainTabs.tabCount).map { mainTabs.getTab(it).text.toString() })

        val home = activity.supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
        assertEquals("壁纸分类", home.findViewById<QMUITopBarLayout>(R.id.topbar).topBar.title.toString())
        val tabs = home.findViewById<QMUITabSegment>(R.id.tabSegment)
        assertEquals(
            listOf("美女", "甜美", "可爱", "动漫", "卡通", "车模", "爱情", "简约", "清新"),
            (0 until tabs.tabCount).map { tabs.getTab(it).text.toString() }
        )
        tabs.selectTab(3)
        val pager = home.findViewById<QMUIViewPager>(R.id.viewPager)
        waitUntil { pager.currentItem == 3 }
        val page = (pager.adapter as HomePagerAdapter).getItem(3)
        assertEquals("动漫", page.requireArguments().getString("tag"))
        val grid = page.requireView().findViewById<RecyclerView>(R.id.list)
        waitUntil { grid.adapter!!.itemCount == 6 }
        assertEquals(picture(server, "动漫", 1, 0) + "_thumb.jpg", (grid.adapter as WallpaperAdapter2).data[0])
        server.shutdown()
    }
}
