/*
 * Forgot-password screen: it reads the trimmed phone, code and both password fields and passes
 * them to ForgetPwdPresenter, which calls back into showCodeSent or showResetSuccess. initExtra
 * sets the listeners before creating the presenter. This works because the lateinit field is read
 * only when a click runs. The countdown button starts counting only after the code request
 * succeeds, and the screen cancels the countdown when it is destroyed.
 */
package com.soltelor.zhagen.meiqi.feature.login.ui

import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.feature.login.contract.ForgetPwdContract
import com.soltelor.zhagen.meiqi.feature.login.presenter.ForgetPwdPresenter
import com.soltelor.zhagen.meiqi.getTrimmedText
import com.raltetia.baselib.base.BaseTitleActivity
import com.raltetia.baselib.utils.UIUtils
import kotlinx.android.synthetic.main.activity_froget_pwd.*

class ForgetPwdActivity : BaseTitleActivity(), ForgetPwdContract.ForgetPwdView {

    // Assigned in initPresenter. Reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var forgetPwdPresenterImp :ForgetPwdPresenter

    override fun shouldApplyEnterAnimation(): Boolean {
        return false
    }

    override fun shouldApplyExitAnimation(): Boolean {
        return false
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_froget_pwd
    }

    override fun initExtra() {
        initTitle()
        setListeners()
        initPresenter()
    }

    private fun initPresenter() {
        forgetPwdPresenterImp = ForgetPwdPresenter(this)
    }

    private fun setListeners() {
        act_frogetPwd_CountDownButton.setOnClickListener {
            // Trimming means a whitespace-only phone reaches the presenter as empty and is
            // rejected there.
            val phone = act_frogetPwd_et_phoneNumber.getTrimmedText()
            forgetPwdPresenterImp.sendVerificationCode(phone)
        }
        act_forget_pwd_btn_sure.setOnClickListener {
            val mobile = act_frogetPwd_et_phoneNumber.getTrimmedText()
            val code = act_frogetPwd_et_identityCode.getTrimmedText()
            val newPwd = act_frogetPwd_et_newPwd.getTrimmedText()
            val surePwd = act_frogetPwd_et_sure_newPwd.getTrimmedText()
            forgetPwdPresenterImp.resetPassword(mobile, code, newPwd, surePwd)
        }
    }

    private fun initTitle() {
        this.setTitle("忘记密码")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown that showCodeSent may have started, together with the screen.
        act_frogetPwd_CountDownButton.cancelCountDown()
    }

    // Reached only from the presenter's onSuccess, so the countdown starts only once the code
    // request has succeeded.
    override fun showCodeSent() {
        showToast(UIUtils.getString(R.string.getCode_success))
        act_frogetPwd_CountDownButton.setEnableCountDown(true)//开启倒计时
    }

    override fun showResetSuccess() {
        showToast("重置密码成功")
        // finish closes this screen, returning the user to the activity that launched it.
        finish()
    }
}
