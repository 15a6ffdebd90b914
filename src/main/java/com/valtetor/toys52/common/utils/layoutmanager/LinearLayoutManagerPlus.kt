package com.valtetor.toys52.common.utils.layoutmanager

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager for lists whose data is swapped from outside while a layout is pending:
 * the layout that finds the adapter out of step with the recycler is dropped (the next one shows
 * the new data) instead of crashing with "Inconsistency detected".
 */
class LinearLayoutManagerPlus(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.e("LinearLayoutManagerPlus", "layout skipped: " + e.message)
        }
    }

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
