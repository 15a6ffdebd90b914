/*
 * A popup that inflates pop_search_category and turns taps on four text views into
 * SearchPopFragPos values. Each tap passes its value to the current listener and then closes the
 * popup. The listener can be set with setListener or with the chainable withListener. A view
 * missing from the content simply gets no click handler, because every lookup is null-safe.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.view.View
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.SearchPopFragPos
import com.valtetor.toys52.ui.base.view.widget.BasePopupWindow

/**
 * 自定义搜索列表显示弹窗
 */
class SearchPopupWindow(context: Context) : BasePopupWindow(context) {

    // 回调 item点击响应
    private var listener: OnSearchPopItemClickListener? = null

    fun setListener(listener: OnSearchPopItemClickListener?) {
        this.listener = listener
    }

    fun getListener(): OnSearchPopItemClickListener? {
        return listener
    }

    /**
     * Returns the same popup, so the listener can be set in the same expression that builds it.
     */
    fun withListener(listener: OnSearchPopItemClickListener?): SearchPopupWindow {
        this.listener = listener
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_search_category
    }

    override fun initView() {
        // tv_search_articleAlbum maps to CONTENT, while the separate tv_search_album below maps to
        // ALBUM.
        contentView?.findViewById<View>(R.id.tv_search_articleAlbum)?.setOnClickListener{
            notifyListener(SearchPopFragPos.CONTENT)
        }

        contentView?.findViewById<View>(R.id.tv_search_user)?.setOnClickListener{
            notifyListener(SearchPopFragPos.USER)
        }

        contentView?.findViewById<View>(R.id.tv_search_topic)?.setOnClickListener{
            notifyListener(SearchPopFragPos.TOPIC)
        }

        contentView?.findViewById<View>(R.id.tv_search_album)?.setOnClickListener{
            notifyListener(SearchPopFragPos.ALBUM)
        }
    }

    /**
     * The listener runs before dismissal. With no listener set, the popup still closes.
     */
    private fun notifyListener(pos: SearchPopFragPos){
        listener?.onItemClick(pos)
        dismiss()
    }

    interface OnSearchPopItemClickListener{
        fun onItemClick(pos: SearchPopFragPos)
    }
}
