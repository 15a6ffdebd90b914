/*
 * Maps integer contest section codes to entries, with None for null or unknown codes, and gives
 * each entry its section title from string resources.
 */
package com.valtetor.toys52.bean.local.enumtype

import android.content.Context

import com.valtetor.toys52.R

enum class ContestType (val type: Int) {
    DEFAULT(0),
    CONTEST_DESCRIPTION(1), // 赛事描述
    PRODUCTION_PROGRESS(2), // 作品进度
    CONTEST_PRODUCT(3), // 参赛作品
    MEDIA_REPORT(4), // 赛事报道
    CONTEST_MATERIAL(5), // 赛事资料
    None(-1); // 默认 - 类型错误
    companion object {
        fun buildType(integer: Int?): ContestType {
            for (type in values()) {
                val typeValue: Int = type.type
                if (integer != null && integer == typeValue) {
                    return type
                }
            }
            return None
        }
    }

    fun getTypeTitleStr(context: Context?): String? {
        // Compares codes rather than entries; only PRODUCTION_PROGRESS and CONTEST_MATERIAL get
        // their own titles, every other entry including None uses the content string, and a null
        // context returns null.
        return if (type == PRODUCTION_PROGRESS.type) {
            context?.getString(R.string.product_progress)
        } else if (type == CONTEST_MATERIAL.type) {
            context?.getString(R.string.contest_material)
        } else {
            context?.getString(R.string.content)
        }
    }
}
