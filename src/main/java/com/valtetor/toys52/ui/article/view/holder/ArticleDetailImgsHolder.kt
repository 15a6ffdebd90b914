/*
 * Binds one image block of an article detail: the image view stays only when type is IMAGE (any
 * other or null type sets it GONE), yet bean.img is loaded into it either way.
 */
package com.valtetor.toys52.ui.article.view.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.ArticleDetailImgsBean
import com.valtetor.toys52.bean.local.enumtype.ArticleDetailType
import com.valtetor.toys52.common.utils.GlideProxy

class ArticleDetailImgsHolder(view: View) : BaseViewHolder(view) {

    fun bind(context: Context, bean: ArticleDetailImgsBean, type: ArticleDetailType?) {
        setGone(R.id.iv_content, type == ArticleDetailType.IMAGE)
        GlideProxy().with(context).normalLoad(bean.img)
                ?.into(itemView.findViewById<ImageView>(R.id.iv_content))
    }

}
