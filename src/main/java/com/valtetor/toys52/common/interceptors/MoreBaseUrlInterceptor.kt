/*
 * Rewrites every outgoing request so that its scheme, host and port come from
 * ApiService.getBaseUrl(), keeping the original path and query.
 */
package com.valtetor.toys52.common.interceptors

import com.valtetor.toys52.data.http.ApiService

import java.io.IOException

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 拦截器，实现步骤：
 * 1、实现 Interceptor
 * 2、通过HttpUrl抽取baseurl
 * 3、request.newBuilder()，修改baseurl
 *
 */
class MoreBaseUrlInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val oldHttpUrl = request.url()
        val builder = request.newBuilder()
        // Read on every call, so a changed base URL applies from the next request on. An
        // unparsable value makes the !! below throw.
        val newBaseUrl = HttpUrl.parse(ApiService.getBaseUrl())
        val newHttpUrl: HttpUrl = oldHttpUrl.newBuilder()
                .scheme(newBaseUrl!!.scheme())
                .host(newBaseUrl.host())
                .port(newBaseUrl.port())
                .build()
        return chain.proceed(builder.url(newHttpUrl).build())
    }
}
