/*
 * Supplies a possibly null list of items for a content state.
 */
package com.raltetia.baselib.state

interface ListSource<T> {
  fun getItems(): List<T>?
}
