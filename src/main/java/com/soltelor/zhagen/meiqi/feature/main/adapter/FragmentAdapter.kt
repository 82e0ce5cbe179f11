/*
 * Feeds a fixed list of fragments to a ViewPager. Page i returns the fragment at index i, and the
 * page count is the list size.
 */
package com.soltelor.zhagen.meiqi.feature.main.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class FragmentAdapter(fragmentManager: FragmentManager, private val mFragments: List<Fragment>) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(i: Int): Fragment {
        return mFragments.get(i)
    }
    override fun getCount(): Int {
        return mFragments.size
    }


}
