/*
 * Lets the user change their nickname. The "name" extra fills the input unless it equals the
 * default "美栖用户". The confirm button sends the trimmed text to the settings API. When the response
 * block runs, the name is saved to the session store, returned to the caller with result code
 * 2000, and written as a ChatUser row to the local box before the screen closes.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.content.Intent
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.getTrimmedText
import com.soltelor.zhagen.meiqi.network.UserSettingsApiFactory
import com.soltelor.zhagen.meiqi.requestWithCallbacks
import com.hyphenate.chat.EMClient
import com.raltetia.baselib.base.BaseApplication
import com.raltetia.baselib.base.BaseTitleActivity
import com.raltetia.baselib.model.ChatUser
import kotlinx.android.synthetic.main.activity_change_username.*

/**
 * 修改昵称
 */
class ChangeUserNameActivity : BaseTitleActivity() {


    override fun getContentLayoutId(): Int = R.layout.activity_change_username

    override fun initExtra() {


        //初始化标题
        initTitle()
        // 初始化昵称显示
        setupNameInput()
        //初始化点击事件
        bindClickListeners()
    }

    /**
     * 初始化昵称输入框
     */
    private fun setupNameInput() {
        // Without a "name" extra, the field stays empty and no selection is set.
        val name = intent.getStringExtra("name") ?: return
        if (name != "美栖用户") {
            act_change_username_et_name.setText(name)
            // Puts the cursor after the last character of the prefilled name.
            act_change_username_et_name.setSelection(name.length)
        }
    }


    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        act_change_userName_btn_sure.setOnClickListener {
            val name = act_change_username_et_name.getTrimmedText()
            updateNickname(name)
        }
    }

    /**
     * 更新昵称
     */
    private fun updateNickname(username: String) {
        UserSettingsApiFactory.apiService.setNickname(username).requestWithCallbacks(this) {
            SessionStore.setUserName(username)
            val intent = Intent().apply {
                putExtra("name", username)
            }
            // Result code 2000 carries the new name under "name", the same key this screen reads
            // on entry.
            setResult(2000, intent)
            showToast("修改昵称成功")


            val boxStore = BaseApplication.boxStore
                .boxFor(ChatUser::class.java)
            val chatUser = ChatUser()
            chatUser.userName = EMClient.getInstance().currentUser
            chatUser.nickName = username
            chatUser.avatar = SessionStore.iconUrl
            // The id is the hash of the chat user name, so repeated saves for the same account
            // reuse one id rather than adding new rows.
            chatUser.id = chatUser.userName.hashCode().toLong()
            boxStore.put(chatUser)


            finish()
        }


    }

    /**
     * 初始化标题
     */
    private fun initTitle() {
        setTitle("修改昵称")
    }
}
