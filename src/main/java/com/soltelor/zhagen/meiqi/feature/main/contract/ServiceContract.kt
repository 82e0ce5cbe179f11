/*
 * Declares the service screen's view, a BaseStateView that can show loading and display service
 * tips.
 */
package com.soltelor.zhagen.meiqi.feature.main.contract

import com.soltelor.zhagen.meiqi.model.ServiceTipsBean
import com.raltetia.baselib.base.BaseStateView

interface ServiceContract {

    interface ServiceView : BaseStateView {
        fun showLoading()
        fun showServiceTips(tipsBean: ServiceTipsBean)
    }
}
