/*
 * Builds the category home screen: a top bar title, a row of category tabs and a non-swipeable
 * pager with one WallpaperListFragment per category. initViews sets the title and then calls
 * initPages, which creates each tab with createTab together with a fragment whose "tag" argument
 * is that tab's name, so tab i and page i always refer to the same category. The tab strip is
 * refreshed and the pager gets its adapter before the strip is linked to the pager.
 */
package com.dalvilia.bizhidaq.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dalvilia.bizhidaq.R
import com.dalvilia.bizhidaq.adapter.HomePagerAdapter
import com.dalvilia.bizhidaq.base.BaseFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * 首页 Fragment
 */
class HomeFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ui
    }

    // 创建 Tab
    private fun createTab(name: String): QMUITab {
        // Uses requireView, so it only works once the fragment's view exists; initPages calls it
        // during initViews.
        val builder = requireView().findViewById<QMUITabSegment>(R.id.tabSegment).tabBuilder()
        builder.setTypeface(null, Typeface.DEFAULT_BOLD) //字体
        builder.setSelectedIconScale(1f) //大小缩放程度
        builder.setTextSize(
            QMUIDisplayHelper.sp2px(activity, 13),
            QMUIDisplayHelper.sp2px(activity, 13)
        ) //大小
        builder.setDynamicChangeIconColor(false)
        builder.setText(name)
        // Both states get white here and 13sp above, so the selected tab's text has the same size
        // and colour as the others.
        builder.setColor(
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#FFFFFF")
        ) //颜色
        return builder.build(activity)
    }

    // 初始化 Tabs
    private fun initPages() {
        val categories = arrayOf("美女", "甜美", "可爱", "动漫", "卡通", "车模", "爱情", "简约", "清新")
        // 去除 ViewPager 自带的滑动效果
        requireView().findViewById<QMUIViewPager>(R.id.viewPager)
            .setSwipeable(false)
        // 添加对应数量的 Tab
        val list = ArrayList<Fragment>()
        // Each name adds one tab and one fragment in the same pass, so the nine names give nine
        // tabs and nine pages in matching order.
        for (i in categories.indices) {
            val name = categories[i]
            requireView().findViewById<QMUITabSegment>(R.id.tabSegment)
                .addTab(createTab(name))
            val fragment = WallpaperListFragment()
            val bundle = Bundle()
            // WallpaperListFragment reads this "tag" and puts it into the address of the pages it
            // loads.
            bundle.putString("tag", name)
            fragment.arguments = bundle
            list.add(fragment)
        }
        // 重新布局一下
        requireView().findViewById<QMUITabSegment>(R.id.tabSegment)
            .notifyDataChanged()
        // 绑定到对应的 ViewPager
        requireView().findViewById<QMUIViewPager>(R.id.viewPager)
            .adapter = HomePagerAdapter(
            childFragmentManager,
            list
        )
        // The pager already has its adapter at this point, so the strip is linked to a pager whose
        // nine pages are in place.
        requireView().findViewById<QMUITabSegment>(R.id.tabSegment)
            .setupWithViewPager(
                requireView().findViewById<QMUIViewPager>(R.id.viewPager),
                false
            )
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<QMUITopBarLayout>(R.id.topbar)
            .setTitle("壁纸分类")
        initPages()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
