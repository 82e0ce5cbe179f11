/*
 * Loads pages of collected goods and cancels a goods collection. The first page sends progress and
 * errors to the state host, while a failed later page goes to onLoadMoreFailed.
 */
package com.soltelor.zhagen.meiqi.feature.personal.presenter

import com.soltelor.zhagen.meiqi.feature.personal.contract.FleaListContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithCallbacks
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.raltetia.baselib.base.BasePresenter

class CollectionGoodsPresenter(val view: FleaListContract.FleaListView) : BasePresenter() {
    fun loadGoods(page: Int, isLoadMore: Boolean) {
        val api = ContentApiFactory.apiService
        api.getCollectedGoods(page).requestWithCallbacks(
            view,
            {
                if (!isLoadMore) view.getStateHost()?.showLoading()
            }, {
            if (isLoadMore) view.onLoadMoreFailed() else view.getStateHost()?.showError()
        }
        ) {
            view.getStateHost()?.showContent()
            view.showFleas(it)
        }
    }

    /**
     * 取消商品收藏（商品收藏类型为 1，同 FleaDetailsPresenter）
     */
    fun cancelCollection(marketId: String) {
        val api = ContentApiFactory.apiService
        // onCollectionCancelled is called only from the success callback, so the view is not told
        // when the cancel fails.
        api.cancelCollection(1, marketId).requestWithMsg(view) {
            view.onCollectionCancelled()
        }
    }
}
