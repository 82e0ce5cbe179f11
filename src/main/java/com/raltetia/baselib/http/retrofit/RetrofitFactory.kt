/*
 * Builds a Retrofit service once, in the constructor, over an OkHttp client that adds the
 * subclass's token as a userToken header, logs selected request and response lines, and times out
 * connect and read after 15 seconds. Gson with a fixed date format decodes bodies, and the RxJava2
 * call adapter lets service methods return Rx types; getService hands back the built instance.
 */
package com.raltetia.baselib.http.retrofit

import com.orhanobut.logger.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.raltetia.baselib.http.constant.URLConstant

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Retrofit工厂类
 */

abstract class RetrofitFactory<T> {

    private val timeoutSeconds: Long = 15
    abstract fun getApiServiceClass(): Class<T>
    abstract fun getToken(): String
    var apiService: T

    init {
        val interceptor = Interceptor { chain: Interceptor.Chain ->
            val request = chain.request()
            val builder: Request.Builder = request.newBuilder()
            // An empty token sends the request without the header; getToken is read a second time
            // for the value.
            if (getToken().isNotEmpty())
                builder.header("userToken", getToken())
            chain.proceed(builder.build())
        }

        val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger {
            // Only lines containing a brace, an equals sign, http or userToken are logged; all
            // others are dropped.
            if (it.contains("{") || it.contains("=") || it.contains("http") || it.contains("userToken")) {
                // 不输出令牌的值
                val line = if (it.startsWith("userToken")) "userToken: ██" else it
                Logger.d(line)
            }
        })
        logging.level = HttpLoggingInterceptor.Level.BODY

        // The token interceptor is added first, so the logger sees the request with userToken
        // already set.
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .addInterceptor(logging)
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .build()

        apiService = Retrofit.Builder()
            .baseUrl(System.getProperty("meiqi.baseUrl") ?: URLConstant.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(buildGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)
            .build()
            .create(getApiServiceClass())
    }

    private fun buildGson(): Gson {
        return GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create()
    }

    fun getService(): T {
        return apiService
    }
}
