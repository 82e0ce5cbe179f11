/*
 * Gives the tests one place to reset and drive the app: restart brings up a seeded ApiServer and
 * resets process-wide state, and the other helpers move between screens the way a user would.
 * Tests call restart first, then build activities under Robolectric with startMain, next or logIn,
 * and use waitFor to run the main looper until server replies have been applied. The only state
 * kept between calls is server, and stop leaves it set so the next restart can still read its
 * port.
 */
package com.soltelor.zhagen.meiqi

import android.app.Activity
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.soltelor.zhagen.meiqi.feature.login.ui.LoginActivity
import com.soltelor.zhagen.meiqi.feature.login.ui.SplashActivity
import com.soltelor.zhagen.meiqi.feature.main.ui.MainActivity
import com.hyphenate.chat.EMClient
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * The backend stand-in for the start command and the tests. The app's API factories read the
 * base URL once, so every restart (fresh seeded state) binds the same port again. A restart also
 * clears what the app keeps in singletons, which outlive one test's Application: the session, the
 * IM login and EventBus's subscribers.
 */
object Backend {
    /**
     * The server from the last restart, null only before the first one.
     */
    private var server: ApiServer? = null

    fun restart(): ApiServer {
        // Reuses the previous port: for a baseUrl ending in ":41235/", substringAfterLast(':')
        // gives "41235/", trimEnd drops the slash, and toInt gives 41235; the first start passes
        // 0.
        val port = server?.let { it.stop(); it.baseUrl.substringAfterLast(':').trimEnd('/').toInt() } ?: 0
        val started = ApiServer(port, "stubs/server/seed.json")
        // Must be set before any activity is built so that the app sees this server's URL.
        System.setProperty("meiqi.baseUrl", started.baseUrl)
        server = started
        // Nulling EventBus's private defaultInstance makes the next EventBus.getDefault() build a
        // new bus, so subscribers left by earlier tests' activities are dropped.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        EMClient.getInstance().logout(true, null)
        // Reaches SessionStore's private store and its sp preferences by reflection and clears
        // them with commit, which is synchronous, so token, phone and the guided flag start empty.
        val store = SessionStore::class.java.getDeclaredField("store").apply { isAccessible = true }.get(SessionStore)
        (store.javaClass.getDeclaredField("sp").apply { isAccessible = true }.get(store) as SharedPreferences).edit().clear().commit()
        return started
    }

    /** Takes the backend away, as when the network is down. */
    fun stop() {
        // server stays set, so a later restart still binds the same port.
        server?.stop()
    }

    /** Runs the main looper until the condition holds, as the app's responses arrive on it. */
    fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs whatever background threads have posted to the main looper, such as server
            // replies.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // The condition is checked before the deadline, so a condition that already holds
            // passes even with a timeout of 0.
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            // Gives the server and network threads time between rounds.
            Thread.sleep(10)
        }
    }

    /** Starts the activity that the given one started last, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T {
        // nextStartedActivity removes the intent from the queue, so calling next twice follows two
        // different starts.
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
        // Unchecked: if T does not match the started class, the caller fails with a
        // ClassCastException.
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Launches the app as a returning user: the splash screen goes straight to the main screen. */
    fun startMain(): MainActivity {
        // With the guided flag set, the splash skips the guide, and next follows its intent to the
        // main screen.
        SessionStore.setGuided(true)
        return next(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
    }

    /** Logs in with phone and password on the login screen that the given screen opened. */
    fun logIn(from: Activity, phone: String = "13800000001", password: String = "123456"): LoginActivity {
        // from must already have started the login screen, for example through a me-tab tap while
        // logged out.
        val login = next<LoginActivity>(from)
        login.findViewById<TextView>(R.id.act_login_Phone).text = phone
        login.findViewById<TextView>(R.id.act_login_pwd).text = password
        login.findViewById<View>(R.id.act_login_account_way_btn_login).performClick()
        // The login screen finishes only after a successful reply, so this waits out the server
        // round trip.
        waitFor { login.isFinishing }
        return login
    }
}
