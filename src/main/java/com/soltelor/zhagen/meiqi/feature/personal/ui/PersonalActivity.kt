/*
 * Shows the signed-in user's profile and lets them change avatar, name, gender and birthday or log
 * out, with PersonalPresenter doing the work and calling back the view methods here. Profile data
 * arrives through showPersonInfo. An avatar taken by camera or chosen from the gallery in a bottom
 * dialog goes to uploadAvatar. updateAvatar then stores the new URL in the session and in the
 * local ChatUser record, and shows it on screen. Name edits happen in ChangeUserNameActivity and
 * come back through onActivityResult.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Button
import cn.jpush.android.api.JPushInterface
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.event.LogoutEvent
import com.soltelor.zhagen.meiqi.common.ImageLoader
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.im.ui.DemoHelper
import com.soltelor.zhagen.meiqi.feature.personal.contract.PersonInfoContract
import com.soltelor.zhagen.meiqi.feature.personal.presenter.PersonalPresenter
import com.soltelor.zhagen.meiqi.getTrimmedText
import com.soltelor.zhagen.meiqi.maskPhone
import com.soltelor.zhagen.meiqi.model.PersonInfoBean
import com.soltelor.zhagen.meiqi.widget.nicedialog.BaseNiceDialog
import com.soltelor.zhagen.meiqi.widget.nicedialog.DialogHelper
import com.soltelor.zhagen.meiqi.widget.nicedialog.ViewConvertListener
import com.soltelor.zhagen.meiqi.widget.nicedialog.ViewHolder
import com.hyphenate.chat.EMClient
import com.raltetia.baselib.base.BaseApplication
import com.raltetia.baselib.base.BasePhotoActivity
import com.raltetia.baselib.model.ChatUser
import com.raltetia.baselib.utils.ActivityDateUtils
import com.raltetia.baselib.utils.EventBusUtils
import kotlinx.android.synthetic.main.activity_personal.*

/**
 * 个人信息
 */
class PersonalActivity : BasePhotoActivity(), PersonInfoContract.PersonInfoView {
    // Logout completion. The push alias, session and IM login are cleared before LogoutEvent is
    // posted and the screen closes, so keep the event after the clears.
    override fun onLoggedOut() {
        JPushInterface.setAlias(applicationContext, "", null)
        //清除session
        SessionStore.clearSession()
        // 退出环信登录状态
        DemoHelper.getInstance().logout(true, null)
        EventBusUtils.postEvent(LogoutEvent())
        finish()
    }

    // Request code for the name screen; its reply is accepted only with result code 2000 and
    // non-null data.
    private val CHANGE_NAME_REQUEST_CODE = 1000

    private lateinit var personalPresenterImp: PersonalPresenter
    override fun initExtra() {
        initTitle()
        // The listeners reach the presenter only when clicked, so they can be attached before
        // initPresenter creates it.
        setupListeners()
        initPresenter()
    }

    private fun initPresenter() {
        personalPresenterImp = PersonalPresenter(this)
        personalPresenterImp.loadInfo()
    }

    /**
     * 初始化标题栏
     */
    private fun initTitle() {
        setTitle("个人中心")
    }

