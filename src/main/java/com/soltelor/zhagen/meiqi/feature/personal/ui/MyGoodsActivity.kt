/*
 * Shows the user's goods in two pages, tabbed as on-shelf and off-shelf, in a ViewPager linked to
 * a TabLayout. Both fragment instances are kept so that onActivityResult and the RepublishEvent
 * subscriber can reload them. The event bus is enabled so republish is delivered on the main
 * thread.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.event.RepublishEvent
import com.soltelor.zhagen.meiqi.feature.main.adapter.FragmentAdapter
import com.soltelor.zhagen.meiqi.widget.NoScrollPager
import com.raltetia.baselib.base.BaseTitleActivity
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_my_goods.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyGoodsActivity : BaseTitleActivity() {

    private var upFragment: GoodsUpFragment? = null
    private var downFragment: GoodsDownFragment? = null
    override fun isEventBusEnabled(): Boolean = true

    override fun getContentLayoutId(): Int = R.layout.activity_my_goods

    override fun initExtra() {
        initTitle()
        initViewPager()
    }

    private fun initViewPager() {
        val fragmentList: ArrayList<Fragment> = arrayListOf()
        // Index 0 is the on-shelf fragment and index 1 the off-shelf one, matching the tab labels
        // below and the jump in republish.
        upFragment = GoodsUpFragment.newInstance("GoodsUpFragment")
        fragmentList.add(upFragment!!)
        downFragment = GoodsDownFragment.newInstance("GoodsDownFragment")
        fragmentList.add(downFragment!!)
        val adapter = FragmentAdapter(supportFragmentManager, fragmentList)
        act_goods_vp.adapter = adapter
        act_goods_tabLayout.setupWithViewPager(act_goods_vp)

        // Labels are set after setupWithViewPager, which builds the tabs from the adapter, so they
        // replace whatever that step produced.
        act_goods_tabLayout.getTabAt(0)?.text = "上架"
        act_goods_tabLayout.getTabAt(1)?.text = "下架"

        act_goods_tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Switches pages without the scroll animation.
                act_goods_vp.setCurrentItem(tab.position, false)
            }

        })

    }

    private fun initTitle() {
        setTitle("我的商品")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result from REQUEST_DOWN reloads the off-shelf page through onVisible, and one from
        // REQUEST_UP calls refresh on the on-shelf page. Both compare against this class's
        // RESULT_OK of 100.
        if (requestCode == REQUEST_DOWN && resultCode == MyGoodsActivity.RESULT_OK) {
            downFragment?.onVisible()
        }
        if (requestCode == REQUEST_UP && resultCode == MyGoodsActivity.RESULT_OK) {
            upFragment?.refresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun republish(event: RepublishEvent) {
        // Republishing moves to the on-shelf tab first, then reloads that list.
        act_goods_vp.setCurrentItem(0, false)
        upFragment?.refresh()
    }

    companion object {
        val REQUEST_DOWN = 100
        val REQUEST_UP = 200
        val RESULT_OK = 100
    }
}
