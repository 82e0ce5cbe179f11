/*
 * Requests getWebUrl and passes the whole response to H5View.showH5Data, forwarding the false flag
 * to requestWithToast just as MainPresenter does for its quiet requests.
 */
package com.soltelor.zhagen.meiqi.feature.main.presenter

import com.soltelor.zhagen.meiqi.api.ContentApi
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.feature.main.contract.H5Contract.H5View
import com.soltelor.zhagen.meiqi.requestWithToast
import com.raltetia.baselib.base.BasePresenter

class H5Presenter(val view: H5View) : BasePresenter() {
    fun loadH5Data() {
        ContentApiFactory.apiService.getWebUrl().requestWithToast(view, false, onSuccess = { data ->
            view.showH5Data(data)
        })
    }
}
