/*
 * Scrapes up to three listing pages of one wallpaper tag from a website and shows the images in a
 * three-column grid; a tap opens ImgDetailActivity on the trimmed .jpg addresses. initViews builds
 * the adapter and grid, then calls loadImages with the "tag" argument. loadImages fetches pages on
 * a background thread, filling rawUrls, which the grid shows, and imageUrls, which a tap passes
 * on, in step, so index i of one matches index i of the other. Results are posted back to the UI
 * thread once all pages are read, or after an IOException.
 */
package com.dalvilia.bizhidaq.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvilia.bizhidaq.R
import com.dalvilia.bizhidaq.activty.ImgDetailActivity
import com.dalvilia.bizhidaq.adapter.WallpaperAdapter2
import com.dalvilia.bizhidaq.base.BaseFragment
import com.dalvilia.bizhidaq.decoration.GridSpacingItemDecoration
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import org.jsoup.Jsoup
import java.io.IOException

/**
 * 壁纸 Fragment
 */
class WallpaperListFragment : BaseFragment() {
    /**
     * Created in initViews; the loading thread only touches it inside blocks posted to the view.
     */
    private lateinit var adapter: WallpaperAdapter2
    private val rawUrls = ArrayList<String>()//列表显示的图片地址
    private val imageUrls = ArrayList<String>()//截取到 .jpg 的图片地址

    // 壁纸网站地址，系统属性 bizhizu.site 可指向别处
    private fun site() = System.getProperty("bizhizu.site", "https://www.bizhizu.cn")

    private fun loadImages(tag: String) {
        showLoading("")
        // 视图重建时会再加载一遍，先清空，图片才不会重复
        rawUrls.clear()
        imageUrls.clear()
        Thread {
            try {
                // Page 1 is the tag's root address, pages 2 and 3 use 2.html and 3.html; an
                // IOException on any page ends the loop and keeps what the earlier pages gave.
                for (i in 1..3) {
                    val doc = if (i == 1) {
                        Jsoup.connect("${site()}/shouji/tag-${tag}/")
                            .get()
                    } else
                        Jsoup.connect("${site()}/shouji/tag-${tag}/${i}.html")
                            .get()

                    val elements = doc.select("div.module-section").select("li")
                    elements.forEach {
                        val imgUrl = it.select("a").select("img")
                            .attr("src")
                        // If src has no ".jpg", the whole address is kept.
                        rawUrls.add(imgUrl)
                        //截取到 .jpg 结尾的地址
                        val highDefinition = imgUrl.substring(
                            0,
                            imgUrl.indexOf(".jpg").let { if (it < 0) imgUrl.length else it + 4 }
                        )
                        // For "a/b.jpg?x", indexOf gives 3, the end index is 7, and "a/b.jpg" is
                        // stored.
                        imageUrls.add(highDefinition)
                    }
                }
                // Posted to the RecyclerView so the adapter update and hideLoading run on the UI
                // thread. Nothing is posted once the view is destroyed.
                view?.findViewById<RecyclerView>(R.id.list)?.post {
                    //美女分类去掉第 43 张图
                    if (tag == "美女" && rawUrls.size > 42) {
                        // Both lists drop index 42 together, so a tapped position still maps to
                        // the matching full address.
                        rawUrls.removeAt(42)
                        imageUrls.removeAt(42)
                    }
                    // The grid gets rawUrls, the addresses as found on the page, while taps use
                    // imageUrls.
                    adapter.setList(rawUrls)
                    hideLoading()
                }
            } catch (e: IOException) {
                // This path shows whatever was collected before the failure; the index-42 removal
                // is not applied here.
                e.printStackTrace()
                // 加载失败时也关闭加载框，显示已读到的图片
                view?.post { adapter.setList(rawUrls); hideLoading() }
            }
        }.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bizhi
    }

    override fun initViews() {
        super.initViews()
        adapter = WallpaperAdapter2()
        requireView().findViewById<RecyclerView>(R.id.list)
            .layoutManager = GridLayoutManager(activity, 3)
        //图片之间的间隔
        requireView().findViewById<RecyclerView>(R.id.list)
            .addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    QMUIDisplayHelper.dp2px(activity, 14),
                    QMUIDisplayHelper.dp2px(activity, 14)
                )
            )
        // The position is passed with the whole imageUrls list, so the detail screen starts at the
        // tapped image's trimmed address.
        adapter.setOnItemClickListener { adapter, _, position ->
            // 跳转图片大图
            ImgDetailActivity.start(
                requireContext(),
                position,
                imageUrls,
                false
            )
        }
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
        // A missing argument or tag falls back to the 美女 category.
        val tag: String = arguments?.getString("tag") ?: "美女"
        loadImages(tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
