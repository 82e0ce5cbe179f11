/*
 * Abstract base fragment whose checkLogin returns true when a token is stored. Otherwise it opens
 * LoginActivity from the fragment's context and returns false, and the caller should then abort
 * its action.
 */
package com.soltelor.zhagen.meiqi.base

import android.os.Bundle
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.login.ui.LoginActivity
import com.raltetia.baselib.base.BaseFragment
import com.raltetia.baselib.utils.ActivityDateUtils

/**
 * 一些common库的封装
 */
abstract class BaseCommonFragment : BaseFragment() {

    /**
     * 检查是否登录，未登录时跳转登录界面
     *
     * @return 是否已登录
     */
    open fun checkLogin(): Boolean {
        if (SessionStore.isTokenEmpty()) {
            val bundle = Bundle()
            // The "common" flag marks this login as opened by the gate. Per LogoutEvent, leaving
            // login without it resets the main screen.
            bundle.putBoolean("common", true)
            ActivityDateUtils.startActivityWithBundle(context, LoginActivity::class.java, bundle)
            return false
        }
        return true
    }

}
