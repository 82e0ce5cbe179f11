/*
 * Drives the account screens against the seeded server: password and SMS login, password reset,
 * back navigation and the daily token check. Results are read from toasts, SessionStore, the IM
 * client and the ChatUser box. Each test restarts the backend and starts the main screen as a
 * returning user with an empty session, so the me tab leads to login. The top-level type, tap,
 * shown and toastAfter helpers are shared with ProfileTest in the same package.
 */
package com.soltelor.zhagen.meiqi.account

import android.app.Activity
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.hyphenate.chat.EMClient
import com.raltetia.baselib.base.BaseApplication
import com.raltetia.baselib.model.ChatUser
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.login.ui.ForgetPwdActivity
import com.soltelor.zhagen.meiqi.feature.login.ui.LoginActivity
import com.soltelor.zhagen.meiqi.feature.main.ui.MainActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.PersonalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

fun Activity.type(id: Int, text: String) { findViewById<TextView>(id).text = text }
fun Activity.tap(id: Int) { findViewById<View>(id).performClick() }
fun Activity.shown(id: Int) = findViewById<TextView>(id).text.toString()
/**
 * Returns the toast an action causes; the reset comes first so an earlier toast is not mistaken
 * for this one, and waitFor fails after its default 10 s if none appears.
 */
