/*
 * Binds the comment-section label row: the empty-state layout shows only when isCommentEmpty is
 * true (null counts as false), and the count text is commentNum formatted into
 * comment_count_placeholder.
 */
package com.valtetor.toys52.ui.article.view.holder

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.dfgdf.fgfdds.R
import com.valtetor.toys52.bean.local.ArticleDetailCommentLabelBean

class ArticleDetailCommentLabelHolder(view: View) : BaseViewHolder(view) {

    fun bind(context: Context, bean: ArticleDetailCommentLabelBean) {
        setGone(R.id.ll_empty,bean.isCommentEmpty == true)
        val content= String.format(context.getString(R.string.comment_count_placeholder),bean.commentNum.toString())
        setText(R.id.tv_recomment_num,content)
    }

}
