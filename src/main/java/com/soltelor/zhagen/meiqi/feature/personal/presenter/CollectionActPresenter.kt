/*
 * Loads pages of the user's collected activities and removes an activity from the collection. The
 * request helper takes three callbacks in order: start, failure and success.
 */
package com.soltelor.zhagen.meiqi.feature.personal.presenter

import com.soltelor.zhagen.meiqi.feature.personal.contract.CollectionActyContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithCallbacks
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.raltetia.baselib.base.BasePresenter

class CollectionActPresenter(val view: CollectionActyContract.CollectionActyView) : BasePresenter() {
    fun loadCollections(page: Int, isLoadMore: Boolean) {
        val api = ContentApiFactory.apiService
        api.getCollectedActivities(page).requestWithCallbacks(
            view,
            {
                if (!isLoadMore) view.getStateHost()?.showLoading()
            }, {
            // A failed load-more leaves the list on screen and tells the view through
            // onLoadMoreFailed. Only a failed first page switches to the error state.
            if (isLoadMore) view.onLoadMoreFailed() else view.getStateHost()?.showError()
        }
        ) {
            view.getStateHost()?.showContent()
            view.showCollections(it)
        }
    }

    /**
     * 取消活动收藏（活动收藏类型为 2）
     */
    fun removeCollection(activityId: String) {
        val api = ContentApiFactory.apiService
        api.cancelCollection(2, activityId).requestWithMsg(view) {
            view.onCollectionCancelled()
        }
    }
}
