/*
 * Routes child-view clicks in a BaseQuickAdapter list to typed callbacks. It looks up the row's
 * item by position, casts it to DataBean and picks a callback by the clicked view's id. Edit
 * clicks and unmatched ids go to open no-op methods, so subclasses need to override only the
 * callbacks they use.
 */
package com.valtetor.toys52.common.callback

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.toys52.R

/**
 * @desc 帖子（图片、视频、文字）点击事件的监听器
 *
 */

abstract class ImgTxtAdapterItemChildClickListener<DataBean> : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

        try {
            // An out-of-range position throws here and is caught below. Because the cast to the
            // type parameter is unchecked, a mismatched item type only surfaces when a callback
            // uses the item.
            val bean = adapter?.data?.get(position) as DataBean
            when (view.id) {
                // All five thumbnail slots report the same image callback, with the index of the
                // slot tapped.
                R.id.iv_img_txt_first_view, R.id.iv_img_txt_second_view, R.id.iv_img_txt_third_view, R.id.iv_img_txt_fourth_view, R.id.iv_img_txt_fifth_view -> {
                    //打开图片
                    onImageClick(bean, listOf(R.id.iv_img_txt_first_view, R.id.iv_img_txt_second_view, R.id.iv_img_txt_third_view, R.id.iv_img_txt_fourth_view, R.id.iv_img_txt_fifth_view).indexOf(view.id))
                }
                // Follow, like and edit pass the adapter position along with the item; avatar and
                // comment pass only the item.
                R.id.btn_follow, R.id.tv_follow -> {
                    //关注
                    onFollowClick(bean, position)
                }
                // Three different views (the avatar image, its frame and the nickname) all map to
                // the avatar callback.
                R.id.civ_avatar, R.id.fl_avatar, R.id.tv_user_nick -> {
                    //头像
                    onAvatarClick(bean)
                }
                R.id.ll_zan -> {
                    //赞
                    onZanClick(bean, position)
                }
                R.id.ll_comment -> {
                    //评论
                    onCommentClick(bean)
                }
                R.id.tv_edit -> {
                    //编辑
                    onEditClick(bean, position)
                }
                else -> onOtherChildClick(view.id, bean, position)
            }
        }catch (e:Exception){
            // Any exception from the lookup or from a callback is printed and swallowed, so the
            // click has no further effect.
            e.printStackTrace()
        }
    }

    abstract fun onImageClick(data:DataBean,position:Int)

    abstract fun onFollowClick(data:DataBean,position: Int)

    abstract fun onAvatarClick(data: DataBean)

    abstract fun onZanClick(data: DataBean,position:Int)

    abstract fun onCommentClick(data: DataBean)

    /**
     * 编辑按钮的回调
     */
    open fun onEditClick(data:DataBean,position:Int){

    }

    /**
     * 其他点击事件的回调
     */
    open fun onOtherChildClick(viewId:Int,data:DataBean,position: Int){

    }
}
