/*
 * Shows one goods item's web detail page and offers delete, edit or take-off-shelf actions
 * depending on which list opened it. initView reads the BundleBean extra and sets the middle
 * button and right title text from where_from_web and goodsStatus. It then loads a page URL built
 * from SessionStore data and goods_id, and wires click listeners that call GoodsDetailsPresenter.
 * The presenter callbacks onGoodsDeleted and onGoodsTakenOff set a result and finish, and a
 * RepublishEvent on EventBus also closes the page. onDestroy tears down the web view before
 * calling the base class.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.event.RepublishEvent
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.flea.ui.PublishFleaActivity
import com.soltelor.zhagen.meiqi.feature.personal.contract.UserPageContract
import com.soltelor.zhagen.meiqi.feature.personal.presenter.GoodsDetailsPresenter
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.widget.webview.MyWebView
import com.orhanobut.logger.Logger
import com.raltetia.baselib.base.BaseActivity
import com.raltetia.baselib.utils.ActivityDateUtils
import kotlinx.android.synthetic.main.activity_goods_details.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodsDetailsActivity : BaseActivity(), UserPageContract.UserPageView {
    override fun isEventBusEnabled() = true


    private lateinit var goodsDetailsPresenter: GoodsDetailsPresenter
    private lateinit var bundleBean: BundleBean
    /**
     * Chooses what the middle button does: true takes the item off the shelf, false opens the edit
     * screen; it stays false unless readExtras sees status 1 from the up list.
     */
    private var onShelf = false

    /**
     * readExtras must run before initWebView, because the URL reads bundleBean.goods_id
     * and bundleBean is lateinit. The presenter can come last since it is used only inside click
     * listeners.
     */
    override fun initView() {
        initTitle()
        readExtras()
        initWebView()
        initListeners()
        initPresenter()
    }

    private fun initPresenter() {
        goodsDetailsPresenter = GoodsDetailsPresenter(this)
    }

    /** 读取传入的商品信息并设置按钮 */
    private fun readExtras() {
        val bundle = this.intent.extras
        if (bundle != null) {
            val bundleBean = bundle.getSerializable(AppConstants.BundleKeys.bundleKey()) as BundleBean
            this.bundleBean = bundleBean
            val fromWeb = bundleBean.where_from_web

            /** 首先判断当前商品是下架还是上架 */
            if (fromWeb == AppConstants.BundleKeys.fromDownList()) {
                onShelf = false
                layout_titleBar_second_tvRight.visibility = View.VISIBLE
                layout_titleBar_second_tvRight.text = "删除商品"
                act_goods_detail_btn.text = "修改商品"
                act_goods_detail_btn.visibility = View.VISIBLE
            } else if (fromWeb == AppConstants.BundleKeys.fromUpList()) {
                layout_titleBar_second_tvRight.visibility = View.GONE
                val status = bundleBean.goodsStatus
                when (status) {
                    0 -> act_goods_detail_btn.visibility = View.GONE
                    /** 已上架 */
                    1 -> {
                        this.onShelf = true
                        act_goods_detail_btn.text = "下架商品"
                        act_goods_detail_btn.visibility = View.VISIBLE
                    }
                }

            }
        }
    }

    private fun initListeners() {
        /** 中间按钮 */
        act_goods_detail_btn.setOnClickListener {
            // For example, opened from the up list with goodsStatus 1, onShelf is true and
            // goods_id goes to takeOffShelf; opened from the down list, publishGoods runs instead.
            if (this.onShelf) {
                val id = this@GoodsDetailsActivity.bundleBean.goods_id
                goodsDetailsPresenter.takeOffShelf(id)
            } else {
                /** 修改商品 */
                publishGoods()
            }
        }
        /** 返回按钮 */
        layout_titleBar_second_rl_back.setOnClickListener {
            this@GoodsDetailsActivity.finish()
        }


        /** 删除物品 */
        layout_titleBar_second_tvRight.setOnClickListener {
            goodsDetailsPresenter.deleteGoods(bundleBean.goods_id)
        }
    }

    private fun publishGoods() {
        val bundle = Bundle()
        // A new BundleBean carrying only hasData and goods_id is passed on, so PublishFleaActivity
        // does not receive where_from_web or goodsStatus.
        val bundleBean = BundleBean()
        bundleBean.hasData = true
        bundleBean.goods_id = this@GoodsDetailsActivity.bundleBean.goods_id
        bundle.putSerializable(
                AppConstants.BundleKeys.bundleKey(),
                bundleBean)
        ActivityDateUtils.startActivityWithBundle(
                this@GoodsDetailsActivity, PublishFleaActivity::class.java, bundle)
    }

    private fun initTitle() {
        layout_titleBar_second_tvCenter.text = "商品详情"
    }

    /** 商品详情页 */
    private lateinit var webView: MyWebView
    private fun initWebView() {

        // The web view is built in code with the application context and added to the content
        // container; onDestroy later removes it from that parent.
        webView = MyWebView(this.application, act_goods_webview_loading)
        act_goods_webview_content.addView(webView)
        val webUrlData = SessionStore.webUrlData
        // The URL is the domain, then goodsDetailUrl, then fixed parameters with goods_id sent as
        // market_id; when webUrlData or goodsDetailUrl is null, only the load-failed state is
        // shown.
        if (webUrlData?.goodsDetailUrl != null) {
            val url = "${webUrlData.webUrlDomain}${webUrlData.goodsDetailUrl}&rom=android&market_id=${bundleBean.goods_id}"
            Logger.d("url=$url")
            this@GoodsDetailsActivity.webView.loadUrl(url)
        } else {
            act_goods_webview_loading.showLoadFailed()
        }
    }




    /** 删除成功回调 */
    override fun onGoodsDeleted() {
        showToast("删除成功")
        // The caller starts this page for a result (the down list uses REQUEST_DOWN), so RESULT_OK
        // tells it the goods changed.
        setResult(MyGoodsActivity.RESULT_OK)
        this@GoodsDetailsActivity.finish()
    }

    override fun onGoodsTakenOff() {
        setResult(MyGoodsActivity.RESULT_OK)
        this@GoodsDetailsActivity.finish()
    }

    /** 上架商品 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun republish(event: RepublishEvent)
    {
        finish()
    }

    override fun getLayoutId() = R.layout.activity_goods_details

    override fun onDestroy() {

        // Clients are detached and the content blanked first so no page callbacks reach the
        // finishing activity; the view is removed from its parent before destroy(), and
        // super.onDestroy runs last.
        webView.webViewClient = null
        webView.webChromeClient = null
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView.clearHistory()
        val parent = webView.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(webView)
        }
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.clearView()
        webView.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }
}
