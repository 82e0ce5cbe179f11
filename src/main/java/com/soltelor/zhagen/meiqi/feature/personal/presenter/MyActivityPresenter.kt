/*
 * Loads pages of activities the user has joined, filtered by a type value, and fetches chat
 * details for one activity. Each result goes to the view, and first-page loads also switch the
 * state host between empty, error and content.
 */
package com.soltelor.zhagen.meiqi.feature.personal.presenter

import com.soltelor.zhagen.meiqi.feature.personal.contract.MyActyContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithCallbacks
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.raltetia.baselib.base.BasePresenter

class MyActivityPresenter(val view: MyActyContract.MyActyView) : BasePresenter() {

    fun loadMyActivities(type: Int, page: Int, isLoadMore: Boolean) {
        val api = ContentApiFactory.apiService
        api.getJoinedActivities(page, type).requestWithCallbacks(
            view,
            {
                if (!isLoadMore) view.getStateHost()?.showEmpty()
            }, {
            // Only a first-page load shows the error state; a load-more failure goes to the view.
            if (!isLoadMore) view.getStateHost()?.showError() else view.onLoadMoreFailed()
        }
        ) {
            view.getStateHost()?.showContent()
            view.showMyActy(it)
        }
    }

    fun loadChatInfo(activityId: String) {
        val api = ContentApiFactory.apiService
        api.joinActivityChat(activityId).requestWithMsg(view) {
            view.showChat(it)
        }
    }

}
