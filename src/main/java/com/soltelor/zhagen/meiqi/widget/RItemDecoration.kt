/*
 * Sets 10dp horizontal offsets on list items. The item at layout position 0 gets 10dp on both its
 * left and right, and each later item 10dp on its right only, so items in a row get 10dp before
 * the first and after each one.
 */
package com.soltelor.zhagen.meiqi.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import com.raltetia.baselib.utils.DimenUtils

class RItemDecoration:RecyclerView.ItemDecoration(){
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildLayoutPosition(view)==0){
            outRect.set(DimenUtils.dpToPx(10f),0, DimenUtils.dpToPx(10f),0)
        }else{
            outRect.set(0,0, DimenUtils.dpToPx(10f),0)
        }
    }
}
