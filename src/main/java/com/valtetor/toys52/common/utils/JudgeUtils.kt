/*
 * Maps user-relation and role data onto UI choices and request values: badge icons, follow text,
 * colours, backgrounds, visibility and follow/unfollow parameters. Most functions are pure lookups
 * from a Boolean? flag or an Int code, and nulls fall into a default branch that differs from
 * function to function. States come in three encodings: FollowStateType codes, raw 0/1/2 relation
 * ints, and booleans. followTotalProcess sends a tap either straight to the presenter or through
 * unFollowSmWithDialog's confirmation. The two visibility helpers compare against DataCenter's
 * current user id.
 */
package com.valtetor.toys52.common.utils

import android.content.Context
import android.view.View

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.FollowStateType
import com.valtetor.toys52.bean.local.enumtype.FollowType
import com.valtetor.toys52.bean.local.enumtype.RoleDarenBrandType
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.common.contract.FollowLikeContract

object JudgeUtils {
    /**
     * Brand icon only when isBrand is true and isDaren is exactly false; (true, null) gives the
     * daren icon.
     */
    fun getBrandRes(isBrand: Boolean?, isDaren: Boolean?): Int {
        //品牌
        return if (isBrand == true && isDaren == false) R.mipmap.img_v_pinpai
        //达人
        else R.mipmap.img_v_daren
    }

    /**
     * Here null or false gives the brand icon, the reverse default of the two-argument overload.
     */
    fun getBrandRes(isDaren: Boolean?): Int {
        //达人
        return if (isDaren == true) R.mipmap.img_v_daren
        //品牌
        else R.mipmap.img_v_pinpai
    }

    /**
     * 根据角色类型获取达人/品牌图标
     */
    fun getUserRoleDarenBrandRes(roleType: Int): Int {
        // Unknown role types fall back to the daren icon, the same as DAREN.
        if (roleType == RoleDarenBrandType.BRAND.type) {
            return R.mipmap.img_v_pinpai
        } else if (roleType == RoleDarenBrandType.DAREN.type) {
            return R.mipmap.img_v_daren
        }
        return R.mipmap.img_v_daren
    }

    /**
     * Null context yields null; a null isFollowed counts as not followed.
     */
    fun getFollowTxt(context: Context?, isFollowed: Boolean?): String? {
        //已关注和加关注
        val followedTxt = context?.resources?.getString(R.string.followed)
        val unFollowTxt = context?.resources?.getString(R.string.follow)
        var followTxt: String? = unFollowTxt
        if (isFollowed == true) {
            followTxt = followedTxt
        }
        return followTxt
    }
    fun getFollowTxt2(context: Context?, isFollowed: Boolean?): String? {
        //已关注和加关注
        val followTxt= getFollowTxt(context,isFollowed)
        return followTxt
    }

    /**
     * 根据followingState是否是 followed by me 状态
     */
    fun getFollowedByMeWithFollowingState(followingState: Int): Boolean {
        // FOLLOWED and FOLLOW_EACH_OTHER both mean the current user follows the target; unknown
        // codes give false.
        if (followingState == FollowStateType.UN_FOLLOW.type) {
            return false
        } else if (followingState == FollowStateType.FOLLOWED.type) {
            return true
        } else if (followingState == FollowStateType.FOLLOW_EACH_OTHER.type) {
            return true
        }
        return false
    }
    /**
     * 根据followingState是否是 following me 状态
     */
    fun getFollowingMeWithFollowingState(followingState: Int): Boolean {
        // Only the mutual state counts as the target following the current user.
        if (followingState == FollowStateType.UN_FOLLOW.type) {
            return false
        } else if (followingState == FollowStateType.FOLLOWED.type) {
            return false
        } else if (followingState == FollowStateType.FOLLOW_EACH_OTHER.type) {
            return true
        }
        return false
    }
    /**
     * 根据followingState是否是 isFollow 状态
     */
    fun getIsUserFollowWithFollowingState(followingState: Int): Boolean {
        // Compares against raw 0 rather than a FollowStateType, so every nonzero code, including
        // unknown ones, counts as followed.
        if (followingState == 0) {
            return false
        } else{
            return true
        }
    }

    /**
     * 判断是否已关注
     */
    fun getIsUserFollowedByRelation(relation: Int?): Boolean {
        // A null relation is not 0, so null returns true.
        if (relation == 0) {
            return false
        } else {
            return true
        }
    }

    fun getIsLikedByMe(likeState: Int): Boolean {
        // Only exactly 1 counts as liked.
        return likeState == 1
    }

    //已关注和加关注
    fun getFollowTxt(context: Context?, isFollowingMe: Boolean, isFollowedByMe: Boolean): String? {
        // The mutual case is checked first, so (true, false) falls through to the plain follow
        // text. A null context yields null.
        var followedTxt: String? = null
        if (isFollowingMe && isFollowedByMe) { //互相关注
            followedTxt = context?.resources?.getString(R.string.all_followed)
        } else if (isFollowedByMe) { //我已关注
            followedTxt = context?.resources?.getString(R.string.followed)
        } else { //未关注
            followedTxt = context?.resources?.getString(R.string.follow)
        }
        return followedTxt
    }

