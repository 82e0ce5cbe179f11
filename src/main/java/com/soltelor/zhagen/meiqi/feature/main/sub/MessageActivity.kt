/*
 * Hosts the conversation list under a "消息中心" title by placing a ConversationListFragment into the
 * R.id.fragment container of activity_message.
 */
package com.soltelor.zhagen.meiqi.feature.main.sub

import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.feature.im.ui.ConversationListFragment
import com.raltetia.baselib.base.BaseTitleActivity

class MessageActivity : BaseTitleActivity() {

    override fun initExtra() {
        initTitle()
        initFragment()
    }

    override fun getContentLayoutId(): Int = R.layout.activity_message

    private fun initTitle() {
        setTitle("消息中心")
    }

    private fun initFragment() {
        // replace swaps out any fragment already held in that container.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fragment, ConversationListFragment())
        fragmentTransaction.commit()
    }

}
