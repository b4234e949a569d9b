package com.dalvilia.bizhidaq

import android.os.Looper
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder

/**
 * The wallpaper site for tests: each category has [perPage] pictures on each of its three pages, named
 * <tag>-<page>-<i>.jpg, listed by thumbnail address (the picture's own with a suffix after .jpg).
 * Page [failPage] answers 500. Pictures answer [picture]. Points the app's site setting at itself.
 */
fun siteServer(perPage: Int, failPage: Int = 0, picture: ByteArray = ByteArray(0)): MockWebServer {
    val server = MockWebServer()
    server.dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val path = URLDecoder.decode(request.path!!, "UTF-8")
            val page = Regex("/shouji/tag-(.+?)/(\\d?)(\\.html)?").matchEntire(path)
                ?: return MockResponse().setBody(okio.Buffer().write(picture))
            val number = page.groupValues[2].ifEmpty { "1" }.toInt()
            if (number == failPage) return MockResponse().setResponseCode(500)
            val items = (0 until perPage).joinToString("") {
                "<li><a><img src=\"${picture(server, page.groupValues[1], number, it)}_thumb.jpg\"></a></li>"
            }
            return MockResponse().setBody("<div class=\"module-section\"><ul>$items</ul></div>")
        }
    }
    server.start()
    System.setProperty("bizhizu.site", server.url("").toString().trimEnd('/'))
    return server
}

fun picture(server: MockWebServer, tag: String, page: Int, i: Int) = "${server.url("/img/")}$tag-$page-$i.jpg"

/** Runs the main looper until [done] holds, while background threads work. */
fun waitUntil(done: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}
