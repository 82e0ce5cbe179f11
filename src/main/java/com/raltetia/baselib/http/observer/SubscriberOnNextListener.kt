/*
 * Callback that receives a single successful result of type T.
 */
package com.raltetia.baselib.http.observer

/**
 *
 * 成功数据回调
 */
interface SubscriberOnNextListener<T> {
    fun onNext(t: T)
}
