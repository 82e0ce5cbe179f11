/*
 * Contract for screens that show and hide loading and expose their RxAppCompatActivity.
 */
package com.raltetia.baselib.base

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

interface BaseView {
    fun showLoading(msg: String)

    fun hideLoading()

    fun getRxActivity(): RxAppCompatActivity
}
