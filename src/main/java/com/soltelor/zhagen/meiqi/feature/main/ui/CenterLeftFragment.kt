/*
 * Builds a two-page swipeable screen of flea listings with a tab strip above it. When the base
 * class asks for data, tryLoadData fills the ViewPager with two FleaFragment pages, builds a
 * MagicIndicator navigator for them, and binds the two together. Taps on a tab move the pager, and
 * pager scrolls move the tab underline. The page list, the tab count and the tab titles depend on
 * each other by index.
 */
package com.soltelor.zhagen.meiqi.feature.main.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.feature.flea.ui.FleaFragment
import com.soltelor.zhagen.meiqi.feature.main.adapter.FragmentAdapter
import com.raltetia.baselib.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_center_left.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class CenterLeftFragment : BaseFragment() {
    /**
     * Layout and data setup wait until the base class calls loadData, because vp and tabLayout
     * only exist once the view is inflated.
     */
    override fun loadData() = tryLoadData()

    private fun tryLoadData() {
        // Index 0 here becomes the first pager page and lines up with the tab that getTitleView
        // labels at index 0.
        val list = arrayListOf<Fragment>(
//生产fragment对象
                FleaFragment.newInstance(FleaFragment.getLatestType()),
                FleaFragment.newInstance(FleaFragment.getHotType()))


        // The child fragment manager is used so the pages are owned by this fragment and are
        // cleaned up with it.
        vp.adapter = FragmentAdapter(childFragmentManager, list)


        // 顶部选择栏
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the two titles evenly across the strip instead of letting it scroll.
        commonNavigator.isAdjustMode = true
        val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
            // This count is fixed at 2 and must match the size of the page list. If another page
            // is added, this count must be raised too.
            override fun getCount(): Int = 2

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(this@CenterLeftFragment.context)
                indicator.setColors(ContextCompat.getColor(this@CenterLeftFragment.context!!, R.color.barcolor))
                // MODE_EXACTLY draws the underline at the fixed lineWidth set below rather than
                // stretching it to the title width. With these values it is 15dp wide and 2dp
                // tall, with 1dp rounded corners.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(this@CenterLeftFragment.context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(this@CenterLeftFragment.context, 15.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(this@CenterLeftFragment.context, 1.0).toFloat()
                return indicator
            }

            //图层标题title
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(this@CenterLeftFragment.context)
                // Every index other than 0 gets the second title, which is enough only while
                // getCount returns 2.
                if (index == 0) {
                    titleView.text = "最新"
                } else {
                    titleView.text = "热门"
                }

                titleView.textSize = 16f
                titleView.setNormalColor(Color.parseColor("#676463"))
                titleView.setSelectedColor(ContextCompat.getColor(this@CenterLeftFragment.context!!, R.color.barcolor))
                // Tapping a title moves the pager directly, and the binding below then moves the
                // underline to match.
                titleView.setOnClickListener {
                    vp.setCurrentItem(index)
                }
                return titleView
            }

        }
        // The adapter is set before the navigator is handed to tabLayout, so the navigator already
        // has content when it is attached.
        commonNavigator.adapter = commonNavigatorAdapter

        tabLayout.navigator = commonNavigator
        // This forwards the ViewPager's scroll and selection events to the indicator, so swiping
        // also moves the tab highlight.
        ViewPagerHelper.bind(tabLayout, vp)


    }

    override fun getLayoutId(): Int = R.layout.fragment_center_left

    override fun initView(view: View) {
    }

    companion object {
        /**
         * The argument is stored under BaseFragment.paramsKey, and nothing in this class reads it
         * back.
         */
        fun newInstance(param: String): CenterLeftFragment {
            val fragment = CenterLeftFragment()
            val bundle = Bundle()
            bundle.putString(BaseFragment.paramsKey, param)
            fragment.setArguments(bundle)

            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cached synthetic view lookups, so vp and tabLayout are not kept after the
        // view is destroyed.
        clearViewCache()
    }
}
