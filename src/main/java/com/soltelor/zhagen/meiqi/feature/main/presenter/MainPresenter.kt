/*
 * Loads the home screen data and service tips into MainView and keeps the stored login token in
 * step with the server. init runs the token check, which compares a stored formatted time with the
 * current one and calls checkToken only when they differ. Both server answers then store the new
 * time, so the check does not repeat until the formatted value changes again. loadMainData shows a
 * loading dialog only on a first load and falls back to an empty state on failure.
 */
package com.soltelor.zhagen.meiqi.feature.main.presenter

import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.api.ContentApi
import com.soltelor.zhagen.meiqi.api.LoginApi
import com.soltelor.zhagen.meiqi.network.LoginApiFactory
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.feature.main.contract.MainContract.MainView
import com.soltelor.zhagen.meiqi.requestWithCallbacks
import com.soltelor.zhagen.meiqi.requestWithToast
import com.raltetia.baselib.base.BasePresenter
import com.raltetia.baselib.http.constant.CodeStatus
import com.raltetia.baselib.utils.ActivityDateUtils
import com.raltetia.baselib.utils.NetworkUtils
import com.raltetia.baselib.utils.ToastUtils

class MainPresenter(val view: MainView) : BasePresenter() {


    fun init() {
        checkTokenExpiry()
    }

    fun loadMainData(isRefresh: Boolean) {
        val mainDataObs = ContentApiFactory.apiService.getMainData()
        // The three lambdas run at start, on error and on success; a refresh skips the loading
        // dialog, and the error path shows a toast only when no network is available.
        mainDataObs.requestWithCallbacks(view, {
            if (!isRefresh) {
                view.showLoading("加载中...")
            }
        }, {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.show("连接失败,请检查网络状况!")
            }
            view.hideLoading()
            view.showEmptyState()
        }, {
            view.hideLoading()
            view.showMainData(it, isRefresh)
        })
    }

    fun loadServiceTips() {
        ContentApiFactory.apiService.getMessageList(1).requestWithToast(view, false, onSuccess = { data ->
            view.showServiceTips(data)
        })
    }


    private fun checkTokenExpiry() {
        val currentTime = SessionStore.currentTime
        // No stored token means nothing to verify, and no time is recorded either.
        if (SessionStore.isTokenEmpty()) {
            return
        }
        // A first run with a token only records the time, so the server check starts on a later
        // launch whose formatted time differs.
        if (currentTime.isEmpty()) {
            SessionStore.setCurrentTime(ActivityDateUtils.formatCompactDate(System.currentTimeMillis()))
        } else if (ActivityDateUtils.formatCompactDate(System.currentTimeMillis()) != currentTime) {
            fetchToken()
        }
    }

    private fun fetchToken() {
        // A failed request never reaches onSuccess, so the stored time stays old and the next init
        // tries again.
        LoginApiFactory.apiService.checkToken(SessionStore.token).requestWithToast(view, false, onSuccess = { data ->
            if (data.data.isLogin == CodeStatus.SUCCESS) {
                SessionStore.setCurrentTime(ActivityDateUtils.formatCompactDate(System.currentTimeMillis()))
                SessionStore.setToken(data.data.userToken)
            } else {
                // Any answer other than SUCCESS clears the session, but it still records the time
                // so the check waits for the next change.
                SessionStore.setCurrentTime(ActivityDateUtils.formatCompactDate(System.currentTimeMillis()))
                SessionStore.clearSession()
            }
        })
    }

}
