package com.soltelor.zhagen.meiqi.feature.active.contract

import com.soltelor.zhagen.meiqi.model.ActivityBean
import com.soltelor.zhagen.meiqi.model.JoinStatusBean
import com.raltetia.baselib.base.BaseStateView

interface ActivityContract {
    /**
     * showActivity also gets the login state so the view can render accordingly.
     */
    interface ActivityView : BaseStateView {
        fun showProgress(show: Boolean)
        fun showActivity(activityBean: ActivityBean,isLogin:Boolean)
        fun showJoinResult(joinStatusBean: JoinStatusBean,type:String)
    }
}
