/*
 * Checks forgot-password input locally, then calls the backend and reports results through the
 * screen's view callbacks. Each request hands the view and an onSuccess lambda to requestWithMsg,
 * which runs the matching view callback. The reset sends whatever code the user typed, so the user
 * normally requests a code first.
 */
package com.soltelor.zhagen.meiqi.feature.login.presenter

import com.soltelor.zhagen.meiqi.feature.login.contract.ForgetPwdContract
import com.soltelor.zhagen.meiqi.network.LoginApiFactory
import com.soltelor.zhagen.meiqi.network.UserSettingsApiFactory
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.raltetia.baselib.base.BasePresenter
import com.raltetia.baselib.utils.ToastUtils

class ForgetPwdPresenter constructor(forgetPwdView: ForgetPwdContract.ForgetPwdView) :
    BasePresenter() {
    /**
     * The view is kept so the onSuccess lambdas can report back. The private setter means only the
     * constructor assigns it.
     */
    var view: ForgetPwdContract.ForgetPwdView = forgetPwdView
        private set

    //发送验证码
    fun sendVerificationCode(phone: String) {
        // Only an empty phone is rejected here; its format is not checked.
        if (phone.isEmpty()) {
            ToastUtils.show("请输入手机号码")
            return
        }
        // The code for this flow comes from UserSettingsApiFactory, while the reset itself goes through
        // LoginApiFactory.
        UserSettingsApiFactory.apiService
            .getSetPhoneCode(phone)
            .requestWithMsg(
                view,
                msg = "获取验证码中...",
                onSuccess = {
                    view.showCodeSent()
                }
            )
    }

    /**重置密码
     ***/
    fun resetPassword(
        phone: String,
        code: String,
        password: String,
        surePassWord: String,
    ) {
        // Only the two passwords are compared. An empty phone or code still reaches the server,
        // and two matching empty passwords pass this check.
        if (password != surePassWord) {
            ToastUtils.show("两次输入的密码不一致")
            return
        }
        // Both password copies go to the server, not just the new one.
        LoginApiFactory.apiService
            .resetPassword(phone, code, password, surePassWord)
            .requestWithMsg(
                view,
                onSuccess = {
                    view.showResetSuccess()
                }
            )
    }
}
