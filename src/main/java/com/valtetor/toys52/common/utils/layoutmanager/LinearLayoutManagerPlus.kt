package com.valtetor.toys52.common.utils.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.toys52.common.utils.TLog

/**
 * LinearLayoutManager that survives a list changed under it without notify (the
 * "Inconsistency detected" IndexOutOfBoundsException): the layout pass is dropped and the next
 * one lays the items out again.
 */
class LinearLayoutManagerPlus(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            TLog.e("LinearLayoutManagerPlus", e.message)
        }
    }
}
