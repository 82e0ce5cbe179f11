/*
 * Drives a paged list of the user's goods and the flow for taking one item off sale. loadGoods
 * fetches a page and switches the view's state host between empty, error and content.
 * confirmOffShelf asks with a dialog, and only its positive button reaches onConfirmOffShelf,
 * which calls the API and then notifies the view.
 */
package com.soltelor.zhagen.meiqi.feature.personal.presenter

import android.app.AlertDialog
import android.content.DialogInterface
import com.soltelor.zhagen.meiqi.feature.personal.contract.GoodsUpContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithCallbacks
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.raltetia.baselib.base.BasePresenter

class GoodsOffShelfPresenter(val view: GoodsUpContract.GoodsUpView) : BasePresenter() {
    fun loadGoods(page: Int, isLoadMore: Boolean) {
        val api = ContentApiFactory.apiService
        api.getUserGoodsList(page, 1).requestWithCallbacks(
            view,
            {
                // On a load-more call this does nothing, so rows already on screen stay visible.
                if (!isLoadMore) view.getStateHost()?.showEmpty()
            }, {
            // A load-more failure goes to the view instead of replacing the page with the error
            // state.
            if (isLoadMore) view.onLoadMoreFailed() else view.getStateHost()?.showError()
        }
        ) {
            view.getStateHost()?.showContent()
            view.showGoodsUp(it)
        }
    }

    fun confirmOffShelf(goodsId: String) {
        AlertDialog.Builder(view.getRxActivity())
            .setMessage("确定下架商品吗？")
            .setPositiveButton(
                "",
                DialogInterface.OnClickListener { dialogInterface, i ->
                    onConfirmOffShelf(goodsId)
                    dialogInterface.dismiss()
                }
            ).setNegativeButton(
                "",
                DialogInterface.OnClickListener { dialogInterface, i ->
                    dialogInterface.dismiss()
                }
            ).show()
    }

    private fun onConfirmOffShelf(goodsId: String) {
        val api = ContentApiFactory.apiService
        api.takeGoodsOffline(goodsId).requestWithMsg(view) {
            view.onGoodsTakenOff()
        }
    }
}
