/*
 * Shows a grid of 40 bundled sticker images and hands the tapped one to the hosting
 * BizhiDiyActivity. initViews casts the host activity, sets up the RecyclerView with a
 * StickerAdapter over the resource ids from createStickerList, and registers a click handler. A
 * click looks up the resource id at the tapped position, decodes it into a new bitmap drawable and
 * passes it to addSticker on the host.
 */
package com.dalvilia.bizhidaq.fragment

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dalvilia.bizhidaq.R
import com.dalvilia.bizhidaq.activty.BizhiDiyActivity
import com.dalvilia.bizhidaq.adapter.StickerAdapter
import com.dalvilia.bizhidaq.base.BaseFragment

/**
 * 贴纸 Fragment
 */
class StickerFragment : BaseFragment() {
    /**
     * Set in initViews by casting the host; the cast throws if the fragment is placed in any other
     * activity.
     */
    private lateinit var makeActivity: BizhiDiyActivity

    /**
     * Returns the 40 mipmap ids in a fixed order; a sticker's list position is its index, and both
     * the adapter and the click handler rely on this order.
     */
    private fun createStickerList(): ArrayList<Int> {
        val stickers = ArrayList<Int>()
        stickers.add(R.mipmap.ic_stickers_p01)
        stickers.add(R.mipmap.ic_stickers_p02)
        stickers.add(R.mipmap.ic_stickers_p03)
        stickers.add(R.mipmap.ic_stickers_p04)
        stickers.add(R.mipmap.ic_stickers_p05)
        stickers.add(R.mipmap.ic_stickers_p06)
        stickers.add(R.mipmap.ic_stickers_p07)
        stickers.add(R.mipmap.ic_stickers_p08)
        stickers.add(R.mipmap.ic_stickers_p09)
        stickers.add(R.mipmap.ic_stickers_p10)
        stickers.add(R.mipmap.ic_stickers_p11)
        stickers.add(R.mipmap.ic_stickers_p12)
        stickers.add(R.mipmap.ic_stickers_p13)
        stickers.add(R.mipmap.ic_stickers_p14)
        stickers.add(R.mipmap.ic_stickers_p15)
        stickers.add(R.mipmap.ic_stickers_p16)
        stickers.add(R.mipmap.ic_stickers_p17)
        stickers.add(R.mipmap.ic_stickers_p18)
        stickers.add(R.mipmap.ic_stickers_p19)
        stickers.add(R.mipmap.ic_stickers_p20)
        stickers.add(R.mipmap.ic_stickers_p21)
        stickers.add(R.mipmap.ic_stickers_p22)
        stickers.add(R.mipmap.ic_stickers_p23)
        stickers.add(R.mipmap.ic_stickers_p24)
        stickers.add(R.mipmap.ic_stickers_p25)
        stickers.add(R.mipmap.ic_stickers_p26)
        stickers.add(R.mipmap.ic_stickers_p27)
        stickers.add(R.mipmap.ic_stickers_p28)
        stickers.add(R.mipmap.ic_stickers_p29)
        stickers.add(R.mipmap.ic_stickers_p30)
        stickers.add(R.mipmap.ic_stickers_p31)
        stickers.add(R.mipmap.ic_stickers_p32)
        stickers.add(R.mipmap.ic_stickers_p33)
        stickers.add(R.mipmap.ic_stickers_p34)
        stickers.add(R.mipmap.ic_stickers_p35)
        stickers.add(R.mipmap.ic_stickers_p36)
        stickers.add(R.mipmap.ic_stickers_p37)
        stickers.add(R.mipmap.ic_stickers_p38)
        stickers.add(R.mipmap.ic_stickers_p39)
        stickers.add(R.mipmap.ic_stickers_p40)
        return stickers
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_make_stickers
    }

    override fun initViews() {
        super.initViews()
        makeActivity = activity as BizhiDiyActivity
        // 初始化贴纸选择列表
        val layoutManager1 = LinearLayoutManager(context)
        // This horizontal manager is replaced by the four-column grid assigned before the adapter
        // is attached.
        layoutManager1.orientation = RecyclerView.HORIZONTAL
        val stickerList = requireView().findViewById<RecyclerView>(R.id.recycler_stickers)
        stickerList.layoutManager = layoutManager1
        // 关闭条目变化动画
        (stickerList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Built apart from the adapter's list but by the same method, so stickers[position] is the
        // id the adapter shows at that position.
        val stickers = createStickerList()
        val adapter = StickerAdapter(createStickerList())
        // Each tap decodes the resource again, so repeated taps give separate Bitmap objects
        // rather than a shared one.
        adapter.setOnItemClickListener { _, _, position ->
            val stickerDrawable = BitmapDrawable(
                resources,
                BitmapFactory.decodeResource(resources, stickers[position])
            )
            makeActivity.addSticker(stickerDrawable)
        }
        // Four columns lay the 40 stickers out in ten rows.
        requireView().findViewById<RecyclerView>(R.id.recycler_stickers).layoutManager =
            GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.recycler_stickers).adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
