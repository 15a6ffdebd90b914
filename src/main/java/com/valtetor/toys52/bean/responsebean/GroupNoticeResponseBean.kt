/*
 * Holds one group notice and turns its type and join state into display text and a button
 * background. getJoinTypeStr reads the notice type from its parameter, not from the type field.
 * The agree button shows only for apply-join notices. Its label and background both follow
 * judgTypeIsToAgree, so they change together.
 */
package com.valtetor.toys52.bean.responsebean

import android.content.Context
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.GroupNoticeJoinStateType
import com.valtetor.toys52.bean.local.enumtype.GroupNoticeType

class GroupNoticeResponseBean {

    var join_state: Int = 0
    var quanzi_name: String? = null
    var about_user: Int = 0
    var created_at_format: String? = null
    var title: String? = null
    var type: Int = 0
    var id: Int = 0
    var message: String? = null
    var image: String? = null
    var quanzi_id: Int = 0

    /**
     * Every branch returns null when context is null.
     */
    fun getJoinTypeStr(context: Context?, type: GroupNoticeType): String? {
        when (type) {
            GroupNoticeType.TYPE_APPLY_JOIN -> return context?.getString(R.string.apply_join)
            GroupNoticeType.TYPE_ALREADY_JOIN -> return context?.getString(R.string.msg_already_join)
            GroupNoticeType.TYPE_REMOVED_BY_FORCE -> return context?.getString(R.string.msg_out_community_by_force)
            GroupNoticeType.TYPE_ALREADY_OUT -> return context?.getString(R.string.msg_already_out)
            GroupNoticeType.TYPE_REMOVED -> return context?.getString(R.string.msg_delete_article)
            else -> {}
        }
        // Reached only for types outside the five handled cases, which fall back to the apply-join
        // string.
        return context?.getString(R.string.apply_join)
    }

    fun getJoinAgreeBtnVisibility(): Boolean {
        return type == GroupNoticeType.TYPE_APPLY_JOIN.type
    }

    /**
     * True only while join_state matches JOIN_STATE_TO_AGREE; all other states count as already
     * agreed.
     */
    fun judgTypeIsToAgree(): Boolean {
        return join_state == GroupNoticeJoinStateType.JOIN_STATE_TO_AGREE.type
    }

    fun getJoinAgreeBtnTxt(context: Context?): String? {
        return if (judgTypeIsToAgree()) context?.getString(R.string.msg_agree) else context?.getString(R.string.msg_already_agree)
    }

    /**
     * Returns a drawable resource id: the selector while agreement is pending, the grey shape
     * otherwise.
     */
    fun getJoinAgreeBtnBgRes(): Int {
        return if (judgTypeIsToAgree()) R.drawable.btn_edit_selector else R.drawable.corners_shape_grey
    }

}
