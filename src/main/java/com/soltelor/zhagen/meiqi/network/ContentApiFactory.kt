/*
 * Gives the base RetrofitFactory the ContentApi interface to build and the token to send, read
 * from SessionStore on every call.
 */
package com.soltelor.zhagen.meiqi.network

import com.soltelor.zhagen.meiqi.api.ContentApi
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.raltetia.baselib.http.retrofit.RetrofitFactory

/**
 * Same token source as the other factories; only the service interface differs.
 */
object ContentApiFactory : RetrofitFactory<ContentApi>(){
    override fun getApiServiceClass(): Class<ContentApi> {
        return ContentApi::class.java
    }

    override fun getToken(): String {
        return SessionStore.token
    }

}
