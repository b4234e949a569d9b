/*
 * Binds each string address to the iv view through Glide. The layout comes from the constructor,
 * so one binding serves both grid thumbnails and the full-size pager. Any layout passed in must
 * contain an iv view.
 */
package com.dalvilia.bizhidaq.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.bizhidaq.R

// 图片地址：网格缩略图，或大图页（item_detail）
class WallpaperAdapter2(layoutId: Int = R.layout.item_image) : BaseQuickAdapter<String, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView(R.id.iv))
    }
}
