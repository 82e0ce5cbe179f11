/*
 * Loads pages of service messages and sends the request's start, failure and success to the view's
 * state host and its list.
 */
package com.soltelor.zhagen.meiqi.feature.main.presenter

import com.soltelor.zhagen.meiqi.feature.main.contract.ServiceContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithCallbacks
import com.raltetia.baselib.base.BasePresenter

class ServiceTipsPresenter (val view: ServiceContract.ServiceView) : BasePresenter() {
    /**
     * Each call requests one page. On success the state host switches to content before the page
     * is passed to showServiceTips, for the first load and load-more alike.
     */
    fun loadServiceTips(page:Int,isLoadMore:Boolean){
        // On a load-more request the state host keeps showing the list: progress and error pages
        // appear only for the first page.
        ContentApiFactory.apiService.getMessageList(page).requestWithCallbacks(view,onStart = {
            if(!isLoadMore)view.getStateHost()?.showLoading()},onFail = {
            if(!isLoadMore)view.getStateHost()?.showError()else view.showLoading()
        },onSuccess = {view.getStateHost()?.showContent();view.showServiceTips(it)}
        )
    }


}
