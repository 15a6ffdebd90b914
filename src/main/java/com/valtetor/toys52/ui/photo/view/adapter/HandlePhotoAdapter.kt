/*
 * Lists the chosen photos and adds one more cell after them that shows a "next" image. Holders
 * come from createHolder, which also saves the parent's context for bindHolder, so binding relies
 * on at least one holder having been created first. Data goes in through albumDatas, which copies
 * the given list and refreshes the view. The click listener is handed to each holder when it is
 * built.
 */
package com.valtetor.toys52.ui.photo.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.AlbumSelectData
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.ui.photo.view.holder.HandlePhotoHolder

class HandlePhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context? = null
    private var itemClick: ItemClick? = null
    private val albumSelectDatas = ArrayList<AlbumSelectData>()
    private var itemView: View? = null

    companion object {
        /**
         * Shared by every instance and set on each getItemCount call to the photo count without
         * the extra cell, so it holds the size seen by the most recent count.
         */
        var albumCount = 0

    }


    interface ItemClick {
        fun onItemClick(view: View, position: Int, itemInvalid: Boolean)
    }


    fun createHolder(
        parent: ViewGroup,
        viewType: Int
    ): HandlePhotoHolder {
        // Saved here because bindHolder reads context!! for Glide, and this is the only place it
        // is set.
        context = parent.context

        itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_handle_photo, parent, false)
        // The listener is handed over at creation time, so holders built before
        // setItemClickListener is called keep the value they got then, which is null at first.
        return HandlePhotoHolder(itemView, itemClick)
    }


    fun bindHolder(
        holder: HandlePhotoHolder,
        position: Int
    ) {
        TLog.e("HandlePhotoActivity", "position : " + position + "size : " + albumSelectDatas.size)

        // The extra last cell shows the "next" button
        if (position == albumSelectDatas.size) {
            GlideProxy().with(context!!).load(R.mipmap.img_handle_photo_next)
                ?.into(holder.albumImage)
        } else {
            GlideProxy().with(context!!)
                .normalLoad(albumSelectDatas[position].imgUrl)
                ?.into(holder.albumImage)
        }


    }

    /**
     * Adds one for the trailing next cell. For example, 3 photos give 4 items: positions 0 to 2
     * show photos and position 3 shows the next button.
     */
    override fun getItemCount(): Int {
        albumCount = albumSelectDatas.size
        return albumSelectDatas.size + 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Every holder comes from createHolder, so it is always a HandlePhotoHolder.
        holder as HandlePhotoHolder
        bindHolder(holder, position)

    }


    fun refreshData() = notifyDataSetChanged()

    fun setItemClickListener(itemClickListener: ItemClick) {
        this.itemClick = itemClickListener
    }


    /**
     * The getter returns the internal list itself, not a copy. The setter replaces its contents in
     * place and redraws.
     */
    var albumDatas: List<AlbumSelectData>
        get() = albumSelectDatas
        set(mAlbumDatas) {
        albumSelectDatas.clear()
        albumSelectDatas.addAll(mAlbumDatas)
        notifyDataSetChanged()

    }


}
