package com.soltelor.zhagen.meiqi

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * The backend stand-in for the start command and the tests. The app's API factories read the
 * base URL once, so every restart (fresh seeded state) binds the same port again.
 */
object Backend {
    private var server: ApiServer? = null

    fun restart(): ApiServer {
        val port = server?.let { it.stop(); it.baseUrl.substringAfterLast(':').trimEnd('/').toInt() } ?: 0
        val started = ApiServer(port, "stubs/server/seed.json")
        System.setProperty("meiqi.baseUrl", started.baseUrl)
        server = started
        return started
    }

    /** Runs the main looper until the condition holds, as the app's responses arrive on it. */
    fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(10)
        }
    }
}
