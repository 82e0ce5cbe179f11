package com.soltelor.zhagen.meiqi.feature.active.contract

import com.soltelor.zhagen.meiqi.model.JoinChatBean
import com.soltelor.zhagen.meiqi.model.JoinStatusBean
import com.raltetia.baselib.base.BaseView

/**
 * View callbacks for joining: progress toggling, then the chat result or the join status.
 */
interface JoinContract {
    interface JoinView : BaseView {
        fun showProgress(show: Boolean)
        fun showJoinChat(joinChatBean: JoinChatBean)
        fun showJoinStatus(joinStatusBean: JoinStatusBean)
    }
}
