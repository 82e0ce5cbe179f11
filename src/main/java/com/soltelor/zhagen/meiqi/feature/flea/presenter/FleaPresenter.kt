/*
 * Loads one page of the goods list and moves the screen's state host between loading, error and
 * content around that request.
 */
package com.soltelor.zhagen.meiqi.feature.flea.presenter

import com.soltelor.zhagen.meiqi.feature.flea.contract.FleaListContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithCallbacks
import com.raltetia.baselib.base.BasePresenter

class FleaPresenter(
    var view: FleaListContract.FleaListView
) : BasePresenter() {

    /**
     * 加载商品数据.
     *
     * @param type      列表类型 1最新 2热门
     * @param page      页码
     * @param refresh   是否是刷新
     * @param isLoadMore 是否是加载更多
     */
    fun loadGoodsList(type: Int, page: Int, refresh: Boolean, isLoadMore: Boolean) {
        val httpCall = ContentApiFactory.apiService
            .getGoodsList(type, page)


        httpCall.requestWithCallbacks(view, {
            // The full-screen loading state is only for a first load: a refresh or load-more
            // request skips it, so refresh=true shows nothing here.
            if (!refresh and !isLoadMore) {
                view.getStateHost()?.showLoading()
            }
        }, {
            // A failed load-more keeps the items already shown instead of switching to the error
            // page; the view still hears of the failure through onLoadFailed.
            if (!isLoadMore) {
                view.getStateHost()?.showError()
            }
            view.onLoadFailed(isLoadMore)
        }, {
            view.getStateHost()?.showContent()
            view.onGoodsLoaded(it, refresh)
        })

    }
}
