package com.soltelor.zhagen.meiqi.feature.personal.contract

import com.soltelor.zhagen.meiqi.model.MeiQiListBean
import com.raltetia.baselib.base.BaseStateView

interface MeiQiListContract {
    /**
     * showEmpty is separate, and showMeiQiList also takes a flag for whether to show the empty
     * state.
     */
    interface  MeiQiListView : BaseStateView{
         fun   loadMore()

        fun   showEmpty()

        fun   showMeiQiList(publishListBean: MeiQiListBean, isShowEmpty: Boolean)
    }
}
