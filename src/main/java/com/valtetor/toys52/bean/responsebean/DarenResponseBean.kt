/*
 * Holds a daren response: one user and a list of that user's data objects, whose size picks an
 * image layout. The list size selects one of five include layouts, and a tapped image view id maps
 * back to an index in that list. `UserEntity` keeps the follow state as the string `user_follow`,
 * and `bFollow` lets callers read and write it as a boolean.
 */
package com.valtetor.toys52.bean.responsebean

import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.TLog

/**
 * description ： 达人接口返回的bean
 */
class DarenResponseBean {

    var user: UserEntity? = null
    var data: List<UserDataEntity>? = null

    /**
     * 根据照片数量分配不同的layout
     */
    val innerImgLayoutResource: Int
        get() {
            // Size is null when `data` is null, so a missing list and a list of 1 both fall
            // through to the one-image layout.
            val size = if (data != null) data!!.size else null
            // Sizes 2 to 5 pick the matching layout, and every other case picks the one-image
            // layout: null, 0, 1, or above 5. For example, 7 items give
            // `item_img_txt_one_include`.
            return if (size == null || size != 1) {
                if (size == null || size != 2) {
                    if (size == null || size != 3) {
                        if (size == null || size != 4) {
                            if (size == null || size != 5) {
                                R.layout.item_img_txt_one_include
                            } else {
                                R.layout.item_img_txt_five_include
                            }
                        } else {
                            R.layout.item_img_txt_four_include
                        }
                    } else {
                        R.layout.item_img_txt_three_include
                    }
                } else {
                    R.layout.item_img_txt_two_include
                }
            } else {
                R.layout.item_img_txt_one_include
            }
        }

    /**
     * 根据点击控件的id返回照片位置
     */
    fun getInnerImgPositionByIvId(imgViewId: Int): Int {
        // Maps the five image view ids to indexes 0 to 4; an unknown id returns 0, the same as the
        // first image.
        when (imgViewId) {
            R.id.iv_img_txt_first_view -> {
                return 0
            }
            R.id.iv_img_txt_second_view -> return 1
            R.id.iv_img_txt_third_view -> return 2
            R.id.iv_img_txt_fourth_view -> return 3
            R.id.iv_img_txt_fifth_view -> return 4
            else -> return 0
        }
    }


    class UserEntity {
        var customer_id: Int = 0
        var user_nick: String? = null
        var user_image: String? = null
        var user_summary: String? = null
        var user_follow: String? = null
        var user_role_daren: Boolean = false
        var user_role_brand: Boolean = false

        /**
         * Writes a log line on every read, including each read of `bFollow`. It is true only for
         * the exact string "1", so null, "0" or any other value reads as false.
         */
        val isUserFollow: Boolean
            get() {
                TLog.e("DarenModel", "follow : $user_follow --- ")
                return user_follow == "1"
            }

        /**
         * Setting true stores "1" and setting false stores "0", so a value written here reads back
         * the same through `isUserFollow`.
         */
        var bFollow: Boolean
            get() = isUserFollow
            set(isFollow) {
            if (isFollow) {
                user_follow = "1"
            } else {
                user_follow = "0"
            }
        }
    }

    class UserDataEntity {
        var obj_type: Int = 0
        var obj_id: Int = 0
        var images: String? = null

        /**
         * The text shows `images` in quotes, so a null value appears as 'null'.
         */
        override fun toString(): String {
            return "UserDataEntity{" +
                    "obj_id=" + obj_id +
                    ", obj_type=" + obj_type +
                    ", images='" + images + '\'' +
                    '}'
        }
    }
}
