/*
 * Declares the view callbacks for the activity list: load failure with whether it was a load-more,
 * page results, and the outcome of joining a given activity.
 */
package com.soltelor.zhagen.meiqi.feature.active.contract

import com.soltelor.zhagen.meiqi.model.ActivityBean
import com.soltelor.zhagen.meiqi.model.JoinStatusBean
import com.raltetia.baselib.base.BaseStateView

interface ActivityContract {
    /**
     * showActivity also gets whether the page came from a pull-to-refresh.
     */
    interface ActivityView : BaseStateView {
        fun onLoadFailed(loadMore: Boolean)
        fun showActivity(activityBean: ActivityBean,refresh:Boolean)
        fun showJoinResult(joinStatusBean: JoinStatusBean,activityId:String)
    }
}
