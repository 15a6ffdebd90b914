/*
 * Pairs an md5Value with the path of a compressed file.
 */
package com.valtetor.toys52.bean.local

class CompressModel {
    var md5Value: String? = null
    var filePath: String? = null

    constructor() {}
    constructor(md5Value: String, compressPath: String) {
        this.md5Value = md5Value
        filePath = compressPath
    }

    /**
     * Wraps both values in quotes, so unset fields print as 'null'.
     */
    override fun toString(): String {
        return "CompressModel{" +
                "md5Value='" + md5Value + '\'' +
                ", filePath='" + filePath + '\'' +
                '}'
    }
}
