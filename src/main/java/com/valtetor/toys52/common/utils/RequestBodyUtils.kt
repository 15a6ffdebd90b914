/*
 * Builds OkHttp form-data request bodies from strings or ints and gathers them into a keyed map
 * for a multipart request. Calls are chained through putRequestBodyMap and ended with build.
 */
package com.valtetor.toys52.common.utils

import java.util.HashMap
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 请求RequestBody工具类
 *
 */
class RequestBodyUtils {

    /**
     * 获取请求body
     */

    companion object {
        //RequestBody请求类型
        var MULTIPART_FORM_DATA = "multipart/form-data"
            private set

        fun createFormDataRequestBody(str: String?): RequestBody {
            return RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), if (str == null) "" else str)
        }

        fun createFormDataRequestBody(str: Int?): RequestBody {
            // A null Int becomes a null String, which the String overload turns into an empty
            // body.
            return createFormDataRequestBody(if (str == null) null else str.toString())
        }
    }

    /**
     * 保存
     */
    private val mMap: HashMap<String, RequestBody> = HashMap<String, RequestBody>()

    /**
     * 增加
     */
    fun putRequestBodyMap(key: String, body: RequestBody): RequestBodyUtils {
        mMap[key] = body
        return this
    }


    fun build(): HashMap<String, RequestBody> {
        // Returns the held map itself rather than a copy, so later puts change what was returned.
        return mMap
    }


}
