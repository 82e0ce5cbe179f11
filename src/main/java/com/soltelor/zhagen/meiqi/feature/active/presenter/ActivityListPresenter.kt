/*
 * Presenter that fetches the activity list and one activity's sign-up status from
 * ContentApiFactory.apiService and hands the results to the ActivityView. For the list, it
 * switches the view's state host between empty, error and content depending on whether the call is
 * a first load, a refresh or a load-more.
 */
package com.soltelor.zhagen.meiqi.feature.active.presenter

import com.soltelor.zhagen.meiqi.feature.active.contract.ActivityContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithCallbacks
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.raltetia.baselib.base.BasePresenter

class ActivityListPresenter(
    var view: ActivityContract.ActivityView
) : BasePresenter() {
    fun loadJoinStatus(activityId: String) {
        val imp = ContentApiFactory.apiService.getActivitySignStatus(activityId)
        imp.requestWithMsg(view) { bean ->
            view.showJoinResult(bean, activityId)
        }
    }

    /**
     * 加载活动数据.
     *
     * @param type      活动类型
     * @param page      页码
     * @param refresh   是否是刷新
     * @param isLoadMore 是否是加载更多
     */
    fun loadActivities(type: Int, page: Int, refresh: Boolean, isLoadMore: Boolean) {
        val httpCall = ContentApiFactory.apiService
            .getActivityList(type, page)


        httpCall.requestWithCallbacks(view, {
            // The empty state replaces the page only on a first load; with refresh or isLoadMore
            // set, the list already shown stays in place.
            if (!refresh and !isLoadMore) {
                view.getStateHost()?.showEmpty()
            }
        }, {
            // A failed load-more keeps the current list instead of showing the error page, and
            // onLoadFailed is told in both cases which kind of load failed.
            if (!isLoadMore) {
                view.getStateHost()?.showError()
            }
            view.onLoadFailed(isLoadMore)
        }, {
            view.getStateHost()?.showContent()
            view.showActivity(it, refresh)
        })

    }
}
