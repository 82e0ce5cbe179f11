/*
 * Decides at launch between going straight to MainActivity and showing a three-page guide. If
 * SessionStore marks the guide as seen, initView opens the main screen. Otherwise it hides the
 * splash image and fills the ViewPager first, then builds one dot per page; the dots need
 * imageIdArray, which the pager setup assigns. Swiping moves the highlighted dot and shows the
 * start button only on the last page. Pressing that button records the guide as seen, then opens
 * the main screen.
 */
package com.soltelor.zhagen.meiqi.feature.login.ui

import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.login.adapter.GuidePageAdapter
import com.soltelor.zhagen.meiqi.feature.main.ui.MainActivity
import com.raltetia.baselib.base.BaseActivity
import com.raltetia.baselib.utils.ActivityDateUtils
import com.raltetia.baselib.utils.DimenUtils

import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    // One dot per guide page, indexed like the pages, so page i's highlight lives at index i.
    private lateinit var ivPointArray: ArrayList<ImageView>
    // Drawable ids of the guide pages; they are set in setupGuidePages and must exist before dots
    // are built or pages change.
    private lateinit var imageIdArray: IntArray
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun shouldApplyExitAnimation(): Boolean {
        return false
    }

    override fun shouldApplyEnterAnimation(): Boolean {
        return false
    }

    override fun initView() {
        if (SessionStore.isGuided) {
            openMain()
        } else {
            // 隐藏
            iv_splash.visibility = View.GONE
            // 显示
            guide_layout.visibility = View.VISIBLE
            // 初始化数据
            setupGuidePages()
            // 引导页的原点初始化
            createPointIndicators()
            // 初始化按钮
            setupStartButton()
        }
    }

    /**
     * 初始化按钮
     */
    private fun setupStartButton() {
        guide_ib_start.setOnClickListener {
            // 更新配置文件,说明已经展示完成
            SessionStore.setGuided(true)
            // 跳转界面
            openMain()
        }
    }

    // Both branches end here, and finishing keeps the splash out of the back stack.
    private fun openMain() {
        ActivityDateUtils.startActivity(this, MainActivity::class.java)
        finish()
    }

    /**
     * 引导页的原点初始化
     */
    private fun createPointIndicators() {
        ivPointArray = ArrayList()
        // Each of the indices from 0 to size-1 gets one dot, 8dp square with 5dp margins on either
        // side.
        for (i in 0..imageIdArray.size - 1) {
            // 创建一个imageView
            val imageview = ImageView(this)
            // 创建一个layoutParams
            val layoutParams = LinearLayout.LayoutParams(
                DimenUtils.dpToPx(8F),
                DimenUtils.dpToPx(8F)
            )
            // 设置imageView的左右和右边距
            layoutParams.leftMargin = DimenUtils.dpToPx(5F)
            layoutParams.rightMargin = DimenUtils.dpToPx(5F)
            // 为imageView添加布局
            imageview.layoutParams = layoutParams
            // 默认第一个imageview是白色的，其余的都是灰色的
            if (i == 0) {
                imageview.setBackgroundResource(R.drawable.guide_point_white)
            } else {
                imageview.setBackgroundResource(R.drawable.guide_point_gray)

            }
            ivPointArray.add(imageview)
            guide_ll_point.addView(ivPointArray.get(i))
        }
    }


    /**
     * 初始化数据
     */
    private fun setupGuidePages() {
        imageIdArray = intArrayOf(R.drawable.lanchimg2, R.drawable.lanchimg3, R.drawable.lanchimg4)
        val imageViews = ArrayList<ImageView>()
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Every page shares the single params instance, so each image fills the pager.
        for (i in 0..imageIdArray.size - 1) {
            val imageView = ImageView(this)
            imageView.layoutParams = params
            imageView.setBackgroundResource(imageIdArray[i])
            imageViews.add(imageView)
        }
        guide_vp.adapter = GuidePageAdapter(imageViews)
        // This activity is the listener, so each page change updates the dots and the start
        // button.
        guide_vp.setOnPageChangeListener(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {

        // Each pass sets the selected dot white and any other dot gray; e.g. at position 1 of 3,
        // dots 0 and 2 end gray and dot 1 white.
        for (i in 0..imageIdArray.size - 1) {
            ivPointArray.get(position).setBackgroundResource(R.drawable.guide_point_white)
            if (position != i) {
                ivPointArray.get(i).setBackgroundResource(R.drawable.guide_point_gray)
            }
        }
        // The start button shows only on the last page, index 2 for three images, and swiping back
        // hides it again.
        if (position == imageIdArray.size - 1) {
            guide_ib_start.visibility = View.VISIBLE
        } else {
            guide_ib_start.visibility = View.GONE
        }
    }

}
