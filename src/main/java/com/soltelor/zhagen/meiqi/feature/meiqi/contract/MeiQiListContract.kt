/*
 * View callbacks for a paged story list: receive a loaded page with its refresh flag, or a load
 * failure.
 */
package com.soltelor.zhagen.meiqi.feature.meiqi.contract

import com.soltelor.zhagen.meiqi.model.MeiQiListBean
import com.raltetia.baselib.base.BaseStateView

interface MeiQiListContract {


    interface MeiQiListView : BaseStateView {

        fun showList(list: MeiQiListBean, isRefresh: Boolean)

        fun onLoadFailed()

    }

}
