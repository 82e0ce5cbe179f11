/*
 * Declares an empty abstract base type with no members or behaviour.
 */
package com.raltetia.baselib.base

abstract class BasePresenter
