package com.valtetor.toys52.bean.responsebean

/**
 * The captcha answer (not wrapped in BaseBean): url is the image's path on the API host.
 */
class ImgVertifyCodeModel {
    var url: String? = null
}
