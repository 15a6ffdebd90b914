/*
 * A view holder that only passes its view to BaseViewHolder and binds nothing.
 */
package com.valtetor.toys52.ui.article.view.holder

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

class RelationRecommendHolder(view: View) : BaseViewHolder(view) {

}
