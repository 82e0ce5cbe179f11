/*
 * Lets the logged-in user change their password with a verification code sent to the phone number
 * held in SessionStore. The activity acts as the AccountView for ChangePwdPresenter: click
 * handlers forward the phone, code and both password entries to it. The presenter reports back
 * through onCodeSent() and onPasswordChanged(). initExtra() creates the presenter before any click
 * can fire.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.widget.Button
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.personal.contract.AccountContract
import com.soltelor.zhagen.meiqi.feature.personal.presenter.ChangePwdPresenter
import com.soltelor.zhagen.meiqi.getTrimmedText
import com.soltelor.zhagen.meiqi.maskPhone
import com.soltelor.zhagen.meiqi.widget.CountDownButton
import com.soltelor.zhagen.meiqi.widget.XEditText
import com.raltetia.baselib.base.BaseTitleActivity

class ChangePwdActivity : BaseTitleActivity(), AccountContract.AccountView {
    private lateinit var changePwdPresenterImp: ChangePwdPresenter
    override fun getContentLayoutId(): Int {
        return R.layout.activity_change_pwd
    }

    override fun initExtra() {
        initTitle()
        initClickListeners()
        initPresenter()
        initPhoneNumber()
    }

    private fun initPhoneNumber() {
        // Only the displayed number is masked; every request uses the full SessionStore.phone.
        findViewById<TextView>(R.id.act_changePwd_et_phoneNumber).text = maskPhone(SessionStore.phone)
    }

    private fun initPresenter() {
        changePwdPresenterImp = ChangePwdPresenter(this)
    }

    private fun initClickListeners() {
        findViewById<CountDownButton>(R.id.act_changePwd_CountDownButton).setOnClickListener {
            // The countdown is not started here; it starts only once the presenter calls
            // onCodeSent().
            changePwdPresenterImp.sendCode(SessionStore.phone)
        }
        findViewById<Button>(R.id.act_change_pwd_btn_sure).setOnClickListener {
            val phone = SessionStore.phone
            val code = findViewById<XEditText>(R.id.act_changePwd_et_identityCode).getTrimmedText()
            val newPwd = findViewById<XEditText>(R.id.act_changePwd_et_newPwd).getTrimmedText()
            val surePwd = findViewById<XEditText>(R.id.act_changePwd_et_sure_newPwd).getTrimmedText()
            // No checks happen in the activity; comparing newPwd with surePwd and validating the
            // code are left to the presenter.
            changePwdPresenterImp.changePassword(phone, code, newPwd, surePwd)
        }
    }

    private fun initTitle() {
        setTitle("")
    }

    override fun onCodeSent() {
        findViewById<CountDownButton>(R.id.act_changePwd_CountDownButton).setEnableCountDown(true)
    }

    override fun onPasswordChanged() {
        showToast("修改密码成功")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the resend countdown when the screen is destroyed.
        findViewById<CountDownButton>(R.id.act_changePwd_CountDownButton).cancelCountDown()
    }
}
