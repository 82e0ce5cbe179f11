/*
 * Sends two actions on a goods item, taking it off the shelf and deleting it, each by id. The view
 * is told only from each request's success callback.
 */
package com.soltelor.zhagen.meiqi.feature.personal.presenter

import com.soltelor.zhagen.meiqi.feature.personal.contract.UserPageContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.raltetia.baselib.base.BasePresenter

class GoodsDetailsPresenter(val view: UserPageContract.UserPageView) : BasePresenter() {

    /**
     * 下架商品，成功后 onGoodsTakenOff()
     */
    fun takeOffShelf(goodsId: String) {
        val api = ContentApiFactory.apiService
        // Nothing in this presenter runs on failure; any message is left to requestWithMsg.
        api.takeGoodsOffline(goodsId).requestWithMsg(view) {
            view.onGoodsTakenOff()
        }
    }

    /**
     * 删除商品，成功后 onGoodsDeleted()
     */
    fun deleteGoods(goodsId: String) {
        val api = ContentApiFactory.apiService
        api.deleteGoods(goodsId).requestWithMsg(view) {
            view.onGoodsDeleted()
        }
    }
}
