/*
 * Opens the home screen and prints the top bar title, the category tabs and the loaded thumbnail
 * addresses. It then draws the whole window into a PNG.
 */
package com.dalvilia.bizhidaq

import android.graphics.*
import androidx.recyclerview.widget.RecyclerView
import com.dalvilia.bizhidaq.adapter.WallpaperAdapter2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start (README), not a test: MainActivity against the site -Dbizhizu.site names; saves target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.list)
        // An empty or unreachable site still lets the run go on to print and save the screen.
        runCatching { waitUntil { grid.adapter!!.itemCount > 0 } }
        // The condition is always true after a 20 ms sleep, so each round idles the looper once;
        // 50 rounds come to about one second.
        repeat(50) { waitUntil { Thread.sleep(20) == Unit } } // Glide puts the thumbnails in
        val tabs = activity.findViewById<QMUITabSegment>(R.id.tabSegment)
        println("top bar: " + activity.findViewById<QMUITopBarLayout>(R.id.topbar).topBar.title)
        println("tabs: " + (0 until tabs.tabCount).joinToString(" ") { tabs.getTab(it).text })
        println("pictures: " + (grid.adapter as WallpaperAdapter2).data.joinToString("\n  ", "\n  "))
        val view = activity.window.decorView
        // The bitmap is sized to the window's decor view so the whole screen is captured.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
