/*
 * Handles password changes. sendCode asks the server for a verification code for a phone number.
 * changePassword sends the phone, the code and the new password twice, but only once the two
 * passwords match. Each method stops with a toast before any request if its check fails, and
 * reports success to the view through onCodeSent or onPasswordChanged.
 */
package com.soltelor.zhagen.meiqi.feature.personal.presenter

import com.soltelor.zhagen.meiqi.feature.personal.contract.AccountContract
import com.soltelor.zhagen.meiqi.network.UserSettingsApiFactory
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.raltetia.baselib.base.BasePresenter
import com.raltetia.baselib.utils.ToastUtils

class ChangePwdPresenter constructor(changePwdView: AccountContract.AccountView) :
    BasePresenter() {
    /**
     * Set once from the constructor; the private setter stops other classes from replacing it.
     */
    var view: AccountContract.AccountView = changePwdView
        private set

    //发送验证码
    fun sendCode(phone: String) {
        // An empty phone shows a toast and stops here, so no request is made.
        if (phone.isEmpty()) {
            ToastUtils.show("请输入手机号码")
            return
        }
        UserSettingsApiFactory.apiService
            .getSetPhoneCode(phone)
            .requestWithMsg(
                view,
                msg = "获取验证码中...",
                onSuccess = {
                    view.onCodeSent()
                }
            )
    }

    /**修改密码
     ***/
    fun changePassword(
        phone: String,
        code: String,
        password: String,
        surePassWord: String
    ) {
        // Only the two passwords are compared here; phone and code are sent as given.
        if (password != surePassWord) {
            ToastUtils.show("两次输入的密码不一致")
            return
        }
        // Two empty passwords count as matching, so they also reach this request.
        UserSettingsApiFactory.apiService
            .setPassword(phone, code, password, surePassWord)
            .requestWithMsg(
                view,
                onSuccess = {
                    view.onPasswordChanged()
                }
            )
    }
}
