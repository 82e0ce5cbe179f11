/*
 * Shows a fixed list of ready-made views as pager pages. Each view is both the page and its key
 * object: it is added to the container when shown and removed when destroyed.
 */
package com.soltelor.zhagen.meiqi.feature.login.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

class GuidePageAdapter constructor(private val viewList: List<View>) : PagerAdapter() {

    override fun getCount(): Int {
        return viewList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The identity check holds because instantiateItem returns the exact view it added.
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(viewList[position])
        return viewList[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(viewList[position])
    }

}
