/*
 * Shows the addresses in the list extra as a swipeable full-size pager that opens on the position
 * extra. A download button is shown only when isLocal is false, and it downloads the page
 * currently on screen.
 */
package com.dalvilia.bizhidaq.activty

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.dalvilia.bizhidaq.R
import com.dalvilia.bizhidaq.adapter.WallpaperAdapter2
import com.dalvilia.bizhidaq.util.DownloadCallback
import com.dalvilia.bizhidaq.util.ImageDownloader
import org.jetbrains.anko.startActivity

// 图片大图，左右滑动看其他图片；在线图片可下载
class ImgDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * The extra keys here must match the ones read in onCreate; the list is an ArrayList so it
         * can travel as a string-array extra.
         */
        fun start(context: Context, position: Int, list: ArrayList<String>, isLocal: Boolean) {
            context.startActivity<ImgDetailActivity>("position" to position, "list" to list, "isLocal" to isLocal)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_img_detail)
        // A missing list gives an empty pager instead of a crash.
        val list = intent.getStringArrayListExtra("list") ?: ArrayList()
        val pager = findViewById<ViewPager2>(R.id.pager)
        pager.adapter = WallpaperAdapter2(R.layout.item_detail).apply { setList(list) }
        // Jumps straight to the position without a scroll animation.
        pager.setCurrentItem(intent.getIntExtra("position", 0), false)
        val download = findViewById<Button>(R.id.btn_download)
        // Local files are already on the device, so the button is removed from the layout.
        download.visibility = if (intent.getBooleanExtra("isLocal", false)) View.GONE else View.VISIBLE
        download.setOnClickListener {
            // The page index is read at tap time, so the download follows whatever page the user
            // has swiped to.
            ImageDownloader.download(this, list[pager.currentItem], object : DownloadCallback {
                override fun onSuccess(path: String) {
                    Toast.makeText(this@ImgDetailActivity, "已保存到 $path", Toast.LENGTH_LONG).show()
                }

                // Nothing is shown here on failure.
                override fun onFailure() {}
            })
        }
    }
}
