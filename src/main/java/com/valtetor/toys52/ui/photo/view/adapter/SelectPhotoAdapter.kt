/*
 * Shows the photos of one album and marks the ones already chosen with their selection number.
 * setData replaces imageList in place and stores the album's bucketName. Each bind resets the cell
 * to unselected and then compares its imagePath with every imgUrl in selectedDatas. selectedDatas
 * is read from AlbumDataCenter when the adapter is built and again in reloadSelectedDatas, which
 * redraws every cell.
 */
package com.valtetor.toys52.ui.photo.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.AlbumItemData
import com.valtetor.toys52.bean.local.AlbumSelectData
import com.valtetor.toys52.common.utils.AlbumDataCenter
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.ui.photo.view.holder.SelectPhotoHolder

class SelectPhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter reads it with !!, and obtainImageList puts in a fresh empty list if it has been
     * set to null.
     */
    var imageList: MutableList<AlbumItemData>? = ArrayList()
    /**
     * This points to the list AlbumDataCenter held at construction. If the store later swaps in
     * another list, reloadSelectedDatas must be called to pick it up.
     */
    var selectedDatas: List<AlbumSelectData> = AlbumDataCenter.get().albumBeSelected
    private var itemClickListener: ItemClick? = null
    /**
     * Set to the number view of each holder as it is bound, so it ends up pointing at the most
     * recently bound cell.
     */
    var lastNumView: TextView? = null
    /**
     * Given to every holder through setFeedback on each bind.
     */
    var isSelectMode: Boolean = false
    /**
     * Set to the current bucketName whenever the last position is bound.
     */
    private var lastPosition = "";
    private var bucketName: String = ""
    private val className: String = javaClass.simpleName
    private val testTag: String = className + "test"
    var context: Context? = null
    private var itemView: View? = null

    interface ItemClick {
        fun onItemsSelected(albumSelectDatas: List<AlbumSelectData>)
    }

    fun obtainImageList(): List<AlbumItemData>? {
        if (imageList == null) {
            imageList = ArrayList()
        }
        return imageList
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
        holder as SelectPhotoHolder
        bindHolder(holder, position)
    }


    fun createHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectPhotoHolder {
        context = parent.context
        itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_select_photo, parent, false)
        // The holder gets this adapter and whatever listener is set at this moment.
        return SelectPhotoHolder(itemView, this, itemClickListener)
    }


    fun bindHolder(
        holder: SelectPhotoHolder,
        position: Int
    ) {

        // Holders are reused, so each cell is reset to unselected first. Only a matching selection
        // turns the marking back on.
        showNormal(holder.numberText, holder.shadowView)
        holder.setFeedback(isSelectMode)
        val imageListDate: AlbumItemData = imageList!!.get(position)

        TLog.d(className, "SelectPhotoHolder  position : $position")
        lastNumView = holder.numberText
        // This is a linear scan over every selection. If more than one entry has the same imgUrl,
        // the last match sets the number shown.
        for (i in selectedDatas.indices) {
            if (selectedDatas[i].imgUrl == imageListDate.imagePath) {
                showSelected(holder.numberText, holder.shadowView, selectedDatas[i])
            }
        }


        imageListDate?.let {
            // The image loads only when createHolder has already stored a context.
            context?.let {
                GlideProxy().with(it)
                    .normalLoad(imageListDate.imagePath)
                    ?.into(holder.photoView)
            }

        }
        TLog.e(
            testTag,
            "position getItemCount : " + position + "getItemCount() : " + itemCount
        )


        // For example, with 10 photos, binding position 9 records the current bucketName.
        if (position == itemCount - 1) {
            lastPosition = bucketName;
        }

    }

    override fun getItemCount(): Int {
        return imageList!!.size
    }


    /**
     * The same list object is kept, so any reference obtained earlier from obtainImageList shows
     * the new contents.
     */
    fun setData(
        imageLists: List<AlbumItemData>,
        bucketName: String
    ) {
        imageList!!.clear()
        imageList!!.addAll(imageLists)
        TLog.e(className, "imageList setData :${imageList!!}")
        this.bucketName=bucketName;
        notifyDataSetChanged()
    }


    fun setItemClickListener(itemClickListener: ItemClick) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Draws the selected look: a yellow stroke circle, the number from the entry's poisition, and
     * the shadow overlay made visible.
     */
    fun showSelected(
        view: TextView,
        vShadow: View,
        selectData: AlbumSelectData
    ) {
        TLog.e(
            className,
            "将要设置为select textViewSelected : position - $selectData"
        )

        view.setBackgroundResource(R.drawable.yellow_white_stroke_circle)
        view.setText("" + selectData.poisition)
        vShadow.visibility = View.VISIBLE
    }

    /**
     * Clears the number, sets the plain circle and hides the shadow, which undoes showSelected.
     */
    fun showNormal(
        view: TextView,
        vShadow: View
    ) {
        TLog.e("AlbumItemData", "设置为 normal ： ")
        view.setBackgroundResource(R.drawable.shadow_white_stroke_circle)
        view.setText("")
        vShadow.visibility = View.GONE
    }


    fun reloadSelectedDatas() {
        selectedDatas = AlbumDataCenter.get().albumBeSelected
        notifyDataSetChanged()
    }
}
