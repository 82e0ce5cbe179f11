package com.soltelor.zhagen.meiqi.feature.active.contract

import com.soltelor.zhagen.meiqi.model.JoinChatBean
import com.soltelor.zhagen.meiqi.model.JoinStatusBean
import com.raltetia.baselib.base.BaseView

/**
 * View callbacks for activity details: collection state, then the chat result or the join status.
 */
interface JoinContract {
    interface JoinView : BaseView {
        fun updateCollectionState(isCollected: Boolean)
        fun showJoinChat(joinChatBean: JoinChatBean)
        fun showJoinStatus(joinStatusBean: JoinStatusBean)
    }
}
