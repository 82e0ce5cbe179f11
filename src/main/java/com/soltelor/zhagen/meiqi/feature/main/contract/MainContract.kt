/*
 * Declares the main screen's view. It can show main data with a refresh flag, show service tips,
 * or show an empty state.
 */
package com.soltelor.zhagen.meiqi.feature.main.contract

import com.soltelor.zhagen.meiqi.model.MainDataBean
import com.soltelor.zhagen.meiqi.model.ServiceTipsBean
import com.raltetia.baselib.base.BaseView

interface MainContract {

    interface MainView : BaseView{
        fun showMainData(data:MainDataBean,isRefresh:Boolean)
        fun showServiceTips(tipsBean: ServiceTipsBean)
        fun showEmptyState()
    }

}
