/*
 * Shows each drawable resource id in the list as an image in an item_image row.
 */
package com.dalvilia.bizhidaq.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.bizhidaq.R

class StickerAdapter(list: ArrayList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_image, list) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv, item)
    }
}
