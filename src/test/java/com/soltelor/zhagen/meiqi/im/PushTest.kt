/*
 * Sends the push SDK's broadcast intents through the application, as the push service would, and
 * checks what the manifest's receivers do. push builds the intent with the SDK's action prefix,
 * attaches the extras and idles the main looper, so receivers have run before it returns. The
 * single test goes in order: a received notification reloads the home message list, an opened
 * notification starts the service reminders screen, and a failed alias callback is logged.
 */
package com.soltelor.zhagen.meiqi.im

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.feature.main.sub.ServiceTipsActivity
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithMsg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/** JPush's broadcasts reach the manifest's receivers, as the push service would deliver them. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Before
    fun setUp() {
        Backend.restart()
    }

    private fun push(action: String, vararg extras: Pair<String, Any>) {
        val intent = Intent("cn.jpush.android.intent.$action")
        // Int values go in as int extras and everything else as a string, so a receiver must read
        // each key with the matching getter.
        for ((key, value) in extras) if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value.toString())
        RuntimeEnvironment.getApplication().sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aReceivedNotificationReloadsTheHomeMessagesAndAnOpenedOneShowsTheServiceReminders() {
        val main = Backend.startMain()
        main.findViewById<View>(R.id.layout_mainTab_me).performClick()
        Backend.logIn(main)
        val first = main.findViewById<TextView>(R.id.message_tv_one_content)
        // Lets delayed main-looper work run before polling for the first home message.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS)
        Backend.waitFor { first.text == "房租账单" }

        var booked = false
        // Books a cleaning service on the server first, so that the reload the notification
        // triggers has a new entry to show first.
        ContentApiFactory.apiService.addCleanService("p1", "1900000000", "1900007200", "")
                .requestWithMsg(main) { booked = true }
        Backend.waitFor { booked }
        // After the notification arrives, the home list reloads and its first entry becomes the
        // cleaning-service message.
        push("NOTIFICATION_RECEIVED", "cn.jpush.android.NOTIFICATION_ID" to 7, "cn.jpush.android.ALERT" to "保洁服务已预约")
        Backend.waitFor { first.text == "保洁服务" }

        push("NOTIFICATION_OPENED", "cn.jpush.android.NOTIFICATION_ID" to 7, "cn.jpush.android.EXTRA" to "{\"type\":\"4\"}")
        // The receiver starts the screen from the application context, so the intent is read from
        // the application's shadow; the platform needs FLAG_ACTIVITY_NEW_TASK for such starts.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ServiceTipsActivity::class.java.name, opened.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.flags)
        // The notification's extra is passed on unchanged for the reminders screen to read.
        assertEquals("{\"type\":\"4\"}", opened.getStringExtra("cn.jpush.android.EXTRA"))
        val tips = Robolectric.buildActivity(ServiceTipsActivity::class.java, opened).setup().get()
        assertEquals("服务提醒", tips.findViewById<TextView>(R.id.titleBar_tvCenter).text.toString())

        // An alias operation that reports an error code is only logged; the log line is the sole
        // observable effect.
        push("RECEIVE_MESSAGE", "operation" to "alias", "error_code" to 6002, "sequence" to 3, "alias" to "uuid-10001")
        assertTrue(ShadowLog.getLogs().any { it.msg == "[PushCallbackHandler] alias uuid-10001 failed with 6002" })
    }
}
