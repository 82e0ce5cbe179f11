/*
 * Hosts the activity-favourites and goods-favourites lists as two tabs over a ViewPager and
 * refreshes the matching list when a details screen returns. initExtra sets the title and then
 * builds the pager. Both fragments are kept in fields so onActivityResult can call reloadData or
 * refreshData on them directly.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.feature.main.adapter.FragmentAdapter
import com.raltetia.baselib.base.BaseTitleActivity
import kotlinx.android.synthetic.main.activity_collection_record.*

class CollectionRecordActivity : BaseTitleActivity() {

    override fun getContentLayoutId(): Int = R.layout.activity_collection_record

    private lateinit var mCollectionActFragment: CollectionActFragment
    private lateinit var mCollectionGoodsFragment: CollectionGoodsFragment

    override fun initExtra() {
        initTitle()
        initViewPager()
    }

    private fun initViewPager() {
        val list = ArrayList<Fragment>()
        mCollectionActFragment = CollectionActFragment()
        mCollectionGoodsFragment = CollectionGoodsFragment()
        list.add(mCollectionActFragment)
        list.add(mCollectionGoodsFragment)
        val adapter = FragmentAdapter(supportFragmentManager, list)
        act_act_vp.adapter = adapter
        // A limit of 2 keeps both pages alive, so the fragment fields still refer to fragments
        // with live views when a result arrives.
        act_act_vp.offscreenPageLimit = 2
        // setupWithViewPager builds the tabs from the adapter, so the labels must be set after it;
        // tab order follows the list order.
        act_act_tabLayout.setupWithViewPager(act_act_vp)
        act_act_tabLayout.getTabAt(0)?.text = "活动收藏"
        act_act_tabLayout.getTabAt(1)?.text = "商品收藏"
        act_act_tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Passing false jumps to the page without the smooth-scroll animation.
                act_act_vp.setCurrentItem(tab.position, false)
            }
        })
    }

    private fun initTitle() {
        this.setTitle("收藏记录")
    }

    // A list is refreshed only when both the request code and the result code equal that
    // fragment's constant; any other result is ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == CollectionActFragment.requestCode() && requestCode == CollectionActFragment.requestCode()) {
            //活动收藏
            mCollectionActFragment.reloadData()
        } else if (resultCode == CollectionGoodsFragment.requestCode && requestCode == CollectionGoodsFragment.requestCode) {
            //商品收藏
            mCollectionGoodsFragment.refreshData()
        }
    }
}
