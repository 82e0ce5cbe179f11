/*
 * Covers the first screens reached without logging in: the splash's guide and the main screen's
 * tab bar. Backend.restart clears the session before each test, so the first splash sees the guide
 * and the main screen starts logged out. Tab clicks and pager pages are checked directly on the
 * built activities, and started intents are read from their shadows.
 */
package com.soltelor.zhagen.meiqi

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.login.ui.LoginActivity
import com.soltelor.zhagen.meiqi.feature.login.ui.SplashActivity
import com.soltelor.zhagen.meiqi.feature.main.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() {
        Backend.restart()
    }

    @Test
    fun firstRunShowsTheGuideThenTheMainScreenAndLaterStartsGoStraightThere() {
        // With the guided flag cleared, the splash shows its guide instead of forwarding.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val start = splash.findViewById<View>(R.id.guide_ib_start)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.guide_layout).visibility)
        assertEquals(View.GONE, start.visibility)
        // Page 2 is the guide's last page here, and the start button appears only there.
        splash.findViewById<ViewPager>(R.id.guide_vp).currentItem = 2
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // The splash finishes itself, so going back from the main screen does not return to it.
        assertTrue(splash.isFinishing)
        assertTrue(SessionStore.isGuided)

        // A second splash in the same test finds the guided flag stored and starts the main screen
        // without the guide.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun theTabsSwitchPagesAndTheLastAsksForLoginWhenLoggedOut() {
        // Built directly, without the splash, so no session exists.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.act_main_vp)
        val title = main.findViewById<TextView>(R.id.layout_titleBar_main_tvTitle)
        main.findViewById<View>(R.id.layout_mainTab_flea).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals("跳蚤市场", title.text.toString())
        main.findViewById<View>(R.id.layout_mainTab_act).performClick()
        assertEquals(2, pager.currentItem)
        assertEquals("美栖活动", title.text.toString())
        main.findViewById<View>(R.id.layout_mainTab_main).performClick()
        assertEquals(0, pager.currentItem)

        // Logged out, the me tab leaves the pager where it is and starts the login screen with
        // "common" set to true.
        main.findViewById<View>(R.id.layout_mainTab_me).performClick()
        assertEquals(0, pager.currentItem)
        val login = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("common", false))

        // Only a token is set, with no real login, and that is enough for the tab to switch to
        // page 3.
        SessionStore.setToken("token")
        main.findViewById<View>(R.id.layout_mainTab_me).performClick()
        assertEquals(3, pager.currentItem)
    }
}
