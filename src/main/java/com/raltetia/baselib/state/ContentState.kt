/*
 * Defines a state that exposes list-backed data and reports whether it has content.
 */
package com.raltetia.baselib.state

interface ContentState<T, DATA : ListSource<out T>> {
  fun getData(): DATA
  fun hasContent(): Boolean
}
