package com.raltetia.baselib.base

import com.raltetia.baselib.R

/**
 * Marks list screens as BaseStateView; subclasses supply getStateHost and getLayoutId.
 */
abstract class BaseListActivity : BaseActivity(), BaseStateView {

    private val swipeEnabled = true
    private val backgroundColorRes = R.color.white

}
