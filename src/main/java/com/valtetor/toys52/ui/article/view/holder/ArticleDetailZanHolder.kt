/*
 * Binds the likes row: a horizontal list of liking users and a like-count label. The bean's server
 * items are shown first, then matched to the local state mineZan. The current user is appended if
 * liked but missing, or removed if unliked but present. A null mineZan keeps the server list.
 */
package com.valtetor.toys52.ui.article.view.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.DetailZanResponseBean
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.ui.article.view.adapter.ArticleDetailLikeAdapter

class ArticleDetailZanHolder(view: View) : BaseViewHolder(view) {
    private var likeAdapter: ArticleDetailLikeAdapter? = null

    fun bind(context: Context, bean: DetailZanResponseBean, mineZan: Boolean?) {
        // Adapter, layout manager and click listener are set up once per holder, and later binds
        // only replace data.
        if (likeAdapter == null) {
            likeAdapter = ArticleDetailLikeAdapter()

            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL

            itemView.findViewById<RecyclerView>(R.id.rl_zan_list).layoutManager = layoutManager
            itemView.findViewById<RecyclerView>(R.id.rl_zan_list).adapter = likeAdapter

            likeAdapter?.setOnItemClickListener { _, _, position ->
                val itemEntity = likeAdapter?.data?.get(position)
                DIntent.showUserInfoActivity(
                        context,
                        itemEntity?.user_id
                )
            }
        }
        likeAdapter?.setNewData(bean.item)
        if (mineZan != null && likeAdapter?.data != null) {
            val list = likeAdapter?.data
            // A position of -1 is taken to mean the current user is not in the list.
            val curUserPos = bean.getCurUserPos(list!!)
            val isMineZan = curUserPos != -1
            // Example: 3 server entries without the current user and mineZan true become 4, so the
            // label and bean.count use 4.
            if (mineZan && !isMineZan) {
                likeAdapter?.addData(bean.transMineUserData2ItemEntity())
            }
            if (!mineZan && isMineZan) {
                if (curUserPos != -1) {
                    likeAdapter?.remove(curUserPos)
                }
            }
        }
        //刷新点赞数量
        val content = String.format(context.getString(R.string.zan_placeholder), bean.getZanCount(likeAdapter?.data?.size
                ?: 0))
        setText(R.id.zan_count, content)
        // Overwritten with the shown size so it matches the label.
        bean.count = likeAdapter?.data?.size ?: 0
    }
}