fun toastAfter(action: () -> Unit): String {
    ShadowToast.reset()
    action()
    Backend.waitFor { ShadowToast.shownToastCount() > 0 }
    // If the action showed several toasts, this is the last one.
    return ShadowToast.getTextOfLatestToast()
}

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Kept to read the codes it sent (lastCode) and its base URL.
     */
    private lateinit var server: ApiServer
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        server = Backend.restart()
        main = Backend.startMain()
    }

    /**
     * With no session, the me tab starts the login screen, which next builds.
     */
    private fun openLogin(): LoginActivity {
        main.tap(R.id.layout_mainTab_me)
        return Backend.next(main)
    }

    /**
     * The me-tab tap must come first so that main has a login screen for Backend.logIn to follow.
     */
    private fun logIn() {
        main.tap(R.id.layout_mainTab_me)
        Backend.logIn(main)
    }

    @Test
    fun passwordLoginChecksTheFieldsThenStoresTheSessionAndLogsIntoIm() {
        val login = openLogin()
        assertEquals("请输入手机号码", toastAfter { login.tap(R.id.act_login_account_way_btn_login) })
        // Spaces around the number: the later stored phone "13800000001" shows that the input is
        // trimmed.
        login.type(R.id.act_login_Phone, " 13800000001 ")
        assertEquals("请输入密码", toastAfter { login.tap(R.id.act_login_account_way_btn_login) })
        login.type(R.id.act_login_pwd, "111111")
        // The server refuses the password, its message is toasted, and the screen stays open.
        assertEquals("密码错误", toastAfter { login.tap(R.id.act_login_account_way_btn_login) })
        assertFalse(login.isFinishing)

        login.type(R.id.act_login_pwd, "123456")
        assertEquals("登录成功", toastAfter { login.tap(R.id.act_login_account_way_btn_login) })
        assertTrue(login.isFinishing)
        assertTrue(SessionStore.token.isNotEmpty())
        assertEquals("13800000001", SessionStore.phone)
        assertEquals("林小美", SessionStore.userName)
        // The seeded avatar path is joined to the server's base URL.
        assertEquals(server.baseUrl + "files/avatar/10001.png", SessionStore.iconUrl)
        assertEquals("uuid-10001", SessionStore.uuid)
        assertEquals("uuid-10001", JPushInterface.getAlias())
        // The ChatUser row key is the IM user name's hashCode as a Long, so "mq10001" is looked up
        // that way.
        val row = BaseApplication.boxStore.boxFor(ChatUser::class.java).get("mq10001".hashCode().toLong())
        assertEquals("林小美", row.nickName)
        assertEquals(SessionStore.iconUrl, row.avatar)
        Backend.waitFor { EMClient.getInstance().currentUser == "mq10001" }
        // the login event reloads the home page's message block with the user's own messages
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Backend.waitFor { main.shown(R.id.message_tv_one_content).isNotEmpty() }
    }

    @Test
    fun smsLoginSendsACodeAndLogsInOnlyWithTheRightOne() {
        val login = openLogin()
        login.tap(R.id.act_login_account_way_tv_change2Phone)
        // Switching to SMS login shows the phone-code panel.
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.act_login_phone_way).visibility)
        assertEquals("请输入手机号码", toastAfter { login.tap(R.id.register_CountDownButton) })
        assertEquals("请输入手机号码", toastAfter { login.tap(R.id.act_login_phone_way_btn_login) })
        login.type(R.id.act_login_phone_way_et_phone, "13800000002")
        assertEquals("请输入验证码", toastAfter { login.tap(R.id.act_login_phone_way_btn_login) })
        assertEquals("获取验证码成功", toastAfter { login.tap(R.id.register_CountDownButton) })
        // The send button stays disabled while its countdown runs after a code has been sent.
        assertFalse(login.findViewById<View>(R.id.register_CountDownButton).isEnabled)
        val code = server.lastCode("13800000002")
        // Picks a code sure to be wrong: "000001" if the real code happens to be "000000",
        // otherwise "000000".
        login.type(R.id.act_login_phone_way_et_identitycode, if (code == "000000") "000001" else "000000")
        assertEquals("验证码错误", toastAfter { login.tap(R.id.act_login_phone_way_btn_login) })
        login.type(R.id.act_login_phone_way_et_identitycode, code)
        assertEquals("登录成功", toastAfter { login.tap(R.id.act_login_phone_way_btn_login) })
        assertTrue(login.isFinishing)
        assertEquals("王大力", SessionStore.userName)
        // This seeded user has no avatar, so iconUrl stays empty.
        assertEquals("", SessionStore.iconUrl)
        Backend.waitFor { EMClient.getInstance().currentUser == "mq10002" }
    }

    @Test
    fun aForgottenPasswordIsResetWithACodeAndTheNewOneLogsIn() {
        val login = openLogin()
        login.tap(R.id.act_login_account_way_tv_forgetPwd)
        // The login screen stays open under the reset screen and is used again after it finishes.
        val forget = Backend.next<ForgetPwdActivity>(login)
        assertEquals("请输入手机号码", toastAfter { forget.tap(R.id.act_frogetPwd_CountDownButton) })
        forget.type(R.id.act_frogetPwd_et_phoneNumber, "13800000001")
        assertEquals("获取验证码成功", toastAfter { forget.tap(R.id.act_frogetPwd_CountDownButton) })
        assertFalse(forget.findViewById<View>(R.id.act_frogetPwd_CountDownButton).isEnabled)
        forget.type(R.id.act_frogetPwd_et_identityCode, server.lastCode("13800000001"))
        forget.type(R.id.act_frogetPwd_et_newPwd, "abc789")
        // The two new-password fields differ by one character.
        forget.type(R.id.act_frogetPwd_et_sure_newPwd, "abc788")
        assertEquals("两次输入的密码不一致", toastAfter { forget.tap(R.id.act_forget_pwd_btn_sure) })
        forget.type(R.id.act_frogetPwd_et_sure_newPwd, "abc789")
        assertEquals("重置密码成功", toastAfter { forget.tap(R.id.act_forget_pwd_btn_sure) })
        assertTrue(forget.isFinishing)

        // Back on the login screen: the old password is now refused and the new one accepted.
        login.type(R.id.act_login_Phone, "13800000001")
        login.type(R.id.act_login_pwd, "123456")
        assertEquals("密码错误", toastAfter { login.tap(R.id.act_login_account_way_btn_login) })
        login.type(R.id.act_login_pwd, "abc789")
        assertEquals("登录成功", toastAfter { login.tap(R.id.act_login_account_way_btn_login) })
    }

    @Test
    fun backFromLoginReturnsWhenAskedByAScreenAndGoesHomeAfterAnExpiredSession() {
        val asked = openLogin()
        // Opened from the main tab with "common" set, back only finishes and starts nothing.
        asked.tap(R.id.act_login_toolBar_back)
        assertTrue(asked.isFinishing)
        assertNull(shadowOf(asked).nextStartedActivity)

        logIn()
        // Once logged in, the same tab switches the pager to page 3.
        main.tap(R.id.layout_mainTab_me)
        assertEquals(3, main.findViewById<ViewPager>(R.id.act_main_vp).currentItem)
        // Makes the next request come back as logged out.
        SessionStore.setToken("expired")
        main.tap(R.id.fragment_right_rl_personal)
        val personal = Backend.next<PersonalActivity>(main)
        // the refused profile request (LOGIN_OUT) opens the login screen without "common"
        Backend.waitFor { shadowOf(personal).peekNextStartedActivity() != null }
        val relogin = Backend.next<LoginActivity>(personal)
        // Without "common", back on this login screen starts the main screen instead of just
        // returning.
        relogin.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(relogin.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(relogin).nextStartedActivity.component!!.className)
        // the logout event takes the main screen back to its home tab
        assertEquals(0, main.findViewById<ViewPager>(R.id.act_main_vp).currentItem)
    }

    @Test
    fun theDailyTokenCheckRenewsALiveSessionAndClearsADeadOne() {
        // The start's web URL request is waited on so that its reply lands before the login.
        Backend.waitFor { SessionStore.webUrlData?.webUrlDomain == server.baseUrl }
        logIn()
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        // Logging in does not store the date; only the start-up check does.
        assertEquals("", SessionStore.currentTime)
        // Logging out of IM first means the later wait sees the restart's own IM login.
        EMClient.getInstance().logout(true, null)
        Backend.startMain()
        // A start with a token stores today as yyyyMMdd.
        assertEquals(today, SessionStore.currentTime)
        // a returning user's start also logs back into IM
        Backend.waitFor { EMClient.getInstance().currentUser == "mq10001" }

        val token = SessionStore.token
        // A past date makes the next start run the check again; a live token comes back with the
        // same token and phone.
        SessionStore.setCurrentTime("20000101")
        Backend.startMain()
        Backend.waitFor { SessionStore.currentTime == today }
        assertEquals(token, SessionStore.token)
        assertEquals("13800000001", SessionStore.phone)

        SessionStore.setCurrentTime("20000101")
        // A token the server does not know makes the check clear the token and phone.
        SessionStore.setToken("dead")
        Backend.startMain()
        Backend.waitFor { SessionStore.currentTime == today }
        assertEquals("", SessionStore.token)
        assertEquals("", SessionStore.phone)
    }
}
