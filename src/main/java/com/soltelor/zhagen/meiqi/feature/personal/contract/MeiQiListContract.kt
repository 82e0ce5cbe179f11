package com.soltelor.zhagen.meiqi.feature.personal.contract

import com.soltelor.zhagen.meiqi.model.MeiQiListBean
import com.raltetia.baselib.base.BaseStateView

interface MeiQiListContract {
    /**
     * onStoryDeleted follows a deletion; showMeiQiList also takes whether the page was a
     * load-more.
     */
    interface  MeiQiListView : BaseStateView{
         fun   onLoadMoreFailed()

        fun   onStoryDeleted()

        fun   showMeiQiList(publishListBean: MeiQiListBean, isLoadMore: Boolean)
    }
}
