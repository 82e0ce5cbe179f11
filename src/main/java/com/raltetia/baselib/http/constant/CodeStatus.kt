/*
 * Numeric status codes that a response's status field is compared against.
 */
package com.raltetia.baselib.http.constant

object CodeStatus {

    //错误|未登录
    val LOGIN_OUT = -2

    //请求成功
    val SUCCESS = 1
}
