package com.soltelor.zhagen.meiqi.feature.personal.presenter

import com.soltelor.zhagen.meiqi.feature.personal.contract.UserPageContract
import com.soltelor.zhagen.meiqi.network.SecondApiFactory
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.raltetia.baselib.base.BasePresenter

class GoodsDetailsPresenter(val view: UserPageContract.UserPagePresenter) : BasePresenter() {

    /**
     * 下架商品，成功后 release()
     */
    fun takeOffShelf(goodsId: String) {
        val api = SecondApiFactory.apiService
        api.takeGoodsOffline(goodsId).requestWithMsg(view) {
            view.release()
        }
    }

    /**
     * 删除商品，成功后 fetchData()
     */
    fun deleteGoods(goodsId: String) {
        val api = SecondApiFactory.apiService
        api.deleteGoods(goodsId).requestWithMsg(view) {
            view.fetchData()
        }
    }
}