    //已关注和加关注
    fun getFollowTxtColor(
        context: Context?,
        isFollowingMe: Boolean,
        isFollowedByMe: Boolean
    ): Int? {
        // Mutual and followed share font_white_v2; only the unfollowed state is orange.
        var followedTxtColoe: Int? = null
        if (isFollowingMe && isFollowedByMe) { //互相关注
            followedTxtColoe = context?.resources?.getColor(R.color.font_white_v2)
        } else if (isFollowedByMe) { //我已关注
            followedTxtColoe = context?.resources?.getColor(R.color.font_white_v2)
        } else { //未关注
            followedTxtColoe = context?.resources?.getColor(R.color.icon_orange)
        }
        return followedTxtColoe
    }
    fun getFollowTxtColor(context: Context?, isFollowed: Boolean): Int? {
        var followedTxtColoe: Int? = null
        if (isFollowed) { //已关注
            followedTxtColoe = context?.resources?.getColor(R.color.font_white_v2)
        } else { //未关注
            followedTxtColoe = context?.resources?.getColor(R.color.icon_orange)
        }
        return followedTxtColoe
    }



    /**
     * 互相关注/已关注/加关注
     */
    fun getFollowImgRes(isFollowingMe: Boolean?, isFollowedByMe: Boolean?): Int {
        // Followed needs isFollowingMe to be exactly false, so (null, true) returns the unfollow
        // icon.
        if (isFollowingMe == true && isFollowedByMe == true) {
            return R.mipmap.icon_follow_each_other //互相关注
        }
        if (isFollowingMe == false && isFollowedByMe == true) {
            return R.mipmap.icon_follow //已关注
        }
        return R.mipmap.icon_unfollow //加关注
    }

    /**
     * 已关注灰色背景
     */
    fun getFollowBtnBgRes(isFollowedByMe: Boolean?): Int {
        // A null flag counts as not followed and gets the orange selector.
        if (isFollowedByMe == true) {
            return R.drawable.corners_shape_grey //已关注
        }
        return R.drawable.orange_corners_selector //加关注
    }

    /**
     *已关注颜色
     */
    fun getFollowTxtColor3(context: Context?, isFollowedByMe: Boolean): Int? {
        var followedTxtColoe: Int? = null
        if (isFollowedByMe) { //已关注
            // Followed uses detail_desc_bg here rather than font_white_v2 as in getFollowTxtColor.
            followedTxtColoe = context?.resources?.getColor(R.color.detail_desc_bg)
        } else { //未关注
            followedTxtColoe = context?.resources?.getColor(R.color.icon_orange)
        }
        return followedTxtColoe
    }

    /**
     *判断是否展示品牌或达人图标
     */
    fun getIvBrandShow(isBrand: Boolean?, isDaren: Boolean?): Boolean {
        // True when either flag is true, with nulls counting as false; getIvDarenVisibility
        // applies the same rule.
        if (isBrand == true || isDaren == true) {
            return true
        } else {
            return false
        }
    }

    /**
     * 是否展示关注按钮
     */
    fun getFollowBtnVisibilityBoolean(targetUserId: Int): Boolean {
        // With no stored user id the button is shown; it is hidden only when the target is the
        // current user.
        val userId = DataCenter.instance.userId
        if (userId != null && targetUserId == userId) {
            return false
        }
        return true
    }

    /**
     * Same rule as getFollowBtnVisibilityBoolean, returned as View visibility constants.
     */
    fun getFollowBtnVisibilityState(targetUserId: Int): Int {
        val userId = DataCenter.instance.userId
        if (userId != null && targetUserId == userId) {
            return View.GONE
        }
        return View.VISIBLE
    }

    /**
     * 是否展示达人和品牌文字
     */
    fun getIvDarenVisibility(isDaren: Boolean?, isBrand: Boolean?): Boolean {
        if (isDaren == true || isBrand == true) {
            return true
        } else {
            return false
        }
    }


    /**
     * 根据关注用户状态调用不同的接口
     */
     fun followTotalProcess(
        isFollowed: Boolean?,
        context: Context?,
        presenter: FollowLikeContract.IPresenter?,
        path: String?,
        collectionId: String?,
        followType: FollowType,
        position: Int
    ) {
        // Only an exact false follows directly; null or true goes through the confirmation path.
        // The direct call needs both path and presenter, and a null collectionId is sent as "0".
        if (isFollowed == false) {
            if (path != null && presenter != null) {
                presenter?.followUser(path, (collectionId?:0).toString(), followType, position)
            }
        } else {
            unFollowSmWithDialog(context, presenter, path, collectionId, followType, position)
        }
    }

