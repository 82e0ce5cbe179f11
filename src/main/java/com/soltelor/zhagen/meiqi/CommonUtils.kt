/*
 * Shared Kotlin top-level helpers: a weekday lookup for an epoch-millisecond time, trimmed text,
 * phone masking, EventBus registration, and three ways to run an Observable of BaseBean responses.
 * The request helpers share one pipeline: up to two retries, work on the io scheduler, callbacks
 * on the main thread, and a lifecycle binding when a page is given. Each sorts the response by
 * code into onSuccess, a full logout that opens LoginActivity, or a failure toast. They differ in
 * how they show loading, whether they toast, and which callback reports failure.
 */
package com.soltelor.zhagen.meiqi

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.google.gson.JsonParseException
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.im.ui.DemoHelper
import com.soltelor.zhagen.meiqi.feature.login.ui.LoginActivity
import com.raltetia.baselib.base.BaseApplication
import com.raltetia.baselib.base.BaseView
import com.raltetia.baselib.http.constant.CodeStatus
import com.raltetia.baselib.http.entity.BaseBean
import com.raltetia.baselib.utils.NetworkUtils
import com.raltetia.baselib.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus

/**
 * 时间戳格式化
 */
fun getWeekday(timeStamp: Long): String {
    var weekday = ""
    // Calendar in the default time zone and locale; its time is then set to timeStamp in
    // milliseconds.
    val cal = Calendar.getInstance()

    try {
        val date = Date(timeStamp)
        cal.time = date
    } catch (e: ParseException) {
    }

    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, one branch each, so the result depends
    // only on which branch matches.
    if (cal[Calendar.DAY_OF_WEEK] == 1) {
        weekday += "" + ""
    } else if (cal[Calendar.DAY_OF_WEEK] == 2) {
        weekday += "" + ""
    } else if (cal[Calendar.DAY_OF_WEEK] == 3) {
        weekday += "" + ""
    } else if (cal[Calendar.DAY_OF_WEEK] == 4) {
        weekday += "" + ""
    } else if (cal[Calendar.DAY_OF_WEEK] == 5) {
        weekday += "" + ""
    } else if (cal[Calendar.DAY_OF_WEEK] == 6) {
        weekday += "" + ""
    } else if (cal[Calendar.DAY_OF_WEEK] == 7) {
        weekday += "" + ""
    }
    return weekday
}

/**
 * Whitespace at both ends is dropped, so "  ab " gives "ab".
 */
fun TextView.getTrimmedText() = text.toString().trim()

/**
 * Shorthand the request helpers use to bind lifecycles and to start the login screen.
 */
val BaseView.rxActivity get() = getRxActivity()

/**
 * 手机号中间四位打码
 */
fun maskPhone(phoneNum: String): String {
    // Only empty input is special-cased. Other input needs at least 11 characters, or substring
    // throws StringIndexOutOfBoundsException, and characters after the eleventh are dropped:
    // "12345678901" gives "123****8901".
    return if (phoneNum.isEmpty()) {
        ""
    } else {
        phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11)
    }
}

/**
 * Registers the receiver only when it is not registered yet, like EventBusUtils.register.
 */
fun Any?.register() {
    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this)
    }
}

/**
 * 统一的请求方式扩展
 */

