/*
 * Grid adapter for saved BizhiDiy records: each row loads the record's imgPath into the iv view
 * through Glide, using the adapter's context.
 */
package com.dalvilia.bizhidaq.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.bizhidaq.R
import com.dalvilia.bizhidaq.entity.BizhiDiy

class WallpaperAdapter : BaseQuickAdapter<BizhiDiy, BaseViewHolder>(R.layout.item_image) {
    override fun convert(holder: BaseViewHolder, item: BizhiDiy) {
        Glide.with(context).load(item.imgPath).into(holder.getView(R.id.iv))
    }
}
