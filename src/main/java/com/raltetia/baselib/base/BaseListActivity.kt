package com.raltetia.baselib.base

/**
 * Marks list screens as BaseStateView; subclasses supply getStateHost and getLayoutId.
 */
abstract class BaseListActivity : BaseActivity(), BaseStateView {
}
