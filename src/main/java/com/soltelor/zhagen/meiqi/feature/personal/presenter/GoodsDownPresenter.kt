/*
 * Loads pages of the user's goods with type 2 and deletes an item by id. The first page moves the
 * state host through loading, error and content. Later pages report failure through
 * onLoadMoreFailed, so the existing list stays.
 */
package com.soltelor.zhagen.meiqi.feature.personal.presenter

import com.soltelor.zhagen.meiqi.feature.personal.contract.GoodsDownContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithCallbacks
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.raltetia.baselib.base.BasePresenter

/**
 * 下架商品列表；上架列表（GoodsOffShelfPresenter）请求 type 1，这里请求 type 2
 */
class GoodsDownPresenter(val view: GoodsDownContract.GoodsDownView) : BasePresenter() {
    fun loadGoods(page: Int, isLoadMore: Boolean) {
        val api = ContentApiFactory.apiService
        api.getUserGoodsList(page, 2).requestWithCallbacks(
            view,
            {
                if (!isLoadMore) view.getStateHost()?.showLoading()
            }, {
            if (isLoadMore) view.onLoadMoreFailed() else view.getStateHost()?.showError()
        }
        ) {
            view.getStateHost()?.showContent()
            view.showGoodsDown(it)
        }
    }

    fun deleteGoods(marketId: String) {
        val api = ContentApiFactory.apiService
        // Only onGoodsDeleted is called, from the success callback; reloading the list is up to
        // the view.
        api.deleteGoods(marketId).requestWithMsg(view) {
            view.onGoodsDeleted()
        }
    }
}
