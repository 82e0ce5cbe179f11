/*
 * Keeps session values in one SpStore built on the application context; each property rereads the
 * store on every access, so nothing is cached here. Setters write their key and return early on
 * null, leaving the old value. clearSession overwrites token, name, phone, icon and IM credentials
 * with empty strings, while uuid, current time, web URL data, location and the guide flag stay
 * stored.
 */
package com.soltelor.zhagen.meiqi.common.storage

import android.annotation.SuppressLint
import com.soltelor.zhagen.meiqi.model.H5DataBean
import com.soltelor.zhagen.meiqi.model.Location
import com.raltetia.baselib.base.BaseApplication

/**
 * @desc SharePreferences工具
 */

object SessionStore {

    @SuppressLint("StaticFieldLeak")
    private val store = SpStore(BaseApplication.context)

    /**
     * Only token passes an explicit empty default, which isTokenEmpty depends on when no token was
     * ever saved.
     */
    val token: String
        get() = store.getString("token", "")

    val uuid: String
        get() = store.getString("uuid")

    val userName: String
        get() = store.getString("userName")

    val phone: String
        get() = store.getString("phone")

    val currentTime: String
        get() = store.getString("currentTime")

    val iconUrl: String
        get() = store.getString("iconUrl")

    /**
     * The as? cast yields null when the stored object is absent or of another type.
     */
    val webUrlData: H5DataBean.DataBean.WebUrlDataBean?
        get() = store.getObject("webUrlDataBean") as? H5DataBean.DataBean.WebUrlDataBean

    val imUsername: String
        get() = store.getString("im_username")

    val imPassword: String
        get() = store.getString("im_pwd")

    /**
     * A plain as cast: a null or differently typed stored object throws here instead of returning
     * null.
     */
    val location: Location
        get() = store.getObject("location") as Location

    val isGuided: Boolean
        get() = store.getBoolean("guide", false)

    fun isTokenEmpty(): Boolean {
        return token.isEmpty()
    }

    fun setToken(token: String?) {
        if (token == null)
            return
        store.putString("token", token)
    }

    fun setUuid(uuid: String?) {
        if (uuid == null)
            return
        store.putString("uuid", uuid)
    }

    fun setUserName(userName: String?) {
        if (userName == null)
            return
        store.putString("userName", userName)
    }

    fun setPhone(phone: String?) {
        if (phone == null)
            return
        store.putString("phone", phone)
    }

    fun setCurrentTime(currentTime: String?) {
        if (currentTime == null)
            return
        store.putString("currentTime", currentTime)
    }

    fun setIconUrl(iconUrl: String?) {
        if (iconUrl == null)
            return
        store.putString("iconUrl", iconUrl)
    }

    fun setWebUrlData(webUrlDataBean: H5DataBean.DataBean.WebUrlDataBean) {
        store.putObject("webUrlDataBean", webUrlDataBean)
    }

    fun setImUsername(username: String?) {
        if (username == null)
            return
        store.putString("im_username", username)
    }

    fun setImPassword(password: String?) {
        if (password == null)
            return
        store.putString("im_pwd", password)
    }

    fun setLocation(location: Location?) {
        if (location == null)
            return
        store.putObject("location", location)
    }

    fun setGuided(guided: Boolean) {
        store.putBoolean("guide", guided)
    }

    /**
     * 清除Session
     */
    fun clearSession() {
        // Empty strings pass the null checks, so these writes really blank the values and
        // isTokenEmpty then returns true.
        setToken("")
        setUserName("")
        setPhone("")
        setIconUrl("")
        setImUsername("")
        setImPassword("")

    }

}
