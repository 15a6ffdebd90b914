/*
 * Backs a list of filters: each row shows a thumbnail of the source photo with one filter applied,
 * and only the selected row shows its frame. Filtered thumbnails are made on first display through
 * one shared GPUImage and cached by position, so scrolling back reuses them and a selection change
 * only rebinds rows.
 */
package com.valtetor.toys52.ui.photo.view.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.FilterEffectBean
import com.valtetor.toys52.common.utils.GPUImageFilterTools
import jp.co.cyberagent.android.gpuimage.GPUImage

/**
 * The filter strip of the photo editor: each cell shows the photo with its filter applied; the
 * selected cell is framed.
 */
class FilterAdapter(private val context: Context, private val filters: List<FilterEffectBean>, source: Bitmap?) : BaseAdapter() {

    private var selectedIndex = 0
    // a small copy of the photo, filtered once per cell
    private val thumbnail: Bitmap? = source?.let {
        val scale = THUMB_SIZE.toFloat() / Math.max(it.width, it.height)
        // Shrinks the longest side to THUMB_SIZE; for example, 1600x1200 gives a scale of 0.1 and
        // a 160x120 copy. Photos already within 160 px are used as they are, and each side is kept
        // at least 1 px.
        if (scale < 1) Bitmap.createScaledBitmap(it, Math.max(1, (it.width * scale).toInt()), Math.max(1, (it.height * scale).toInt()), true) else it
    }
    /**
     * One slot per filter, indexed by position; a null slot has not been rendered yet.
     */
    private val thumbnails = arrayOfNulls<Bitmap>(filters.size)
    private var gpuImage: GPUImage? = null

    fun getSelectedIndex(): Int = selectedIndex

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    override fun getCount(): Int = filters.size

    override fun getItem(position: Int): Any = filters[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_bottom_tool, parent, false)
        view.findViewById<ImageView>(R.id.effect_background).visibility = if (position == selectedIndex) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.effect_image).setImageBitmap(filtered(position))
        return view
    }

    private fun filtered(position: Int): Bitmap? {
        val source = thumbnail ?: return null
        if (thumbnails[position] == null) {
            // GPUImage is created on first use and reused; setFilter swaps its filter before each
            // render, so renders must not overlap.
            val image = gpuImage ?: GPUImage(context).also { gpuImage = it }
            image.setFilter(GPUImageFilterTools.createFilterForType(context, filters[position].type))
            thumbnails[position] = image.getBitmapWithFilterApplied(source)
        }
        return thumbnails[position]
    }

    companion object {
        private const val THUMB_SIZE = 160
    }
}
