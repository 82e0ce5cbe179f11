/*
 * Checks on a Robolectric run that the manifest starts App with its main handler, object store and
 * push service ready, then exercises the store and the session token.
 */
package com.soltelor.zhagen.meiqi

import cn.jpush.android.api.JPushInterface
import com.raltetia.baselib.base.BaseApplication
import com.raltetia.baselib.model.ChatUser
import com.soltelor.zhagen.meiqi.base.App
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsFromTheManifestWithItsStoreSessionAndPush() {
        Backend.restart()
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertNotNull(BaseApplication.mainHandler)
        assertTrue(JPushInterface.isInitialized())

        val box = BaseApplication.boxStore.boxFor(ChatUser::class.java)
        val user = ChatUser()
        user.userName = "im_user"
        user.nickName = "Nick"
        // The id is the user name's hash, so a get with that same hash finds the record, while id
        // 1 finds nothing.
        user.id = "im_user".hashCode().toLong()
        box.put(user)
        val stored = box.get("im_user".hashCode().toLong())
        assertEquals("Nick", stored.nickName)
        assertEquals("im_user", stored.userName)
        assertNull(box.get(1))

        // The token must be empty at the start, and clearSession leaves it empty again for later
        // tests.
        assertTrue(SessionStore.isTokenEmpty())
        SessionStore.setToken("t-1")
        assertEquals("t-1", SessionStore.token)
        SessionStore.clearSession()
        assertTrue(SessionStore.isTokenEmpty())
    }
}
