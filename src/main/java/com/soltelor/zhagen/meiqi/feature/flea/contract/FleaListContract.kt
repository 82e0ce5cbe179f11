/*
 * Declares the callbacks FleaPresenter drives for the goods list: a loaded page, or a failure
 * flagged as first load or load-more.
 */
package com.soltelor.zhagen.meiqi.feature.flea.contract

import com.soltelor.zhagen.meiqi.model.FleaListBean
import com.raltetia.baselib.base.BaseStateView

interface FleaListContract {
    /**
     * onGoodsLoaded gets the whole parsed page and whether it was a pull-to-refresh.
     */
    interface FleaListView : BaseStateView {
        fun onGoodsLoaded(data: FleaListBean, refresh: Boolean)
        fun onLoadFailed(loadMore: Boolean)
    }
}
