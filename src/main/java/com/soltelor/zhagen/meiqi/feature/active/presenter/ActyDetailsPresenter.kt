/*
 * Presenter for the activity details screen: each method makes one apiService call for the given
 * activityId and passes the response to JoinView. The calls cover sign-up status, the activity's
 * chat group and its collection state. All three collection calls pass the same first argument, 2,
 * alongside the id.
 */
package com.soltelor.zhagen.meiqi.feature.active.presenter

import com.soltelor.zhagen.meiqi.feature.active.contract.JoinContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.soltelor.zhagen.meiqi.requestWithToast
import com.raltetia.baselib.base.BasePresenter

class ActyDetailsPresenter(val view: JoinContract.JoinView) : BasePresenter() {
    fun checkJoinStatus(activityId: String) {
        val imp = ContentApiFactory.apiService.getActivitySignStatus(activityId)
        imp.requestWithMsg(view) { bean ->
            view.showJoinStatus(bean)
        }
    }

    fun loadChatGroup(activityId: String) {
        val imp = ContentApiFactory.apiService.joinActivityChat(activityId)
        imp.requestWithMsg(view, "") { bean ->
            view.showJoinChat(bean)
        }
    }

    /**
     * 获取收藏状态
     */
    fun loadCollectionStatus(activityId: String) {
        val imp = ContentApiFactory.apiService.getCollectionStatus(2, activityId)
        imp.requestWithToast(view, isToast = false) { bean ->
            if (bean.data.isCollect == 0) {
                view.updateCollectionState(false)
            } else {
                view.updateCollectionState(true)
            }
        }
    }

    /**
     * 添加或取消收藏
     */
    fun setCollection(activityId: String, isCollection: Boolean) {
        // The view gets the requested value only from the success callback. Adding and cancelling
        // both show a toast (isToast = true), unlike the silent status load above.
        if (isCollection) {
            val imp = ContentApiFactory.apiService.addCollection(2, activityId)
            imp.requestWithToast(view, isToast = true) { bean ->
                view.updateCollectionState(isCollection)
            }
        } else {
            val imp = ContentApiFactory.apiService.cancelCollection(2, activityId)
            imp.requestWithToast(view, isToast = true) { bean ->
                view.updateCollectionState(isCollection)
            }
        }
    }
}
