/*
 * Backs the login screen with three flows: password login, requesting a verification code, and
 * logging in with that code. Each flow checks its fields for emptiness in turn, and on the first
 * missing one it shows a toast and stops. Otherwise it calls LoginApiFactory's service through
 * requestWithMsg, passing the view. Both login flows end in the same showLoginSuccess callback
 * with the returned LoginBean.
 */
package com.soltelor.zhagen.meiqi.feature.login.presenter

import com.soltelor.zhagen.meiqi.feature.login.contract.LoginContract
import com.soltelor.zhagen.meiqi.network.LoginApiFactory
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.raltetia.baselib.base.BasePresenter
import com.raltetia.baselib.utils.ToastUtils

class LoginPresenter constructor(loginView: LoginContract.LoginView) : BasePresenter() {
    var view: LoginContract.LoginView = loginView
        private set

    //登录
    fun login(userName: String, passWord: String) {
        // The phone is checked before the password, so when both are empty only the phone prompt
        // appears.
        if (userName.isEmpty()) {
            ToastUtils.show("请输入手机号码")
            return
        } else if (passWord.isEmpty()) {
            ToastUtils.show("请输入密码")
            return
        }
        LoginApiFactory.apiService
            .loginWithPassword(userName, passWord)
            .requestWithMsg(view, msg = "正在登录中...", onSuccess = {
                view.showLoginSuccess(it)
            })
    }

    //发送验证码
    fun sendVerificationCode(phone: String) {
        // Same empty-phone rule as login, but written with the API call in the non-empty branch
        // instead of an early return.
        if (phone.isEmpty().not()) {
            LoginApiFactory.apiService.getPhoneCode(phone)
                .requestWithMsg(
                    view,
                    msg = "获取验证码中...",
                    onSuccess = {
                        view.showVerificationCodeSent()
                    }
                )

        } else {
            ToastUtils.show("请输入手机号码")
        }
    }

    //验证码登录
    fun loginWithCode(userName: String, verificationCode: String) {
        // The phone is checked before the code; for example, when both are empty only the phone
        // prompt is shown.
        if (userName.isEmpty().not()) {
            if (verificationCode.isEmpty().not()) {
                // checkPhoneCode serves as the login request here. Its success result goes
                // straight to showLoginSuccess, just as with password login.
                LoginApiFactory.apiService
                    .checkPhoneCode(userName, verificationCode)
                    .requestWithMsg(
                        view,
                        msg = "正在登录中...",
                        onSuccess = {
                            view.showLoginSuccess(it)
                        }
                    )

            } else {
                ToastUtils.show("请输入验证码")
            }
        } else {
            ToastUtils.show("请输入手机号码")
        }
    }
}
