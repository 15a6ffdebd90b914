package com.valtetor.toys52.bean.local

/**
 * One gallery bucket (folder) with its images.
 */
class AlbumData(val bucketName: String?, val imageList: List<AlbumItemData>) {
    val count: Int
        get() = imageList.size
}
