/*
 * Hosts four MyActyFragment pages, one per activity type, in a ViewPager linked to a tab bar. The
 * title is set first, then the tabs are built. setupWithViewPager creates one tab per adapter
 * page, after which each tab's label is replaced by index.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.support.design.widget.TabLayout

import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.feature.main.adapter.FragmentAdapter
import com.raltetia.baselib.base.BaseTitleActivity
import kotlinx.android.synthetic.main.activity_my_act.*

class MyActyActivity : BaseTitleActivity() {
    override fun initExtra() {
        initTitle()
        setupTabs()
    }

    private fun setupTabs() {
        val fragments = arrayListOf(
                MyActyFragment.newInstance(MyActyFragment.TYPE_ALL),
                MyActyFragment.newInstance(MyActyFragment.TYPE_ONGOING),
                MyActyFragment.newInstance(MyActyFragment.TYPE_FINISHED),
                MyActyFragment.newInstance(MyActyFragment.TYPE_CANCELLED))

        val fragmentAdapter = FragmentAdapter(supportFragmentManager, fragments)
        act_act_vp.adapter = fragmentAdapter
        // A limit of 4 keeps every one of the four pages alive, so switching tabs does not
        // recreate them.
        act_act_vp.offscreenPageLimit = 4
        act_act_tabLayout.setupWithViewPager(act_act_vp)

        // The labels go by position and must stay in the same order as the fragments list (all,
        // ongoing, finished, cancelled).
        act_act_tabLayout.getTabAt(0)?.apply {
            text = "全部"
        }
        act_act_tabLayout.getTabAt(1)?.apply {
            text = "待参加"
        }
        act_act_tabLayout.getTabAt(2)?.apply {
            text = "已结束"
        }
        act_act_tabLayout.getTabAt(3)?.apply {
            text = "已取消"
        }
        act_act_tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Passing false switches pages without the smooth scroll animation when a tab is
                // tapped.
                act_act_vp.setCurrentItem(tab.position, false)
            }
        })
    }

    private fun initTitle() {
        setTitle("活动参与")
    }

    override fun getContentLayoutId(): Int = R.layout.activity_my_act
}