    /**
     * 取消关注用户小提示
     */
     fun unFollowSmWithDialog(
        context: Context?,
        presenter: FollowLikeContract.IPresenter?,
        path: String?,
        collectionId: String?,
        followType: FollowType,
        position: Int
    ) {
        // Nothing happens unless context, path and collectionId are all non-null. Both callbacks
        // make the same followUser call, so the followType passed in alone decides the direction.
        if (context != null && path != null && collectionId != null) {
            val reminderUtils = ReminderUtils(context)
            reminderUtils.unFollowConfirmListener = object : ReminderUtils.UnFollowConfirmListener {
                override fun onUnFollowConfirm() {
                    presenter?.followUser(path, collectionId, followType, position)
                }

                override fun onFollow() {
                    presenter?.followUser(path, collectionId, followType, position)
                }

            }
            // The listener is attached before unFollowReminder runs, so either callback is in
            // place when it fires.
            reminderUtils.unFollowReminder(path)
        }
    }
    /**
     * 获取关注状态下图标
     */
    fun getFollowImgResByRelation(isUserFollow: Int): Int {
        // 0 means unfollowed, 1 followed and 2 mutual; any other value shows the unfollow icon.
        when (isUserFollow) {
            0 -> {
                //未关注
                return R.mipmap.icon_unfollow
            }
            1 -> {
                //已关注
                return R.mipmap.icon_follow
            }
            2 -> {
                //互相关注
                return R.mipmap.icon_follow_each_other
            }

            else -> {
                return R.mipmap.icon_unfollow
            }
        }
    }

    /**
     * 获取当前需要取消的操作类型
     */
    fun getReverseRelationByFollowState(isUserFollow: Int): Int {
        // Only FOLLOW_USER_TYPE flips to unfollow; UNFOLLOW_USER_TYPE and any unknown value give
        // FOLLOW_USER_TYPE.
        if (isUserFollow == FollowType.FOLLOW_USER_TYPE.type) {
            return FollowType.UNFOLLOW_USER_TYPE.type
        } else {
            return FollowType.FOLLOW_USER_TYPE.type
        }
    }

    /**
     * 获取关注操作的类型
     */
    fun getFollowUserTypeByRelation(isUserFollow: Int?): FollowType {
        // Only 0 makes the next action a follow; null or any other value means unfollow.
        if (isUserFollow == 0) {
            return FollowType.FOLLOW_USER_TYPE
        } else {
            return FollowType.UNFOLLOW_USER_TYPE
        }
    }

    /**
     * 获取关注操作的类型
     */
    fun getFollowUserTypeByIsUserFollow(isUserFollow: Boolean?): FollowType {
        return getFollowUserTypeByIsFollow(isUserFollow)
    }

    /**
     * 获取关注操作的类型
     */
    fun getFollowUserTypeByIsFollow(isFollow: Boolean?): FollowType {
        // Null counts as followed and yields UNFOLLOW_USER_TYPE, unlike getFollowTxt where null
        // means not followed.
        return if (isFollow == false) {
            FollowType.FOLLOW_USER_TYPE
        } else {
            FollowType.UNFOLLOW_USER_TYPE
        }
    }

    /**
     * 获取关注操作时传给后台的相应字段
     */
    fun getFollowRequestByState(type: Int?): String {
        // Only UN_FOLLOW maps to FOLLOW; FOLLOWED, mutual and unknown codes all map to UNFOLLOW.
        if (type == FollowStateType.UN_FOLLOW.type) {
            return Constants.STATUS.FOLLOW
        } else {
            return Constants.STATUS.UNFOLLOW
        }
    }

    /**
     * 获取关注操作时传给后台的相应字段
     */
    fun getFollowRequestByIsUserFollow(isUserFollow: Boolean?): String {
        // Null sends FOLLOW here, while getFollowUserTypeByIsFollow maps null to
        // UNFOLLOW_USER_TYPE.
        if (isUserFollow == true) {
            return Constants.STATUS.UNFOLLOW
        } else {
            return Constants.STATUS.FOLLOW
        }
    }

    /**
     * 获取关注操作时传给后台的相应字段
     */
    fun getFollowRequestByFollowedByMe(isFollowedByMe: Boolean?): String {
        return getFollowRequestByIsUserFollow(isFollowedByMe)
    }

    /**
     * 获取关注操作时传给后台的相应字段
     */
    fun getFollowRequestByIsFollow(isFollow: Boolean?): String {
        return getFollowRequestByIsUserFollow(isFollow)
    }

    /**
     * 获取关注操作时传给后台的相应字段
     */
    fun getFollowRequestByRelation(relation: Int?): String {
        // 1 and 2 both mean followed; null and unknown values also request UNFOLLOW.
        when (relation) {
            0 -> return Constants.STATUS.FOLLOW
            1 -> return Constants.STATUS.UNFOLLOW
            2 -> return Constants.STATUS.UNFOLLOW
            else -> return Constants.STATUS.UNFOLLOW
        }
    }

    fun getIconZanResource(liked: Boolean): Int {
        if (liked) {
            return R.mipmap.icon_like //已赞
        }
        return R.mipmap.icon_like_normal //加赞
    }

}
