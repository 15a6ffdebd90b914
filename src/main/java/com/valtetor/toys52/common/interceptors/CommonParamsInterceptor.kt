/*
 * Adds the same three headers (the auth token from DataCenter, an X-Client tag built from the
 * app's version name, and an Accept list) to GET, POST and DELETE requests before passing them
 * down the OkHttp chain. Requests with any other method go through unchanged. The companion object
 * exposes a JSON media type for code that builds request bodies.
 */
package com.valtetor.toys52.common.interceptors

import com.valtetor.toys52.ToysApplication
import com.valtetor.toys52.common.utils.SystemUtils
import com.valtetor.toys52.data.DataCenter

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response

class CommonParamsInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Declared as var so that if rebuilding the request throws, the original request is still
        // the one that proceeds.
        var request = chain.request()
        // Any exception while reading the token or the version name is printed, and the call
        // continues with the unmodified request instead of failing.
        try {
            val method = request.method()
            if (method == "GET") {
                //通过重写request的build达到get请求携带参数的效果
                request = request.newBuilder()
                        .header("X-Auth-Token", DataCenter.getInstance().token)
                        .header("X-Client", "android/${ToysApplication.getInstance()?.let { SystemUtils.getLocalVersionName(it) }}")
                        .header("Accept", "application/json, text/plain,,image/webp, */*")
                        .build()
            } else if (method == "POST") {
                // The headers are identical to the GET branch. header() replaces an existing value
                // of the same name instead of adding a second one.
                request = request.newBuilder()
                        .header("X-Auth-Token", DataCenter.getInstance().token)
                        .header("X-Client", "android/${ToysApplication.getInstance()?.let { SystemUtils.getLocalVersionName(it) }}")
                        .header("Accept", "application/json, text/plain,,image/webp, */*")
                        .build()
            } else if (method == "DELETE") {
                request = request.newBuilder()
                        .header("X-Auth-Token", DataCenter.getInstance().token)
                        .header("X-Client", "android/${ToysApplication.getInstance()?.let { SystemUtils.getLocalVersionName(it) }}")
                        .header("Accept", "application/json, text/plain,,image/webp, */*")
                        .build()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Always proceeds, with either the rebuilt request or the original one.
        return chain.proceed(request)
    }

    companion object {
        /**
         * MediaType.parse returns null for a string it cannot parse, which is why the type is
         * nullable.
         */
        val mediaType: MediaType?
            get() = JSON_TYPE

        private val JSON_TYPE = MediaType.parse("application/json; charset=utf-8")
    }

}
