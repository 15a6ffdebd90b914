package com.valtetor.toys52.bean.responsebean

/**
 * app 启动动画类
 */
class SplashCrossResponseBean {

    /**
     * 用户/品牌/圈子 id
     */
     var cross_id: Int = 0

    /**
     * 用户/品牌/圈子 name
     */
     var cross_name: String? = null


}
