package com.valtetor.toys52.bean.local.rxbus

/**
 * Bus event: a post was published; id tells where from.
 */
class RxBusUploadPicBean(val id: Int) {
    companion object {
        const val communityUploadId = 1
    }
}
