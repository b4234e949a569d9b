/*
 * Shows saved DIY wallpapers in a three-column grid, and opens a single-image picker from the top
 * bar's add button. onResume reloads every BizhiDiy row from LitePal, highest id first, and
 * rebuilds imgPaths in the same order, so a grid position indexes the right path when
 * ImgDetailActivity opens. The picked image's path goes to BizhiDiyActivity as the "imgPath"
 * extra. When the user comes back, onResume runs again and the grid is refreshed.
 */
package com.dalvilia.bizhidaq.fragment

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvilia.bizhidaq.R
import com.dalvilia.bizhidaq.activty.BizhiDiyActivity
import com.dalvilia.bizhidaq.activty.ImgDetailActivity
import com.dalvilia.bizhidaq.adapter.WallpaperAdapter
import com.dalvilia.bizhidaq.base.BaseFragment
import com.dalvilia.bizhidaq.decoration.GridSpacingItemDecoration
import com.dalvilia.bizhidaq.entity.BizhiDiy
import com.dalvilia.bizhidaq.util.FileUtils
import com.dalvilia.bizhidaq.util.GalleryConfig
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import e.b.a.b_2
import e.b.a.c_2
import e.b.a.g_2
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

class WallpaperDiyFragment : BaseFragment() {
    /**
     * Kept parallel to the adapter's list: index i holds the imgPath of row i, and both are
     * rebuilt together in onResume.
     */
    private val imgPaths = ArrayList<String>()
    private lateinit var adapter: WallpaperAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_tab2
    }

    override fun initViews() {
        super.initViews()
        // onResume calls setList on this lateinit field, so it must be assigned before onResume
        // runs.
        adapter = WallpaperAdapter()
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("壁纸DIY")
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(R.mipmap.bizhi_add, R.id.qmui_dialog_edit_right_icon).setOnClickListener { pickImageFromGallery() }
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = GridLayoutManager(activity, 3)
        // Both spacing values are 16dp converted to pixels for the current display density, with
        // span count 3 to match the layout manager.
        requireView().findViewById<RecyclerView>(R.id.list).addItemDecoration(GridSpacingItemDecoration(3, QMUIDisplayHelper.dp2px(activity,16),QMUIDisplayHelper.dp2px(activity,16),))
        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener{
            override fun onItemClick(
                adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            // The clicked position is used directly as an index into imgPaths, which works only
            // while imgPaths matches the adapter's order.
            ImgDetailActivity.start(requireContext(),position,imgPaths,true)
            }

        })
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Cleared first so that repeated resumes do not append the same paths again.
        imgPaths.clear()
        // Descending id puts the row with the highest id at position 0.
        val dataList : List<BizhiDiy>  = LitePal.order("id desc").find(BizhiDiy::class.java)
        if (!dataList.isEmpty()) {
            for (bizhi in dataList) {
                imgPaths.add(bizhi.imgPath)
            }
        }
        // The empty label shows only when there are no rows; otherwise it is GONE and takes no
        // space.
        requireView().findViewById<TextView>(R.id.tvEmpty).visibility = if (dataList.isEmpty()) View.VISIBLE else View.GONE
        adapter.setList(dataList)
    }

    private fun pickImageFromGallery() {
        val requester = g_2.f(requireActivity())
        requester.d(c_2.a)
        requester.e(object : b_2{
            override fun a(denied: MutableList<String>, forever: Boolean) {
                // Shows a toast and opens no picker.
                Toast.makeText(requireContext(), "无法访问本地相册！", Toast.LENGTH_SHORT).show()
            }

            override fun b(granted: MutableList<String>, all: Boolean) {
                // The picker opens only when all is true; otherwise the same toast as in a is
                // shown.
                if (all) {
                    val selector = PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                    // At most one image can be picked, which is why only index 0 of the result is
                    // read.
                    selector.maxSelectNum(1)
                    selector.imageEngine(GalleryConfig.get())
                    selector.forResult(object : OnResultCallbackListener<LocalMedia>{
                        override fun onResult(result: MutableList<LocalMedia>) {
                            // FileUtils turns the chosen LocalMedia into the path string sent as
                            // the imgPath extra.
                            val imgPath = FileUtils.getGalleryMediaPath(result[0])
                            // Anko's startActivity builds the Intent and puts the pair in as an
                            // extra.
                            requireActivity().startActivity<BizhiDiyActivity>("imgPath" to imgPath)
                        }

                        override fun onCancel() {

                        }
                    })
                }else{
                    Toast.makeText(requireContext(), "无法访问本地相册！", Toast.LENGTH_SHORT).show()
                }
            }


        })
    }


}
