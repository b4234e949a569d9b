/*
 * Runs the editor under Robolectric with native graphics, opened on a blank 40×60 PNG. One test
 * taps a sticker and checks that its bitmap lands on the canvas, then saves and checks that the
 * newest record's file starts with the PNG signature. The other test checks that submitting empty
 * text shows a toast and adds nothing, and that later text takes the default, white and picked
 * colours in turn.
 */
package com.dalvilia.bizhidaq

import android.content.Intent
import android.graphics.*
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.dalvilia.bizhidaq.activty.BizhiDiyActivity
import com.dalvilia.bizhidaq.entity.BizhiDiy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.*
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BizhiDiyActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A blank 40×60 image is written to the cache folder so the editor has a real file to load.
     */
    private val photo = File(app.cacheDir, "photo.png").apply {
        outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    /**
     * setup drives the activity through create, start and resume, so the sticker panel is already
     * committed.
     */
    private val activity = Robolectric.buildActivity(
        BizhiDiyActivity::class.java, Intent(app, BizhiDiyActivity::class.java).putExtra("imgPath", photo.path)
    ).setup().get()
    private val canvas = activity.findViewById<FrameLayout>(R.id.canvas)

    @Test
    fun aTappedStickerGoesOnTheCanvasAndSaveStoresThePicture() {
        val stickers = activity.findViewById<RecyclerView>(R.id.recycler_stickers)
        // The sticker panel lists 40 resources; position 4 is the fifth one, p05.
        assertEquals(40, stickers.adapter!!.itemCount)
        stickers.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        // Child 0 is on the canvas from the start, so the first added sticker is child 1.
        val sticker = ((canvas.getChildAt(1) as ImageView).drawable as BitmapDrawable).bitmap
        assertTrue(sticker.sameAs(BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_stickers_p05)))

        activity.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(activity.isFinishing)
        // Ordering by id descending picks the record this save just wrote.
        val saved = File(LitePal.order("id desc").find(BizhiDiy::class.java)[0].imgPath)
        // Bytes 1 to 3 of a PNG file's signature read "PNG".
        assertEquals("PNG", String(saved.readBytes(), 1, 3))
    }

    @Test
    fun textGoesOnInTheChosenColourAndEmptyTextIsRefused() {
        activity.findViewById<View>(R.id.btn_text).performClick()
        // The text panel arrives through a fragment transaction, so the test waits until its
        // submit button exists.
        waitUntil { activity.findViewById<View>(R.id.btn_back) != null }
        val submit = activity.findViewById<View>(R.id.btn_back)
        submit.performClick()
        assertEquals("请先输入文本内容", ShadowToast.getTextOfLatestToast())
        // Only the starting child remains, so the refused submit added nothing.
        assertEquals(1, canvas.childCount)

        activity.findViewById<EditText>(R.id.etContent).setText("hi")
        // Text is submitted three times: with the default colour, after choosing white, and after
        // touching the picker.
        submit.performClick()
        activity.findViewById<View>(R.id.iv_white).performClick()
        submit.performClick()
        val picker = activity.findViewById<View>(R.id.color_picker)
        // A touch at a third of the width gives hue 1/3 × 360 = 120, which is pure green.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picker.width / 3f, 1f, 0))
        submit.performClick()
        val colours = (1..3).map { (canvas.getChildAt(it) as TextView).currentTextColor }
        assertEquals(listOf(Color.BLACK, Color.WHITE, Color.GREEN), colours)
    }
}