    private fun setupListeners() {
        //设置头像
        act_personal_rl_choosePhoto.setOnClickListener {
            // Each button of the bottom dialog is wired in convert: camera and gallery close the
            // dialog before opening, and cancel only closes it.
            DialogHelper.getInstance().showBottomDialog(R.layout.dialog_choose_photo, supportFragmentManager, object : ViewConvertListener() {
                override fun convert(holder: ViewHolder?, dialog: BaseNiceDialog?) {
                    holder?.getView<Button>(R.id.dialog_choosephoto_camera)?.setOnClickListener {
                        dialog?.dismiss()
                        this@PersonalActivity.openCamera(0)
                    }
                    holder?.getView<Button>(R.id.dialog_choosephoto_galley)?.setOnClickListener {
                        dialog?.dismiss()
                        this@PersonalActivity.openGallery(0)
                    }
                    holder?.getView<Button>(R.id.dialog_choosephoto_cancel)?.setOnClickListener(DismissDialogListener(dialog))
                }
            })
        }
        //修改姓名
        act_personal_rl_changeUserName.setOnClickListener {
            val bundle = Bundle()
            // The trimmed name on screen goes to the edit screen under the key name, and the
            // edited one comes back under the same key.
            bundle.putString("name", act_personal_tv_name.getTrimmedText())
            ActivityDateUtils.startActivityForResultWithBundle(this, ChangeUserNameActivity::class.java, CHANGE_NAME_REQUEST_CODE, bundle)
        }
        // Gender and birthday changes pass the text currently shown to the presenter.
        act_personal_rl_changeSex.setOnClickListener { personalPresenterImp.updateSex(act_personal_tv_sex.getTrimmedText()) }
        act_personal_rl_changeBirthday.setOnClickListener { personalPresenterImp.updateBirthday(act_personal_tv_birthday.getTrimmedText()) }

        //退出登录
        act_personal_btn_loginOut.setOnClickListener { personalPresenterImp.logout() }
    }


    override fun onPhotoResult(requestCode: Int, path: String?, bitmap: Bitmap?) {
        // The path must be non-null, because !! throws otherwise.
        personalPresenterImp.uploadAvatar(path!!)
    }

    override fun showBirthday(birthday: String) {
        act_personal_tv_birthday.text = birthday
    }

    override fun showSex(sex: String) {
        act_personal_tv_sex.text = sex
    }

    override fun updateAvatar(photoUrl: String) {
        // The new URL goes first to the session, then into the IM user record, and finally onto
        // the screen.
        SessionStore.setIconUrl(photoUrl)
        //环信信息更新
        val box = BaseApplication.boxStore.boxFor(ChatUser::class.java)
        val chatUser = ChatUser()
        chatUser.userName = EMClient.getInstance().currentUser
        chatUser.nickName = SessionStore.userName
        chatUser.setAvatar(photoUrl)
        // The id is the hash of the IM user name, so for one user every update puts to the same id
        // and replaces that record.
        chatUser.setId(chatUser.userName.hashCode().toLong())
        box.put(chatUser)

        //加载头像
        ImageLoader.loadImage(mContext, act_personal_iv_icon, photoUrl)
    }

    override fun showPersonInfo(info: PersonInfoBean) {
        // A null or empty nickname shows a fallback label.
        if (info.data.user.nickname == null || info.data.user.nickname.length == 0) {
            act_personal_tv_name.text = "美栖用户"
        } else {
            act_personal_tv_name.text = info.data.user.nickname
        }
        // Gender 0 or 1 shows 男, and any other value, such as 2, shows 女.
        if (info.data.user.gender == 0 || info.data.user.gender == 1) {
            act_personal_tv_sex.text = "男"
        } else {
            act_personal_tv_sex.text = "女"
        }
        // 0 means no birthday; otherwise the value is scaled by 1000 before formatting, so 86400
        // becomes 86400000.
        if (info.data.user.birthday == 0L) {
            act_personal_tv_birthday.text = "请选择日期"
        } else {
            act_personal_tv_birthday.text = ActivityDateUtils.formatChineseDate(info.data.user.birthday * 1000)
        }
        if (info.data.user.avatar == null || info.data.user.avatar.length == 0) {
            act_personal_iv_icon.setImageResource(R.drawable.porfile_icon_load)
        } else {
            // The stored avatar is a path joined onto fileUserUrlDomain to form the load address.
            ImageLoader.loadImage(mContext, act_personal_iv_icon, info.data.fileUserUrlDomain + info.data.user.avatar)
        }
        // The masked number is shown and the full one is saved to the session; a null phone leaves
        // both as they were.
        if (info.data.user.phone != null) {
            act_personal_tv_phone.text = maskPhone(info.data.user.phone)
            SessionStore.setPhone(info.data.user.phone)
        }
    }


    //成功返回

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CHANGE_NAME_REQUEST_CODE && resultCode == 2000) {
            if (data != null) {
                val name = data.getStringExtra("name")
                act_personal_tv_name.text = name
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_personal
    }
}
