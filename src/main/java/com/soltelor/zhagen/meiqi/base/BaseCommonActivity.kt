/*
 * Abstract base activity that adds a login gate. checkLogin returns true when SessionStore holds a
 * token. Without one, it opens LoginActivity and returns false.
 */
package com.soltelor.zhagen.meiqi.base

import android.os.Bundle
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.login.ui.LoginActivity
import com.raltetia.baselib.base.BaseActivity
import com.raltetia.baselib.utils.ActivityDateUtils

/**
 * 一些common库的封装
 */
abstract class BaseCommonActivity : BaseActivity() {

    /**
     * 检查是否登录，未登录时跳转登录界面
     *
     * @return 是否已登录
     */
    open fun checkLogin(): Boolean {
        if (SessionStore.isTokenEmpty()) {
            val bundle = Bundle()
            // The "common" extra marks this login as one opened by a gate, so LoginActivity can
            // tell it apart from other launches.
            bundle.putBoolean("common", true)
            ActivityDateUtils.startActivityWithBundle(this, LoginActivity::class.java, bundle)
            return false
        }
        return true
    }

}
