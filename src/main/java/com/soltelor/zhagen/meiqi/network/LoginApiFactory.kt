/*
 * Gives the base RetrofitFactory the LoginApi interface, through which logout is sent, together
 * with the current SessionStore token.
 */
package com.soltelor.zhagen.meiqi.network

import com.soltelor.zhagen.meiqi.api.LoginApi
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.raltetia.baselib.http.retrofit.RetrofitFactory

/**
 * @desc 初始化网络请求token
 */

object LoginApiFactory : RetrofitFactory<LoginApi>() {

    /**
     * Reads SessionStore on each call, so a newly saved token is returned; empty before login.
     */
    override fun getToken(): String {
        return SessionStore.token
    }

    override fun getApiServiceClass(): Class<LoginApi> {
        return LoginApi::class.java
    }

}
