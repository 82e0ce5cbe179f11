/*
 * Builds a two-page swipeable screen of activity listings with a tab strip above it, following the
 * same pattern as the flea screen. On loadData, tryLoadData fills the ViewPager with two
 * ActyFragment pages of different types, builds the MagicIndicator tab navigator, and binds it to
 * the pager. The two widgets then stay in sync in both directions. The order of the pages and the
 * titles' index checks must agree.
 */
package com.soltelor.zhagen.meiqi.feature.main.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.feature.active.ui.ActyFragment
import com.soltelor.zhagen.meiqi.feature.main.adapter.FragmentAdapter
import com.raltetia.baselib.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_center_right.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class CenterRightFragment : BaseFragment() {
    /**
     * Setup runs only when the base class triggers loadData, which is after the layout's views can
     * be found.
     */
    override fun loadData() = tryLoadData()

    private fun tryLoadData() {
        // The list order sets the page order: the TYPE_LATEST page is index 0 and the TYPE_HOT
        // page is index 1.
        val list = arrayListOf<Fragment>(
                //生产fragment对象
                ActyFragment.newInstance(ActyFragment.TYPE_LATEST),
                ActyFragment.newInstance(ActyFragment.TYPE_HOT))

        // Pages are attached through childFragmentManager, so their lifecycle is tied to this
        // fragment rather than the activity.
        vp.adapter = FragmentAdapter(childFragmentManager, list)


        // 顶部选择栏
        val commonNavigator = CommonNavigator(context)
        // In adjust mode the titles split the full strip width instead of scrolling horizontally.
        commonNavigator.isAdjustMode = true
        val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
            // The tab count is fixed at 2, so it has to be changed by hand whenever the page list
            // grows or shrinks.
            override fun getCount(): Int = 2

            // The context!! calls throw if the fragment is detached when the navigator asks for
            // its indicator.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(this@CenterRightFragment.context)
                indicator.setColors(ContextCompat.getColor(this@CenterRightFragment.context!!, R.color.barcolor))
                // In exact mode the line is a fixed 15dp wide, converted to pixels for the current
                // screen density along with its 2dp height and 1dp corner radius.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(this@CenterRightFragment.context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(this@CenterRightFragment.context, 15.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(this@CenterRightFragment.context, 1.0).toFloat()
                return indicator
            }

            //图层标题title
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(this@CenterRightFragment.context)
                // Only index 0 gets the first title, and any other index falls through to the
                // second.
                if (index == 0) {
                    titleView.text = "最新"
                } else {
                    titleView.text = "热门"
                }

                titleView.textSize = 16f
                titleView.setNormalColor(Color.parseColor("#676463"))
                titleView.setSelectedColor(ContextCompat.getColor(this@CenterRightFragment.context!!, R.color.barcolor))
                // The click handler captures index, so each tab sends the pager to its own page.
                titleView.setOnClickListener {
                    vp.setCurrentItem(index)
                }
                return titleView
            }

        }
        commonNavigator.adapter = commonNavigatorAdapter

        tabLayout.navigator = commonNavigator
        // Binding makes swipes in the pager update the selected tab and the sliding underline.
        ViewPagerHelper.bind(tabLayout, vp)


    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_center_right
    }

    override fun initView(view: View) {
    }

    companion object {

        /**
         * The param is written into the arguments bundle under the shared base-class key before
         * the fragment is returned.
         */
        fun newInstance(param: String): CenterRightFragment {
            val fragment = CenterRightFragment()
            val bundle = Bundle()
            bundle.putString(BaseFragment.paramsKey, param)
            fragment.setArguments(bundle)

            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the synthetic view cache after the base teardown, so the views are looked up again
        // if the view is recreated.
        clearViewCache()
    }
}
