/*
 * Test helpers. siteServer runs a mock site that serves list pages for tag paths and raw picture
 * bytes for every other path, and it points the app at itself through a system property. picture
 * builds the address of one picture. grantStorage grants both storage permissions. waitUntil polls
 * the main looper.
 */
package com.dalvilia.bizhidaq

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Looper
import okhttp3.mockwebserver.*
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder

/** The site, named by the app's setting: [perPage] pictures and [extra] a page, page [failPage] fails. */
fun siteServer(perPage: Int, failPage: Int = 0, picture: ByteArray = ByteArray(0), extra: String = "") = MockWebServer().apply {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            // Paths are decoded first so tags match as plain text. For example,
            // /shouji/tag-美女/2.html gives tag 美女 and page 2; anything that does not match gets the
            // picture bytes.
            val page = Regex("/shouji/tag-(.+?)/(\\d?)(\\.html)?").matchEntire(URLDecoder.decode(request.path, "UTF-8"))
                ?: return MockResponse().setBody(okio.Buffer().write(picture))
            // A path without a digit counts as page 1, and only single-digit page numbers match.
            val number = page.groupValues[2].ifEmpty { "1" }.toInt()
            // The default failPage of 0 never matches a parsed page number, so no page fails by
            // default.
            if (number == failPage) return MockResponse().setResponseCode(500)
            // Each item's thumbnail address is the full picture address plus _thumb.jpg.
            val items = (0 until perPage).joinToString("") {
                "<li><a><img src=\"${picture(this@apply, page.groupValues[1], number, it)}_thumb.jpg\"></a></li>"
            }
            // extra is appended after the generated items inside the same list.
            return MockResponse().setBody("<div class=\"module-section\"><ul>$items$extra</ul></div>")
        }
    }
    // The setting is global, so whichever server was created last is the one the app uses.
    System.setProperty("bizhizu.site", url("").toString().trimEnd('/'))
}

/**
 * For example, tag 美女, page 1, index 0 gives the server's /img/ address followed by 美女-1-0.jpg.
 */
fun picture(server: MockWebServer, tag: String, page: Int, i: Int) = "${server.url("/img/")}$tag-$page-$i.jpg"

fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

/** Runs the main looper until [done] holds, while background threads work. */
fun waitUntil(done: () -> Boolean) {
    // At most 400 rounds of 20 ms sleep, plus idle time, before the test fails.
    repeat(400) {
        // Runs the tasks posted to the main thread, so background results get delivered.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}
