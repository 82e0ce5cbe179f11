/*
 * Callbacks the forgot-password presenter uses to tell its screen that a code was sent or that the
 * reset succeeded.
 */
package com.soltelor.zhagen.meiqi.feature.login.contract

import com.raltetia.baselib.base.BaseView

interface ForgetPwdContract {
    interface ForgetPwdView : BaseView {
        //验证码已经发送
        fun showCodeSent()
        //重置密码成功
        fun showResetSuccess()
    }
}
