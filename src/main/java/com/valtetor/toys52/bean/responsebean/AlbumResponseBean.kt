/*
 * Holds a serializable collection record with counters, image URLs and a nested user block.
 * getRealCollectionDescription returns a string resource when the description is null or empty.
 * genShareBean copies the title, description, first image and user URL into a new ShareBean,
 * replacing nulls with empty strings. Neither method changes the bean's own fields.
 */
package com.valtetor.toys52.bean.responsebean

import android.content.Context
import android.text.TextUtils

import com.valtetor.toys52.R

import java.io.Serializable

class AlbumResponseBean : Serializable {
    var user_info: UserInfoEntity? = null
    var collection_description: String? = null
    var collection_created_time: Int = 0
    var follow: Int = 0
    var collection_id: Int = 0
    var follower: Int = 0
    var collection_title: String? = null
    var obj_counter: Int = 0
    var images: List<String>? = null
    var album_counter: Int = 0
    var post_counter: Int = 0
    var user_id: Int = 0

    /**
     * Also Serializable because the outer bean holds it, and Java serialization throws
     * NotSerializableException on a non-null field of a non-serializable type.
     */
    class UserInfoEntity : Serializable {
        var user_nick: String? = null
        var user_image: String? = null
        var user_role_daren: Boolean = false
        var url: String? = null
        var followed: Boolean = false
        var follow: Boolean = false
        var user_id: Int = 0
        var user_role_brand: Boolean = false
    }

    fun getRealCollectionDescription(context: Context): String? {
        if (TextUtils.isEmpty(collection_description)) {
            return context.getString(R.string.collection_desc_default)
        }

        return collection_description

    }

    /**
     * 生成通用分享bean
     */
    fun genShareBean(): ShareBean {
        val shareBean = ShareBean()
        // The let returns the same property, so this yields the title, or "" when it is null.
        shareBean.username = this.collection_title?.let { collection_title }?:kotlin.run { "" }
        shareBean.imgNum = images?.size ?: 0
        // an empty image list leaves imgHref untouched
        if (images == null || images!!.size != 0) {
            // A null list sets imgHref to "", while ["x.jpg", "y.jpg"] sets it to "x.jpg".
            shareBean.imgHref = images?.get(0) ?: ""
        }
        shareBean.type = 0
        shareBean.title = this.collection_title?.let { collection_title }?:kotlin.run { "" }
        shareBean.remark = this.collection_description?.let { collection_description }?:kotlin.run { "" }
        // Uses the nested user's url, or "" when either user_info or its url is null.
        shareBean.targetHref = this.user_info?.url?.let { user_info?.url }?:kotlin.run { "" }
        return shareBean
    }
}
