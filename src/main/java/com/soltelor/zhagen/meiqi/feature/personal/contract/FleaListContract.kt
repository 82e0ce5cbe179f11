package com.soltelor.zhagen.meiqi.feature.personal.contract

import com.soltelor.zhagen.meiqi.model.FleaListBean
import com.raltetia.baselib.base.BaseStateView

interface FleaListContract {
    /**
     * Same shape as the other list views: load, load more, then show the parsed response.
     */
    interface FleaListView : BaseStateView {
        fun tryLoadData()
        fun loadMore()

        fun showFleas(fleaListBean: FleaListBean)
    }
}
