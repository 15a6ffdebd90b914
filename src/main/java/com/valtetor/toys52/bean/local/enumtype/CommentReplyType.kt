/*
 * Maps integer codes to comment or reply entries.
 */
package com.valtetor.toys52.bean.local.enumtype

enum class CommentReplyType (val type: Int) {
    TYPE_COMMENT(0), // 评论
    TYPE_REPLY(-1);// 回复
    companion object {
        fun buildType(integer: Int?): CommentReplyType {
            for (type in values()) {
                val typeValue: Int = type.type
                if (integer != null && integer == typeValue) {
                    return type
                }
            }
            // Null or unmatched codes fall back to TYPE_COMMENT, so only -1 yields TYPE_REPLY.
            return TYPE_COMMENT
        }
    }
}
