/*
 * Fills the view with a horizontal hue gradient and reports the fully saturated, full-brightness
 * colour under each touch to a single listener. The gradient is rebuilt whenever the size changes.
 */
package com.dalvilia.bizhidaq.view

import android.content.Context
import android.graphics.*
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

// 色相条，点到哪里就回调那里的颜色
class ColorPickerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint()
    private var listener: ((Int) -> Unit)? = null

    fun setColorChangeListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Seven stops at 0, 60, …, 300 and 360 % 360 = 0 degrees, so the bar starts and ends at
        // red.
        val hues = (0..6).map { Color.HSVToColor(floatArrayOf(it * 60f % 360f, 1f, 1f)) }
        // The gradient spans the view's width, so it has to be rebuilt on every size change.
        paint.shader = LinearGradient(0f, 0f, w.toFloat(), 0f, hues.toIntArray(), null, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The touch's x as a share of the width becomes the hue. For example, with width 300, x =
        // 100 gives 1/3 × 360 = 120, which is green. The far right edge gives 360 % 360 = 0 (red),
        // and touches outside are clamped.
        val hue = (event.x / width).coerceIn(0f, 1f) * 360f % 360f
        listener?.invoke(Color.HSVToColor(floatArrayOf(hue, 1f, 1f)))
        // Returns true for every event, so moves after the first touch keep reporting colours
        // while the finger drags.
        return true
    }
}
