/*
 * Receives each decoded BaseModel response and routes it by status: a status equal to
 * CodeStatus.SUCCESS hands the data to the subclass's onHandleSuccess, and any other status shows
 * the server message as a toast. Network and parsing failures arrive in onError, which runs the
 * failError hook before choosing a toast text from the exception type.
 */
package com.raltetia.baselib.http.observer

import com.orhanobut.logger.Logger
import com.google.gson.JsonParseException
import com.raltetia.baselib.http.constant.CodeStatus
import com.raltetia.baselib.http.entity.BaseModel
import com.raltetia.baselib.utils.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 *  处理HTTP请求的基础订阅者
 */
abstract class BaseModelObserver<T> : Observer<BaseModel<T>> {

    /**
     * Kept from onSubscribe so a subclass can dispose the request later.
     */
    var mDisposable: Disposable? = null

    //处理响应成功后的结果
    protected abstract fun onHandleSuccess(t: T?)

    override fun onSubscribe(d: Disposable) {
        mDisposable = d
        OnBegin()
    }

    override fun onNext(value: BaseModel<T>) {
        when {
            value.status == CodeStatus.SUCCESS -> {
                onHandleSuccess(value.data)
                // The message is toasted after success handling; a null or empty msg shows
                // nothing.
                if (!value.msg.isNullOrEmpty()) ToastUtils.show(value.msg!!)
            }
            else -> {
                onHandleError(value.msg)
            }
        }
    }

    override fun onComplete() {

    }

    //请求失败
    override fun onError(e: Throwable) {
        failError()
        showErrorToast(e)
    }

    protected open fun OnBegin() {

    }

    open fun failError() {

    }

    open fun codeError(code: Int) {

    }

    /**
     * 自定义异常处理逻辑
     *
     * @param msg 通知
     */
    private fun onHandleError(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            ToastUtils.show(msg)
        } else {
            ToastUtils.show("未知错误")
        }
    }

    //显示请求失败提示
    private fun showErrorToast(e: Throwable) {
        Logger.d("exception=$e")
        when {
            // Timeouts and refused connections share one network message; anything that is not a
            // Gson parse error gets the generic text.
            e is SocketTimeoutException || e is ConnectException -> ToastUtils.show("连接失败,请检查网络状况!")
            e is JsonParseException -> ToastUtils.show("数据解析失败")
            else -> ToastUtils.show("请求失败")
        }
    }

}
