/*
 * Loads one page of stories of a given type and maps the request's start, failure and success onto
 * the view's state host and callbacks.
 */
package com.soltelor.zhagen.meiqi.feature.meiqi.presenter

import com.soltelor.zhagen.meiqi.feature.meiqi.contract.MeiQiListContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithCallbacks
import com.raltetia.baselib.base.BasePresenter

class MeiQiListPresenter(private val view: MeiQiListContract.MeiQiListView) : BasePresenter() {


    fun getView(): MeiQiListContract.MeiQiListView {
        return this.view
    }

    fun loadList(type: Int, page: Int, isLoadMore: Boolean, isRefresh: Boolean) {

        val apiService = ContentApiFactory.apiService

        // callbacks in order: start, error, success
        apiService.getStoryList(type, page).requestWithCallbacks(view, {
            // Only a first load, neither load-more nor refresh, switches to the empty screen at
            // start; the other two keep the current list visible.
            if (!isLoadMore && !isRefresh) {
                view.getStateHost()?.showEmpty()
            }
        }, {
            // A failed load-more keeps the list shown, while onLoadFailed runs on every failure.
            if (!isLoadMore) {
                view.getStateHost()?.showError()
            }
            view.onLoadFailed()
        }, { bean ->
            view.getStateHost()?.showContent()
            view.showList(bean, isRefresh)
        })
    }
}
