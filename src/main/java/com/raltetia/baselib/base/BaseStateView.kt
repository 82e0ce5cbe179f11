package com.raltetia.baselib.base

import com.raltetia.baselib.state.StateView2

interface BaseStateView : BaseView {
    /**
     * Nullable: list fragments return null while no view exists.
     */
    fun getStateHost(): StateView2?
}
