/*
 * Holds one comment in an article-detail comment list. It implements `MultiItemEntity` so a
 * multi-type list adapter can place it by item type, and `Serializable` so it can be passed as
 * serialized data. `getObjTypeSpanStr` builds display text for the commented object with a type
 * label in front.
 */
package com.valtetor.toys52.bean.responsebean

import android.content.Context
import android.text.Spannable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.TextCommonUtils
import java.io.Serializable

/**
 * description ： 文章详情评论列表bean
 */
class DetailCommentResponseBean : MultiItemEntity, Serializable {

    var isLastEle: Boolean = false
    var comment_id: Int = 0
    var comment_content: String? = null
    var comment_created_time: Int = 0
    var parent_id: Int = 0
    var object_id: Int = 0
    var object_type: Int = 0
    var obj_thumb: String? = null
    var user_id: Int = 0
    var user_nick: String? = null
    var user_image: String? = null
    var user_role_daren: Boolean = false
    var user_role_brand: Boolean = false
    var commented_user_id: Int = 0
    var commented_user_nick: String? = null
    var commented_content: String? = null

    /**
     * An `object_type` of 1 gets the article label; any other value, including 0, gets the picture
     * label. The label is joined to `commented_content` and passed to
     * `TextCommonUtils.getEmojiText` to build the spannable.
     */
    fun getObjTypeSpanStr(context: Context): Spannable? {
        return TextCommonUtils.getEmojiText(context,
                if (object_type == 1)
                    context.getString(R.string.article_type) + commented_content
                else
                    context.getString(R.string.picture_type) + commented_content)
    }


    /**
     * Every instance reports the same constant, so the adapter shows all comments with one view
     * type.
     */
    override fun getItemType(): Int {
        return Constants.MultiItemType.ARTICLE_DETAIL_COMMENT
    }

    companion object {
        /**
         * Version tag for Java serialization; changing it makes instances serialized before the
         * change unreadable.
         */
        private val serialVersionUID = -4060210544600464481L
    }
}
