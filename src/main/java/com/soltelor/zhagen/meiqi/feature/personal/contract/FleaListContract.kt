package com.soltelor.zhagen.meiqi.feature.personal.contract

import com.soltelor.zhagen.meiqi.model.FleaListBean
import com.raltetia.baselib.base.BaseStateView

interface FleaListContract {
    /**
     * Same shape as the other list views: a cancelled collection, a failed load-more, then the parsed response.
     */
    interface FleaListView : BaseStateView {
        fun onCollectionCancelled()
        fun onLoadMoreFailed()

        fun showFleas(fleaListBean: FleaListBean)
    }
}
