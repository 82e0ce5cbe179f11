/*
 * Checks the request layer with real calls against the seeded server. Each test restarts the
 * backend, launches the app, and then reads what the requestWith* callbacks, SessionStore, JPush
 * and EMClient report. The last test drives BaseModelObserver by hand with built models and
 * exceptions and uses no server at all.
 */
package com.soltelor.zhagen.meiqi

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.google.gson.JsonParseException
import com.hyphenate.chat.EMClient
import com.raltetia.baselib.http.entity.BaseModel
import com.raltetia.baselib.http.observer.BaseModelObserver
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.login.ui.LoginActivity
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.network.UserSettingsApiFactory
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
import java.net.SocketTimeoutException

/**
 * The rules every request rests on: the userToken header, the response codes of the requestWith*
 * extensions (1 success, -2 logged out, others refused) and network errors.
 */
@RunWith(RobolectricTestRunner::class)
class BaseRulesTest {

    @Before
    fun setUp() {
        // Each test starts with fresh seed data and an empty session.
        Backend.restart()
    }

    @Test
    fun theTokenHeaderIdentifiesTheUserAndLoggedOutClearsTheSession() {
        val main = Backend.startMain()
        // With no session, the me tab starts the login screen that logIn then fills in.
        main.findViewById<android.view.View>(R.id.layout_mainTab_me).performClick()
        Backend.logIn(main)
        // The IM login completes after the login screen has finished, so it is awaited separately.
        Backend.waitFor { EMClient.getInstance().isLoggedInBefore }
        // -1 marks "no reply yet", since a real list size is never negative; the seeded user has 2
        // addresses.
        var addresses = -1
        ContentApiFactory.apiService.getAddress().requestWithMsg(main) { addresses = it.data.addressList.size }
        Backend.waitFor { addresses >= 0 }
        assertEquals(2, addresses)

        // A token the server no longer knows gets -2: the session, push alias and IM login end and
        // the login screen opens in a new task.
        SessionStore.setToken("expired")
        // Stays false because, on -2, the success callback is not reached.
        var succeeded = false
        ContentApiFactory.apiService.getAddress().requestWithCallbacks(main) { succeeded = true }
        // Waits on the cleared token, because no callback signals the -2 path.
        Backend.waitFor { SessionStore.isTokenEmpty() }
        assertFalse(succeeded)
        assertEquals("", SessionStore.phone)
        assertEquals("", JPushInterface.getAlias())
        assertFalse(EMClient.getInstance().isLoggedInBefore)
        val login = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The flag is tested with a mask because other flags may also be set.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun aRefusedRequestShowsTheServersMessageOnlyWhereAsked() {
        val main = Backend.startMain()
        var failed = false
        // The seeded server refuses this unknown number, and requestWithCallbacks shows the
        // refusal as a toast before onFail runs.
        UserSettingsApiFactory.apiService.getSetPhoneCode("19900000000").requestWithCallbacks(main, onFail = { failed = true }) {}
        Backend.waitFor { failed }
        val refusal = ShadowToast.getTextOfLatestToast()
        assertFalse(refusal.isNullOrEmpty())

        // Reset so that the assertNull below sees only what the second request does.
        ShadowToast.reset()
        var silent = false
        // With false passed, the test expects neither the success block nor any toast.
        UserSettingsApiFactory.apiService.getSetPhoneCode("19900000000").requestWithToast(main, false) { silent = true }
        // Nothing fires on this path, so there is nothing to wait on: the sleep lets the reply
        // arrive, and waitFor { true } runs the looper once to deliver it.
        Thread.sleep(500)
        Backend.waitFor { true }
        assertFalse(silent)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNetworkErrorEndsTheRequestWithItsErrorCallback() {
        val main = Backend.startMain()
        // Stopping the server after startMain makes the next request fail to connect.
        Backend.stop()
        var error: Throwable? = null
        ContentApiFactory.apiService.getMainData().requestWithMsg(main, onError = { error = it }) {}
        Backend.waitFor { error != null }
        // Any IOException subclass is accepted as the connection error.
        assertTrue(error is java.io.IOException)
    }

    @Test
    fun theModelObserverTellsSuccessFromRefusalAndErrors() {
        val received = ArrayList<String?>()
        // Driven by hand, with no Observable or server behind it.
        val observer = object : BaseModelObserver<String>() {
            override fun onHandleSuccess(t: String?) {
                received.add(t)
            }
        }
        observer.onNext(BaseModel<String>().apply { status = 1; data = "ok" })
        // A -2 model with no message goes to the generic toast, and onHandleSuccess is not called.
        observer.onNext(BaseModel<String>().apply { status = -2 })
        assertEquals(listOf("ok"), received)
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast())
        // Each failure type gets its own toast, so the latest toast is checked after every call.
        observer.onError(SocketTimeoutException())
        assertEquals("连接失败,请检查网络状况!", ShadowToast.getTextOfLatestToast())
        observer.onError(JsonParseException("bad"))
        assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast())
    }
}
