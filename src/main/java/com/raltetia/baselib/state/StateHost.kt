/*
 * Contract that StateView implements for loading, content, empty and error display.
 */
package com.raltetia.baselib.state

interface StateHost {
  fun showLoading()
  fun showContent()
  /**
   * Both messages default to null, so callers may omit them.
   */
  fun showEmpty(message: String? = null)
  fun showError(message: String? = null)
}
