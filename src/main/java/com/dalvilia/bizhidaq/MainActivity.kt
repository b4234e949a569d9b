/*
 * Builds the home screen: a pager holds the category fragment and the DIY fragment, and a tab bar
 * gets one titled tab for each page.
 */
package com.dalvilia.bizhidaq

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalvilia.bizhidaq.adapter.HomePagerAdapter
import com.dalvilia.bizhidaq.fragment.HomeFragment
import com.dalvilia.bizhidaq.fragment.WallpaperDiyFragment
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val pager = findViewById<QMUIViewPager>(R.id.pager)
        pager.adapter = HomePagerAdapter(supportFragmentManager, listOf(HomeFragment(), WallpaperDiyFragment()))
        val tabs = findViewById<QMUITabSegment>(R.id.tabs)
        for (name in arrayOf("壁纸分类", "壁纸DIY")) {
            tabs.addTab(tabs.tabBuilder().setText(name).build(this))
        }
        // The false flag keeps the two tabs added above instead of taking page titles from the
        // adapter, so their order has to match the fragment list.
        tabs.setupWithViewPager(pager, false)
    }
}
