/*
 * Checks that the IM session is ended in two places: destroying the main screen, and a web page
 * calling the getBackLogin JavaScript bridge method. In the second case the same call also clears
 * the stored token, shows a login-expired toast, clears the push alias and starts the login
 * screen. The second main screen logs back in from the stored session, so both cases begin from a
 * live IM login.
 */
package com.soltelor.zhagen.meiqi.im

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import cn.jpush.android.api.JPushInterface
import com.hyphenate.chat.EMClient
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.login.ui.LoginActivity
import com.soltelor.zhagen.meiqi.feature.login.ui.SplashActivity
import com.soltelor.zhagen.meiqi.feature.main.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** DemoHelper.logout from the main screen's close and from a web page's expired login (the other callers: BaseRulesTest, account.ProfileTest). */
@RunWith(RobolectricTestRunner::class)
class SessionTest {

    @Before
    fun setUp() {
        Backend.restart()
    }

    @Test
    fun closingTheAppOrAWebPageFindingTheLoginExpiredEndsTheImSession() {
        SessionStore.setGuided(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val first = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        first.get().findViewById<View>(R.id.layout_mainTab_me).performClick()
        Backend.logIn(first.get())
        Backend.waitFor { EMClient.getInstance().isLoggedInBefore }
        // Destroying the main screen alone ends the IM session; no logout is triggered from the
        // test.
        first.pause().stop().destroy()
        assertFalse(EMClient.getInstance().isLoggedInBefore)

        val main = Backend.startMain()
        // The stored session logs the IM client back in without a new login.
        Backend.waitFor { EMClient.getInstance().isLoggedInBefore }
        main.findViewById<View>(R.id.fragment_right_one_ll_myContact).performClick()
        val page = Backend.next<WebViewNoRightActivity>(main)
        // Depth-first search of the window's view tree for the first WebView, so the page's layout
        // need not be known.
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val bridge = shadowOf(find(page.window.decorView)).getJavascriptInterface("appAndroidJS")
        // Calls the bridge method reflectively, as the page's JavaScript would, with access forced
        // in case it is not public.
        bridge.javaClass.getDeclaredMethod("getBackLogin").apply { isAccessible = true }.invoke(bridge)
        // The token is cleared asynchronously, so the toast and the other effects are checked only
        // after this wait.
        Backend.waitFor { SessionStore.isTokenEmpty() }
        assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast())
        assertFalse(EMClient.getInstance().isLoggedInBefore)
        assertEquals("", JPushInterface.getAlias())
        // The login screen is started from the application context, so it is read from the
        // application's shadow.
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
