/*
 * Runs the goods details requests and reports each result to the view: the chat partner to
 * message, and the collection state as read or changed. Every request is built from
 * ContentApiFactory.apiService and handed to the shared request helpers, whose final block
 * receives the parsed response.
 */
package com.soltelor.zhagen.meiqi.feature.flea.presenter

import com.soltelor.zhagen.meiqi.feature.flea.contract.FleaContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.soltelor.zhagen.meiqi.requestWithToast
import com.raltetia.baselib.base.BasePresenter

/**
 * Collection type 1 is goods; activities use 2 (ActyDetailsPresenter).
 */
class FleaDetailsPresenter(val view: FleaContract.FleaDetailsView) : BasePresenter() {
    private val goodsType = 1

    fun loadChatUser(goodsId: String) {
        val imp = ContentApiFactory.apiService.getGoodsChatUser(goodsId)
        imp.requestWithMsg(view) { bean ->
            view.startChat(bean)
        }
    }

    /**
     * 获取收藏状态
     */
    fun loadCollectionState(goodsId: String) {
        val imp = ContentApiFactory.apiService.getCollectionStatus(goodsType, goodsId)
        // Read with no toast; any nonzero isCollect, not only 1, counts as collected.
        imp.requestWithToast(view, isToast = false) { bean ->
            view.updateCollectionState(bean.data.isCollect != 0)
        }
    }

    /**
     * 添加或取消收藏
     */
    fun changeCollection(isCollection: Boolean, goodsId: String) {
        // On success the view gets the state that was requested, not one read back from the
        // server, so the button follows what the user asked for.
        if (isCollection) {
            val imp = ContentApiFactory.apiService.addCollection(goodsType, goodsId)
            imp.requestWithToast(view, isToast = true) { bean ->
                view.updateCollectionState(isCollection)
            }
        } else {
            val imp = ContentApiFactory.apiService.cancelCollection(goodsType, goodsId)
            imp.requestWithToast(view, isToast = true) { bean ->
                view.updateCollectionState(isCollection)
            }
        }
    }
}
