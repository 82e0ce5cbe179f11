/*
 * Runs the login screen, where one activity holds two panels: phone plus verification code, and
 * account plus password. Each button hands trimmed field text to LoginPresenter, which reports
 * back through showVerificationCodeSent and showLoginSuccess. On success, the response's session
 * values are written to SessionStore and a LoginEvent is posted. A ChatUser row is then saved to
 * the object box, and the IM client logs in if it has not logged in before. The toolbar back arrow
 * and the hardware back key both go through the same click handler.
 */
package com.soltelor.zhagen.meiqi.feature.login.ui

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.event.LoginEvent
import com.soltelor.zhagen.meiqi.event.LogoutEvent
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.login.contract.LoginContract
import com.soltelor.zhagen.meiqi.feature.login.presenter.LoginPresenter
import com.soltelor.zhagen.meiqi.feature.main.ui.MainActivity
import com.soltelor.zhagen.meiqi.getTrimmedText
import com.soltelor.zhagen.meiqi.model.LoginBean
import com.soltelor.zhagen.meiqi.widget.CountDownButton
import com.soltelor.zhagen.meiqi.widget.XEditText
import com.orhanobut.logger.Logger
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.raltetia.baselib.base.BaseActivity
import com.raltetia.baselib.base.BaseApplication
import com.raltetia.baselib.model.ChatUser
import com.raltetia.baselib.utils.ActivityDateUtils
import com.raltetia.baselib.utils.EventBusUtils

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginContract.LoginView {

    // Assigned in initView before any listener is attached, so every click handler finds it
    // initialized.
    private lateinit var loginPresenterImp: LoginPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun shouldApplyExitAnimation(): Boolean {
        return false
    }

    override fun shouldApplyEnterAnimation(): Boolean {
        return false
    }

    override fun initView() {
        loginPresenterImp = LoginPresenter(this)
        setupClickListeners()
    }

    // Presenter callback after a verification code request succeeds; it switches the send button's
    // countdown on before showing the toast.
    override fun showVerificationCodeSent() {
        register_CountDownButton.setEnableCountDown(true)
        showToast("获取验证码成功")
    }

    private fun setupClickListeners() {
        // These two toggles swap panels, so only one of the phone and account panels is visible at
        // a time.
        findViewById<TextView>(R.id.act_login_phoneWay_tv_change2Account).setOnClickListener{
            act_login_phone_way.visibility = View.GONE
            act_login_account_way.visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.act_login_account_way_tv_change2Phone).setOnClickListener{
            act_login_phone_way.visibility = View.VISIBLE
            act_login_account_way.visibility = View.GONE
        }

        findViewById<RelativeLayout>(R.id.act_login_toolBar_back).setOnClickListener{
            // Without the "common" extra (default false), leaving posts LogoutEvent and opens
            // MainActivity before finishing; with it, finish alone returns to the starting screen.
            if (intent.getBooleanExtra("common", false)) {
                finish()
            } else {
                EventBusUtils.postEvent(LogoutEvent())
                startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                finish()
            }
        }

        // Reads the phone panel's field on each click, so the current trimmed text is what gets
        // sent.
        findViewById<CountDownButton>(R.id.register_CountDownButton).setOnClickListener{
            loginPresenterImp.sendVerificationCode(
                findViewById<XEditText>(R.id.act_login_phone_way_et_phone).getTrimmedText()
            )
        }

        // Account login uses its own phone and password fields, separate from the phone panel's
        // phone field.
        findViewById<Button>(R.id.act_login_account_way_btn_login).setOnClickListener{
            loginPresenterImp.login(
                findViewById<XEditText>(R.id.act_login_Phone).getTrimmedText(),
                findViewById<XEditText>(R.id.act_login_pwd).getTrimmedText()
            )
        }

        // Code login reads the same phone field as the send-code button, together with the code
        // field.
        findViewById<Button>(R.id.act_login_phone_way_btn_login).setOnClickListener{
            loginPresenterImp.loginWithCode(
                findViewById<XEditText>(R.id.act_login_phone_way_et_phone).getTrimmedText(),
                findViewById<XEditText>(R.id.act_login_phone_way_et_identitycode).getTrimmedText()
            )
        }

        findViewById<TextView>(R.id.act_login_account_way_tv_forgetPwd).setOnClickListener{
            ActivityDateUtils.startActivity(this, ForgetPwdActivity::class.java)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any running countdown on the button once the activity is destroyed.
        register_CountDownButton.cancelCountDown()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Routes the hardware back key through the toolbar back handler so both exits behave
        // alike; false is returned for every key and super is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            findViewById<RelativeLayout>(R.id.act_login_toolBar_back).performClick()
        return false
    }

    // Order matters: every SessionStore write here must happen before saveChatUserAndLoginIm, which
    // reads the IM credentials, user name and icon URL back from SessionStore.
    override fun showLoginSuccess(loginBean: LoginBean) {
        // The response's alias serves as both the stored uuid and the JPush alias, and
        // AliasCallback only logs how setting it went.
        SessionStore.setUuid(loginBean.data.alias)
        JPushInterface.setAlias(applicationContext, loginBean.data.alias, AliasCallback)
        SessionStore.setToken(loginBean.data?.userToken)
        SessionStore.setImUsername(loginBean.data?.chatUser)
        SessionStore.setImPassword(loginBean.data?.chatPwd)
        // The icon URL is written only when an avatar is present, as domain plus path, e.g. domain
        // "d/" and avatar "a.png" give "d/a.png"; otherwise iconUrl is left untouched.
        if (!loginBean.data.avatar.isNullOrEmpty()) {
            SessionStore.setIconUrl(loginBean.data.fileUserUrlDomain + loginBean.data.avatar)
        }
        SessionStore.setPhone(loginBean.data.phone)
        SessionStore.setUserName(loginBean.data.nickname)
        // LoginEvent goes out before the IM login starts, so listeners see the new SessionStore
        // values but not yet a logged-in IM client.
        EventBusUtils.postEvent(LoginEvent())
        showToast("登录成功")

        saveChatUserAndLoginIm()
        // finish runs right after the asynchronous IM login is started, so the EMCallBack may fire
        // after this screen is gone.
        finish()

    }

    // Stores the current user as a ChatUser built from SessionStore values, then logs the IM
    // client in once.
    private fun saveChatUserAndLoginIm() {
        val box = BaseApplication.boxStore.boxFor(ChatUser::class.java)
        val user = ChatUser()
        user.setUserName(SessionStore.imUsername)
        user.setNickName(SessionStore.userName)
        user.setAvatar(SessionStore.iconUrl)
        // The same IM user name always yields the same id, so a repeated login puts over the
        // existing row instead of adding one.
        user.setId(user.getUserName().hashCode().toLong())
        box.put(user)

        // Login is skipped when the client reports an earlier login, so the stored IM credentials
        // are used only for a first login.
        if (!EMClient.getInstance().isLoggedInBefore()){
            val userName = SessionStore.imUsername
            val password = SessionStore.imPassword

            EMClient.getInstance().login(userName,password,object: EMCallBack{
                override fun onSuccess() {
                    // Runs after finish(); the IM data does not need this screen.
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Logger.d("登录成功")
                }

                override fun onError(code: Int, message: String) {
                    // A failure is only logged; the session values written earlier stay in
                    // SessionStore.
                    Logger.d("登录失败$code$message")
                }

                override fun onProgress(progress: Int, status: String) {
                }

            })
        }

    }
}
