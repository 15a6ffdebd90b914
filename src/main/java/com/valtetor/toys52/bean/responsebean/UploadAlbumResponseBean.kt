/*
 * Describes one uploaded album file: its name, url and sort position, plus a compressedPath that
 * toString leaves out.
 */
package com.valtetor.toys52.bean.responsebean

class UploadAlbumResponseBean {

    var filename: String? = null
    var url: String? = null
    var upload_sort: Int = 0
    var compressedPath: String? = null

    override fun toString(): String {
        return "UserInfoResponseBean{" +
                "filename=" + '\'' + filename + '\'' +
                ", url=" + '\'' + url + '\'' +
                ", upload_sort=" + upload_sort +
                '}'
    }
}
