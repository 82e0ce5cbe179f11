/*
 * Holds the default base URL that the Retrofit factory falls back to.
 */
package com.raltetia.baselib.http.constant

/**
 * 请求路径以及URL
 */

object URLConstant {

    const val BASE_URL = "https://api.example/"
}
