/*
 * Extends BaseView so screens can expose a nullable state host.
 */
package com.raltetia.baselib.base

import com.raltetia.baselib.state.StateHost

interface BaseStateView : BaseView {
    fun getStateHost(): StateHost?
}
