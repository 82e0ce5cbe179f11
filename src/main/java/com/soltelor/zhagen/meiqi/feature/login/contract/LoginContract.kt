/*
 * Callbacks the login presenter calls on its screen: a LoginBean after password or code login, or
 * a notice that a code was sent.
 */
package com.soltelor.zhagen.meiqi.feature.login.contract

import com.soltelor.zhagen.meiqi.model.LoginBean
import com.raltetia.baselib.base.BaseView

interface LoginContract {
    interface LoginView : BaseView {
        //登录成功
        fun showLoginSuccess(loginBean: LoginBean)
        //验证码发送成功
        fun showVerificationCodeSent()

    }
}
