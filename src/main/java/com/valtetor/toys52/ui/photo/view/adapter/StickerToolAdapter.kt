/*
 * Feeds a grid or list of sticker tool cells from a fixed list of Addon entries. Each cell is
 * inflated once and keeps its two image views in an EffectHolder stored in the view's tag, so a
 * reused view skips findViewById. bindEffect hides the background view and loads the addon's id
 * into the main image view through GlideProxy.
 */
package com.valtetor.toys52.ui.photo.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.Addon
import com.valtetor.toys52.common.utils.GlideProxy

class StickerToolAdapter(mContext: Context, filterUris: List<Addon>):BaseAdapter() {
    var context: Context = mContext
    /**
     * The list is kept as passed in and not copied. getCount and getItem read it on every call.
     */
    var addons: List<Addon> = filterUris;

    // A ViewHolder keeps references to children views to avoid unneccessary calls
// to findViewById() on each row.
    inner class EffectHolder {
        /**
         * Both fields stay null until getView inflates a new cell and looks up its views.
         */
        var imageView: ImageView? = null
        var backgroundView: ImageView? = null
    }

    override fun getCount(): Int {
        return addons.size
    }


    override fun getItem(position: Int): Any {
        return addons[position]
    }

    /**
     * The item id is simply the position, so ids are not stable when addons changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Shadows the parameter so it can be given a value when a new cell has to be inflated.
        var convertView: View? = convertView
        val holder: EffectHolder
        // When convertView is not null, we can reuse it directly, there is no need
// to re-inflate it, we only bind new content
        if (convertView == null) {
            // Inflating with a null root means no parent is used to resolve the layout's root
            // layout parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bottom_tool, null)
            holder = EffectHolder()
            holder.imageView = convertView!!.findViewById<ImageView>(R.id.effect_image)
            holder.backgroundView = convertView.findViewById<ImageView>(R.id.effect_background)
            // The tag carries the holder, so the else branch can get it back when the view is
            // reused.
            convertView.tag = holder
        } else {
            holder = convertView.tag as EffectHolder
        }
        val item = getItem(position) as Addon
        return bindEffect(convertView, holder, item)
    }
    private fun bindEffect(convertView: View, holder: EffectHolder, addon: Addon): View {
        // The background is hidden on every bind, including for reused cells.
        holder.backgroundView!!.setVisibility(View.GONE)
        GlideProxy().with(context).load(addon.id)?.into(holder.imageView!!)
        return convertView
    }


}
