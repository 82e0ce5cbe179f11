/*
 * Callbacks for the user's activity list: a loaded MyActyBean page, a failed load-more, and chat
 * details delivered as a JoinChatBean.
 */
package com.soltelor.zhagen.meiqi.feature.personal.contract

import com.soltelor.zhagen.meiqi.model.JoinChatBean
import com.soltelor.zhagen.meiqi.model.MyActyBean
import com.raltetia.baselib.base.BaseStateView

/**
 * Filename: com.soltelor.zhagen.meiqi.feature.personal.contract.MyActyContract
 */

interface MyActyContract {

    interface MyActyView : BaseStateView {

        fun showMyActy(myActyBean: MyActyBean)

        fun   onLoadMoreFailed()

        fun  showChat(joinChatBean: JoinChatBean)
    }

}
