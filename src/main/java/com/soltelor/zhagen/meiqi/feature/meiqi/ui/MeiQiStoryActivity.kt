/*
 * Shows the story feed as two swipeable pages, newest and hot, each a MeiQiStoryFragment in a
 * ViewPager with a MagicIndicator tab bar on top. initView sets the title, builds the pager and
 * its tabs, then wires the title-bar buttons. The publish button opens PublishMeiQiStoryActivity
 * for a result. When that screen reports success with the shared code, only the newest page is
 * reloaded, through the latestFragment field.
 */
package com.soltelor.zhagen.meiqi.feature.meiqi.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.widget.RelativeLayout
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.feature.main.adapter.FragmentAdapter
import com.raltetia.baselib.base.BaseActivity
import com.raltetia.baselib.utils.ActivityDateUtils
import kotlinx.android.synthetic.main.activity_meiqi_story.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 美栖故事的activity
 */
class MeiQiStoryActivity : BaseActivity(){
    /**
     * Both codes are 100. PublishMeiQiStoryActivity passes getResultCode() to setResult on
     * success, so onActivityResult matches only a publish that came back from this screen and
     * succeeded.
     */
    companion object {
        private const val requestCode = 100
        private const val resultCode = 100
        fun getRequestCode(): Int {
            return requestCode
        }

        fun getResultCode(): Int {
            return resultCode
        }
    }

    /**
     * 最新fragment
     */
    private lateinit var latestFragment: MeiQiStoryFragment

    /**
     * init
     */
    override fun initView() {

        // setupViewPager must run here because it assigns latestFragment, which onActivityResult
        // reads later.
        setTitle()
        setupViewPager()
        setListeners()
    }

    /**
     * init listeners
     */
    private fun setListeners() {
        findViewById<TextView>(R.id.layout_titleBar_publish_tvRight).setOnClickListener {
            // The request code sent here is the one onActivityResult compares against.
            ActivityDateUtils.startActivityForResult(this, PublishMeiQiStoryActivity::class.java, getRequestCode())
        }
        findViewById<RelativeLayout>(R.id.layout_titleBar_publish_back).setOnClickListener {
            finish()
        }
    }

    /**
     * set viewpager
     */
    private fun setupViewPager() {
        // Only the newest fragment is kept in a field because it is the only page reloaded after
        // publishing; the hot fragment can be reached only through the adapter.
        latestFragment = MeiQiStoryFragment.newInstance(MeiQiStoryFragment.getLatestType())
        val hotFragment = MeiQiStoryFragment.newInstance(MeiQiStoryFragment.getHotType())
        val fragments = arrayListOf(latestFragment, hotFragment)
        val fragmentAdapter = FragmentAdapter(supportFragmentManager, fragments)//activity的manager
        act_meiqi_story_vp.adapter = fragmentAdapter

        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the two titles evenly across the bar's width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(this@MeiQiStoryActivity)

                // Titles are chosen by position and must match the order of the fragments list:
                // index 0 is the newest page, and any other index is labelled hot, so a third page
                // would also be labelled hot.
                when (index) {
                    0 -> titleView.text = "最新"
                    else -> titleView.text = "热门"
                }

                titleView.textSize = 16.0f
                titleView.normalColor = Color.parseColor("#676463")
                titleView.selectedColor = ContextCompat.getColor(this@MeiQiStoryActivity, R.color.barcolor)
                // Tapping a title changes the pager page; changes in the other direction come from
                // ViewPagerHelper.bind below.
                titleView.setOnClickListener {
                    act_meiqi_story_vp.currentItem = index
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(this@MeiQiStoryActivity)
                indicator.setColors(resources.getColor(R.color.barcolor))
                // MODE_EXACTLY draws the line at the fixed 15dp lineWidth under each title rather
                // than at the title's own width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(this@MeiQiStoryActivity, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(this@MeiQiStoryActivity, 15.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(this@MeiQiStoryActivity, 1.0).toFloat()
                return indicator
            }
        }

        act_meiqi_story_tabLayout.navigator = commonNavigator

        // Forwards the pager's scroll and selection events to the indicator, so the underline
        // follows swipes as well as taps.
        ViewPagerHelper.bind(act_meiqi_story_tabLayout, act_meiqi_story_vp)
    }

    /**
     * set title
     */
    private fun setTitle() {
        findViewById<TextView>(R.id.layout_titleBar_publish_tvCenter).text = "美栖故事"
    }

    /**
     * publish story or not
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // latestFragment is only initialised in initView, which must have run before any result
        // arrives.
        if (requestCode == MeiQiStoryActivity.getRequestCode() && resultCode == MeiQiStoryActivity.getResultCode())
            latestFragment.reloadStories()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_meiqi_story
    }
}