//普通请求
fun <T : BaseBean> Observable<T>.requestWithMsg(
    view: BaseView? = null,
    msg: String = "",
    onError: ((Throwable) -> Unit)? = null,
    onSuccess: (T) -> Unit) {

    // The same pipeline is built per call in all three request helpers.
    compose(object : ObservableTransformer<T, T> {
        override fun apply(observable: Observable<T>): Observable<T> {
            // retry(2) resubscribes after up to two errors, so a request is tried at most three
            // times before onError fires. Two timeouts followed by a response deliver only onNext.
            // retry sits above subscribeOn, so retried attempts also run on the io scheduler, and
            // observeOn moves every callback to the main thread.
            val scheduled = observable.retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            //未绑定页面时不加生命周期
            val lifecycle = view?.rxActivity?.bindToLifecycle<T>()
            // With a page, the stream is bound to its activity through RxLifecycle's
            // bindToLifecycle.
            return if (lifecycle != null) scheduled.compose(lifecycle) else scheduled
        }
    })
        .subscribe(object : Observer<T> {
            @SuppressLint("CheckResult")
            override fun onNext(t: T) {
                handleResponse(t)
            }

            override fun onSubscribe(d: Disposable) {
                // Loading shows before the request starts; onComplete or onError hides it.
                view?.showLoading(if (msg.isEmpty()) "" else msg)
                //无网络检查
                if (!NetworkUtils.isNetworkAvailable()) {
                    // Offline, only the loading view is hidden; the request still runs and its
                    // result or error is still delivered.
                    onComplete()
                }
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            // Called once, after the retries are used up; each exception type gets its own toast,
            // then the caller's onError runs.
            override fun onError(e: Throwable) {
                view?.hideLoading()
                when (e) {
                    //网络超时
                    is SocketTimeoutException -> ToastUtils.show("")
                    is ConnectException -> ToastUtils.show("")
                    is UnknownHostException -> ToastUtils.show("")
                    is JsonParseException -> ToastUtils.show("")
                    else -> ToastUtils.show("")
                }
                onError?.invoke(e)
            }


            private fun handleResponse(bean: T) {
                // SUCCESS calls onSuccess and LOGIN_OUT logs the user out. Any other code toasts
                // the server's msg when it is present.
                if (bean.code == CodeStatus.SUCCESS) {
                    onSuccess(bean)
                } else {
                    if (bean.code == CodeStatus.LOGIN_OUT) {
                        //退出登录统一方法
                        SessionStore.clearSession()
                        // The push alias is replaced, then the IM session is closed through
                        // DemoHelper before the login screen opens.
                        JPushInterface.setAlias(
                            BaseApplication.context,
                            "",
                            null
                        )
                        DemoHelper.getInstance().logout(true, null)
                        ToastUtils.show("")
                        // Falls back to the application context when no page is bound. That is why
                        // NEW_TASK is set: starting an Activity from a non-Activity context
                        // requires it.
                        val context = view?.rxActivity ?: BaseApplication.context
                        val intent = Intent(context, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    } else {
                        if (!bean.msg.isNullOrEmpty()) ToastUtils.show(bean.msg)
                        else ToastUtils.show("")
                    }
                }
            }
        })
}

//可控制是否提示的请求
fun <T : BaseBean> Observable<T>.requestWithToast(
    view: BaseView? = null,
    isToast: Boolean,
    onError: ((Throwable) -> Unit)? = null,
    onSuccess: (T) -> Unit) {
    // Same pipeline as requestWithMsg, but no loading view is shown.
    compose(object : ObservableTransformer<T, T> {
        override fun apply(observable: Observable<T>): Observable<T> {
            val scheduled = observable.retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            //未绑定页面时不加生命周期
            val lifecycle = view?.rxActivity?.bindToLifecycle<T>()
            return if (lifecycle != null) scheduled.compose(lifecycle) else scheduled
        }
    })
        .subscribe(object : Observer<T> {
            @SuppressLint("CheckResult")
            override fun onNext(bean: T) {
                handleResponse(bean)
            }

            // Connectivity is checked up front only with isToast; without it, an offline request
            // fails through the normal error path.
            override fun onSubscribe(d: Disposable) {
                if (isToast) {
                    //无网络检查
                    if (!NetworkUtils.isNetworkAvailable()) {
                        // Disposed first, so the request's own failure does not report it again.
                        d.dispose()
                        // Calls this observer's own onError, so the caller still receives onError
                        // with a ConnectException.
                        this.onError(ConnectException())
                    }
                }
            }

            override fun onComplete() {}

            // isToast only gates the toasts; onError is invoked either way.
            override fun onError(e: Throwable) {
                when (e) {
                //网络超时
                    is SocketTimeoutException -> if (isToast) ToastUtils.show("")
                    is ConnectException -> if (isToast) ToastUtils.show("")
                    is UnknownHostException -> if (isToast) ToastUtils.show("")
                    is JsonParseException -> if (isToast) ToastUtils.show("")
                    else -> if (isToast) ToastUtils.show("")
                }
                onError?.invoke(e)
            }


            private fun handleResponse(bean: T) {
                if (bean.code == CodeStatus.SUCCESS) {
                    onSuccess(bean)
                } else {
                    if (bean.code == CodeStatus.LOGIN_OUT) {
                        //退出登录统一方法
                        SessionStore.clearSession()
                        JPushInterface.setAlias(BaseApplication.context, "", null)
                        DemoHelper.getInstance().logout(true, null)
                        ToastUtils.show("")
                        val context = view?.rxActivity ?: BaseApplication.context
                        val intent = Intent(context, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    } else {
                        // With isToast false a failing code is silent and no callback runs, since
                        // onError only covers exceptions.
                        if (!bean.msg.isNullOrEmpty()) {
                            if (isToast) ToastUtils.show(bean.msg)
                        } else {
                            if (isToast) ToastUtils.show("")
                        }
                    }
                }
            }
        })
}

//带回调请求
fun <T : BaseBean> Observable<T>.requestWithCallbacks(
    view: BaseView?,
    onStart: (() -> Unit)? = null,
    onFail: (() -> Unit)? = null,
    onSuccess: (T) -> Unit) {
    // Same pipeline again; showing loading is left to onStart.
    compose(object : ObservableTransformer<T, T> {
        override fun apply(observable: Observable<T>): Observable<T> {
            val scheduled = observable.retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            //未绑定页面时不加生命周期
            val lifecycle = view?.rxActivity?.bindToLifecycle<T>()
            return if (lifecycle != null) scheduled.compose(lifecycle) else scheduled
        }
    })
        .subscribe(object : Observer<T> {
            @SuppressLint("CheckResult")
            override fun onNext(bean: T) {
                handleResponse(bean)
            }

            // Runs on subscription, before any request is sent.
            override fun onSubscribe(d: Disposable) {
                onStart?.invoke()
            }

            override fun onComplete() {}

            override fun onError(e: Throwable) {
                when (e) {
                    //网络超时
                    is SocketTimeoutException -> ToastUtils.show("")
                    is ConnectException -> ToastUtils.show("")
                    is UnknownHostException -> ToastUtils.show("")
                    is JsonParseException -> ToastUtils.show("")
                    else -> ToastUtils.show("")
                }
                // onFail takes no argument, so callers cannot tell an exception from a failing
                // code.
                onFail?.invoke()
            }

            private fun handleResponse(bean: T) {
                if (bean.code == CodeStatus.SUCCESS) {
                    onSuccess(bean)
                } else {
                    if (bean.code == CodeStatus.LOGIN_OUT) {
                        //退出登录统一方法
                        SessionStore.clearSession()
                        // Here the toast comes before the push and IM logout, and onFail is not
                        // called for LOGIN_OUT.
                        ToastUtils.show("")
                        JPushInterface.setAlias(BaseApplication.context, "", null)
                        DemoHelper.getInstance().logout(true, null)
                        val context = view?.rxActivity ?: BaseApplication.context
                        val intent = Intent(context, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    } else {
                        if (!bean.msg.isNullOrEmpty()) {
                            ToastUtils.show(bean.msg)
                        }
                        // Called for every failing code other than LOGIN_OUT, with or without a
                        // message.
                        onFail?.invoke()
                    }
                }
            }
        })
}
