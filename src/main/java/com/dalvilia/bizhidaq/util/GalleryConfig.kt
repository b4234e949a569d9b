/*
 * Supplies the image picker with a loader that routes every kind of load (single image, long
 * image, folder cover and grid cell) through one plain Glide call into the given ImageView.
 */
package com.dalvilia.bizhidaq.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

// 相册选择器用 Glide 加载图片
object GalleryConfig : ImageEngine {
    /**
     * Returns this same object, so every caller shares one engine.
     */
    fun get(): ImageEngine = this

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * The long-image view and the completion callback are ignored, so the callback is never called
     * from here.
     */
    override fun loadImage(
        context: Context, url: String, imageView: ImageView, l: SubsamplingScaleImageView?, c: OnImageCompleteCallback?
    ) = loadImage(context, url, imageView)

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)
}
