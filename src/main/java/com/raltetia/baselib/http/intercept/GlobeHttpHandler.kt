package com.raltetia.baselib.http.intercept

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 全局处理响应参数和拦截请求参数
 */

interface GlobeHttpHandler {

    /**
     * Returns the request the chain should go on with.
     */
    fun onHttpRequestBefore(chain: Interceptor.Chain, request: Request): Request

    /**
     * 这里可以提前对HTTP响应结果预先处理,然后再返回
     *
     * @param httpResult 服务器返回的结果
     * @param chain 链
     * @param response
     * @return 响应结果
     */
    fun onHttpResultResponse(httpResult: String, chain: Interceptor.Chain, response: Response): Response
}
