/*
 * Gives the base RetrofitFactory the UserSettingsApi interface, used for profile, password and
 * avatar calls, and the token read from SessionStore each time.
 */
package com.soltelor.zhagen.meiqi.network

import com.soltelor.zhagen.meiqi.api.UserSettingsApi
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.raltetia.baselib.http.retrofit.RetrofitFactory

/**
 * Shares SessionStore's token, so clearing the session affects all three factories alike.
 */
object UserSettingsApiFactory : RetrofitFactory<UserSettingsApi>() {

    override fun getToken(): String {
        return SessionStore.token
    }

    override fun getApiServiceClass(): Class<UserSettingsApi> {
        return UserSettingsApi::class.java
    }

}
