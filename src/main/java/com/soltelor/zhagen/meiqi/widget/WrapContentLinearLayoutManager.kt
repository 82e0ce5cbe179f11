/*
 * A LinearLayoutManager whose only change is to catch that exception around the normal child
 * layout, print it, and let the layout pass return.
 */
package com.soltelor.zhagen.meiqi.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Swallows RecyclerView's "Inconsistency detected" IndexOutOfBoundsException, which a list whose
 * data changes between notifications can raise during layout.
 */
class WrapContentLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Only IndexOutOfBoundsException is caught; any other exception from the superclass still
        // propagates.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
