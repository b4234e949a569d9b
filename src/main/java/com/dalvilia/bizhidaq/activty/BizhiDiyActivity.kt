/*
 * Loads the photo named by the imgPath extra. A panel fragment for stickers or text then calls
 * addSticker or addText, and each call stacks a new view in the centre of the canvas frame. save
 * renders that frame into a PNG in the app's download folder, records the path as a BizhiDiy and
 * closes the screen. The canvas starts with one child, so added views begin at index 1.
 */
package com.dalvilia.bizhidaq.activty

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.dalvilia.bizhidaq.App
import com.dalvilia.bizhidaq.R
import com.dalvilia.bizhidaq.entity.BizhiDiy
import com.dalvilia.bizhidaq.fragment.StickerFragment
import com.dalvilia.bizhidaq.fragment.TextEditFragment
import java.io.File

// 壁纸 DIY：照片作画布，加贴纸和文字后保存
class BizhiDiyActivity : AppCompatActivity() {
    /**
     * The frame that addSticker, addText and save all share; it is assigned in onCreate, so none
     * of them may run earlier.
     */
    private lateinit var canvas: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bizhi_diy)
        canvas = findViewById(R.id.canvas)
        Glide.with(this).load(intent.getStringExtra("imgPath")).into(findViewById<ImageView>(R.id.iv_photo))
        // The sticker panel is shown at once, so the screen never opens without a panel.
        showPanel(StickerFragment())
        findViewById<Button>(R.id.btn_sticker).setOnClickListener { showPanel(StickerFragment()) }
        findViewById<Button>(R.id.btn_text).setOnClickListener { showPanel(TextEditFragment()) }
        findViewById<Button>(R.id.btn_save).setOnClickListener { save() }
    }

    private fun showPanel(fragment: Fragment) {
        // replace, not add, so only one panel sits in the container at a time.
        supportFragmentManager.beginTransaction().replace(R.id.panel, fragment).commit()
    }

    /**
     * New params on every call, because a LayoutParams object belongs to the single view it is
     * attached to.
     */
    private fun centered() = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)

    fun addSticker(drawable: Drawable) {
        canvas.addView(ImageView(this).apply { setImageDrawable(drawable) }, centered())
    }

    fun addText(text: String, color: Int) {
        canvas.addView(TextView(this).apply { this.text = text; setTextColor(color); textSize = 24f }, centered())
    }

    // 把画布画进 PNG，存一条 BizhiDiy 记录后返回列表
    private fun save() {
        // The canvas must already be laid out: a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
        canvas.draw(Canvas(bitmap))
        // The millisecond timestamp gives each save its own file name.
        val file = File(App.getContext().getDownloadPath(), "diy_${System.currentTimeMillis()}.png")
        // The folder may not exist on the first save.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The record is written only after the file is complete, so its path points at a finished
        // PNG.
        BizhiDiy(file.path).save()
        finish()
    }
}
