/*
 * Shows a web page inside a title-barred screen. The page address comes from an explicit URL in
 * the launching bundle, or is built from stored web URL data plus a page-specific path chosen by a
 * `where_from_web` key. parseIntent fills `url` and the title. initWebView then creates the web
 * view, loads that address and wires page callbacks. Those callbacks can change the title, switch
 * back-button behaviour, start a Pingpp payment, open a sub-page or a VIEW intent. Payment results
 * come back through onActivityResult, and `paySucceeded` is carried to the caller in finish.
 */
package com.soltelor.zhagen.meiqi.feature.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.getTrimmedText
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.widget.webview.CommonLoadingView
import com.soltelor.zhagen.meiqi.widget.webview.MyWebView
import com.pingplusplus.android.Pingpp
import com.raltetia.baselib.base.BaseActivity
import com.raltetia.baselib.utils.ActivityDateUtils

/**
 * The type Web view activity.
 */
class WebViewNoRightActivity : BaseActivity() {


    override fun getLayoutId(): Int  = R.layout.activity_webview

    /**
     * Created in initWebView and set back to null in onDestroy, which is why every access goes
     * through `?.`.
     */
    private var webView: MyWebView? = null
    /**
     * Written only by parseIntent and read once by initWebView; it stays null when no page could
     * be resolved.
     */
    private var url: String? = null
    /**
     * Set by the page through onInitHome; when true, both the title-bar back button and the back
     * key close the screen instead of stepping back through the page history.
     */
    private var shouldFinish = false
    /**
     * Becomes true only when a payment result of "success" arrives, and makes finish report result
     * code 100 to the caller.
     */
    private var paySucceeded = false

    /**
     * parseIntent must run before initWebView, because it fills url, which is only read
     * when the web view is created; reversed, every page would show the load-failed state.
     */
    override fun initExtra() {
        parseIntent()
        initWebView()
    }

    override fun initView() {
      // Follows the same order of checks as onKeyDown: forced finish first, then page history,
      // then close.
      findViewById<RelativeLayout>(R.id.layout_titleBar_third_rl_back).setOnClickListener {
            if (shouldFinish)
                finish()
            else if (webView?.canGoBack()!!)
                webView?.goBack()
            else
                finish()
        }
    }


    /**
     * Leaves `url` null when the intent has no extras, so initWebView shows the failure state. An
     * explicit URL in the bean takes priority over the `where_from_web` lookup.
     */
    private fun parseIntent() {
        val bundle = intent.extras
        if (bundle != null) {
            // Whenever extras exist, the launcher must put a BundleBean under bundleKey(), because
            // the value is cast directly to that type.
            val bundleBean = bundle.getSerializable(AppConstants.BundleKeys.bundleKey()) as BundleBean
            // With an explicit URL, the bean's title is shown as given; the sub-page links made in
            // onSubTitle reach this screen through this path.
            if (!bundleBean.url.isNullOrBlank()) {
                this.url = bundleBean.url
                findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text=bundleBean.title
            } else {
                val baseUrl = SessionStore.webUrlData
                // Without stored web url data or a domain, url stays null, so initWebView
                // shows the failure state again and loads nothing.
                if (baseUrl == null) {
                    findViewById<CommonLoadingView>(R.id.act_webview_loading).showLoadFailed()
                    return
                }
                val domain = baseUrl.webUrlDomain
                if (domain.isNullOrEmpty()) {
                    findViewById<CommonLoadingView>(R.id.act_webview_loading).showLoadFailed()
                    return
                }
                // Only the first branch whose key equals `where` runs. An unmatched or null key
                // leaves `url` null and the title unchanged, which leads to the load-failed state.
                val where = bundleBean.where_from_web
                when {
                    where == AppConstants.BundleKeys.repairAbout() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text= "维修介绍"
                        // Each address is the domain followed by a stored path, then
                        // "&rom=android" and any ids, joined as plain strings with no encoding;
                        // with domain D and path P this gives D + P + "&rom=android".
                        url = baseUrl.webUrlDomain + baseUrl.repairAboutUrl + "&rom=android"
                    }
                    //保洁介绍
                    where == AppConstants.BundleKeys.cleanAbout() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text="保洁介绍"
                        url = baseUrl.webUrlDomain + baseUrl.clearAboutUrl + "&rom=android"
                    }
                    //房源详情
                    where == AppConstants.BundleKeys.houseDetail() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text="房源详情"
                        // With domain D, path P and id 7, this gives D + P +
                        // "&rom=android&house_popular_id=7"; the id is appended as its string
                        // form.
                        url = baseUrl.webUrlDomain + baseUrl.housesDetailsUrl + "&rom=android&house_popular_id=" + bundleBean.house_popular_id
                    }
                    //活动报名
                    where == AppConstants.BundleKeys.activitySign() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text=  "活动报名"
                        // The parameter name comes from activityIdKey() here, while the
                        // sign-detail branch below writes "activity_id" literally.
                        url = baseUrl.webUrlDomain + baseUrl.activitySignUrl + "&rom=android&" + AppConstants.BundleKeys.activityIdKey() + "=" + bundleBean.activity_id
                    }
                    where == AppConstants.BundleKeys.goodsReport() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text= "举报"
                        url = baseUrl.webUrlDomain + baseUrl.goodsReportUrl + "&rom=android&market_id=" + bundleBean.goods_id
                    }
                    where == AppConstants.BundleKeys.storyDetail() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text="故事详情"
                        url = baseUrl.webUrlDomain + baseUrl.storyDetailUrl + "&rom=android&story_id=" + bundleBean.story_id
                    }
                    where == AppConstants.BundleKeys.topicDetail() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text= "专题详情"
                        url = baseUrl.webUrlDomain + baseUrl.topicDetailUrl + "&rom=android&topics_id=" + bundleBean.topics_id
                    }
                    //用户合约列表
                    where == AppConstants.BundleKeys.userContract() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text= "合同列表"
                        url = baseUrl.webUrlDomain + baseUrl.userContractUrl + "&rom=android"
                    }
                    //保洁记录
                    where == AppConstants.BundleKeys.cleanRecord() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text="保洁记录"
                        url = baseUrl.webUrlDomain + baseUrl.userCleanUpUrl + "&rom=android"
                    }
                    //报修记录
                    where == AppConstants.BundleKeys.repairRecord() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text="报修记录"
                        url = baseUrl.webUrlDomain + baseUrl.userRepairUrl + "&rom=android"
                    }
                    //报名详情
                    where == AppConstants.BundleKeys.signDetail() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text= "报名详情"
                        url = baseUrl.webUrlDomain + baseUrl.signDetailUrl + "&rom=android&activity_id=" + bundleBean.activity_id
                    }
                    //搬家记录
                    where == AppConstants.BundleKeys.moveRecord() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text= "搬家记录"
                        url = baseUrl.webUrlDomain + baseUrl.userHouseMoveUrl + "&rom=android"
                    }
                    //评价记录
                    where == AppConstants.BundleKeys.evaluateRecord() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text="评价记录"
                        url = baseUrl.webUrlDomain + baseUrl.userEvaluateRecordUrl + "&rom=android"
                    }
                    //搬家介绍
                    where == AppConstants.BundleKeys.moveAbout() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text= "搬家介绍"
                        url = baseUrl.webUrlDomain + baseUrl.moveAboutUrl + "&rom=android"
                    }
                    //金币商城
                    where == AppConstants.BundleKeys.coinShop() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text= "金币商城"
                        url = baseUrl.webUrlDomain + baseUrl.userShopUrl + "&rom=android"
                    }
                    //投诉
                    where == AppConstants.BundleKeys.complaint() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text= "我的投诉"
                        url = baseUrl.webUrlDomain + baseUrl.userComplainUrl + "&rom=android"
                    }
                    //评价
                    where == AppConstants.BundleKeys.commend() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text= "我的表彰"
                        url = baseUrl.webUrlDomain + baseUrl.userCommendUrl + "&rom=android"
                    }
                    //搬家订单详情
                    where == AppConstants.BundleKeys.moveDetail() ->
                    {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text= "搬家详情"
                        // The move, repair and clean detail branches all pass `service_id` under
                        // the name "serve_id".
                        url = baseUrl.webUrlDomain + baseUrl.userHouseMoveDetailUrl + "&rom=android&serve_id=" + bundleBean.service_id
                    }
                    //报修订单详情
                    where == AppConstants.BundleKeys.repairDetail() ->
                    {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text= "维修详情"
                        url = baseUrl.webUrlDomain + baseUrl.userRepairDetailUrl + "&rom=android&serve_id=" + bundleBean.service_id
                    }
                    //保洁订单详情
                    where == AppConstants.BundleKeys.cleanDetail() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text= "保洁详情"
                        url = baseUrl.webUrlDomain + baseUrl.userCleanUpDetailUrl + "&rom=android&serve_id=" + bundleBean.service_id
                    }
                    //费用缴纳
                    where == AppConstants.BundleKeys.payment() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text="费用缴纳"
                        url = baseUrl.webUrlDomain + baseUrl.paymentUrl + "&rom=android"
                    }
                    //商品详情
                    where == AppConstants.BundleKeys.goodsDetail() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text="商品详情"
                        url = baseUrl.webUrlDomain + baseUrl.goodsDetailUrl + "&rom=android&market_id=" + bundleBean.goods_id
                    }
                    //账单详情
                    where == AppConstants.BundleKeys.payDetail() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text="账单详情"
                        // Carries two parameters, the order id followed by the amount, both taken
                        // from the bean as they are.
                        url = baseUrl.webUrlDomain + baseUrl.payDetailUrl + "&rom=android&orderId=" + bundleBean.order_id + "&money=" + bundleBean.money
                    }
                    //账单缴纳详情
                    where == AppConstants.BundleKeys.payCompleteDetail() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text="账单详情"
                        // Uses the same title as the bill-detail branch above, but a different
                        // stored path and only the order id.
                        url = baseUrl.webUrlDomain + baseUrl.payCompleteDetailUrl + "&rom=android&orderId=" + bundleBean.order_id
                    }

                    //门锁密码
                    where == AppConstants.BundleKeys.lockPassword() -> {
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text= "门锁密码"
                        url = baseUrl.webUrlDomain + baseUrl.lockHouseUrl + "&rom=android"
                    }

                }
            }

        }
    }

    private fun initWebView() {
      // The loading view is handed to the web view and is also the view that shows the failure
      // state. The web view is added to the content frame before any load, so it is attached even
      // when nothing is loaded.
      webView = MyWebView(application,findViewById<CommonLoadingView>(R.id.act_webview_loading))
      findViewById<FrameLayout>(R.id.act_webview_content).addView(webView)

        // A null or empty address skips loading, but the page listener below is still attached.
        if (url.isNullOrEmpty()) {
            findViewById<CommonLoadingView>(R.id.act_webview_loading).showLoadFailed()
        } else {
            webView?.loadUrl(url)
            com.orhanobut.logger.Logger.d("webnoRight==url=$url")
        }
        // The page reports events through these callbacks, and each one acts on this activity.
        webView?.setOnPageChangedListner(object : MyWebView.PageListener {
            override fun onPageLoaded() {
                // The page title replaces the title-bar text only when it is non-empty and does
                // not contain "html". For example, "Order" is shown, while "index.html" leaves the
                // title from parseIntent in place.
                if (webView?.title?.isNotEmpty()!!){
                    if (!webView?.title?.contains("html")!!){
                        findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text= webView?.title
                    }
                    com.orhanobut.logger.Logger.d("webviewTitle=${webView?.title}")
                }
            }

            override fun onBack() {
                this@WebViewNoRightActivity.finish()
            }

            override fun onPay(orderBody: String) {
                // The order body from the page is passed on unchanged; the result comes back in
                // onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(this@WebViewNoRightActivity, orderBody)
            }

            override fun onInitHome(shouldFinish: Boolean) {
                // The page can switch this flag on or off at any time; back-button handling reads
                // it on each press.
                this@WebViewNoRightActivity.shouldFinish = shouldFinish
            }


            // Turns the right title-bar text into a link, and each call replaces the previous
            // click listener. A tap opens a new instance of this activity with the given URL, so
            // the new screen takes the explicit-URL path in parseIntent.
            override fun onSubTitle(title: String, url: String) {
                findViewById<TextView>(R.id.layout_titleBar_third_tvRight).text= title
                findViewById<TextView>(R.id.layout_titleBar_third_tvRight).setOnClickListener {
                    val bundle = Bundle()
                    val bundleBean = BundleBean()
                    // The title is read from the text view when the link is tapped, so it matches
                    // whatever label is showing at that moment.
                    bundleBean.title = findViewById<TextView>(R.id.layout_titleBar_third_tvRight).getTrimmedText()
                    bundleBean.url = url
                    bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bundleBean)
                    ActivityDateUtils.startActivityWithBundle(this@WebViewNoRightActivity, WebViewNoRightActivity::class.java, bundle)
                }
            }

            override fun onTelephone(url: String) {
                // Opens the given URI with a VIEW intent, the same action as Intent.ACTION_VIEW,
                // and leaves the handling to whichever app accepts it.
                val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                this@WebViewNoRightActivity.startActivity(intent)
            }
        })

    }

    /**
     * Tears the web view down in order before the superclass runs. It blanks the page, detaches
     * the view from its parent, drops the listener and clients, stops loading, turns JavaScript
     * off, then destroys the view and drops the reference.
     */
    override fun onDestroy() {
        if (webView != null) {
            webView?.clearHistory()
            // Loads an empty HTML document, so the current page's content is replaced before the
            // view is detached.
            webView?.loadDataWithBaseURL(null, "","text/html", "utf-8", null)
            val parent = webView?.parent
            if (parent != null) {
                (parent as ViewGroup).removeAllViews()
            }
            webView?.setOnPageChangedListner(null)
            webView?.setWebViewClient(null)
            webView?.setWebChromeClient(null)
            webView?.stopLoading()
            webView?.settings?.javaScriptEnabled = false
            webView?.clearHistory()
            webView?.clearView()
            webView?.removeAllViews()
            webView?.destroy()
            webView = null
        }
        super.onDestroy()
    }

    /**
     * Returns true only when this method handles back itself; every other key, and back with no
     * page history, goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While shouldFinish is true, back closes the screen instead of walking the history.
        if (shouldFinish && keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the page has history, back steps one page back and the screen stays open.
            if (webView?.canGoBack()!!) {
                webView?.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun finish() {
        // Every exit path passes through here, including the title-bar button, the back key and
        // the page's onBack. The result is therefore set before super.finish, and only after a
        // successful payment.
        if (paySucceeded) {
            setResult(100)
        }
        super.finish()
    }

    /**
     * Handles only the request code used by Pingpp payments; results for other request codes are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Results that are not RESULT_OK show no message and log nothing.
            if (resultCode == Activity.RESULT_OK) {
                val result = data?.extras?.getString("pay_result")
                // Each known "pay_result" value shows its own toast, and any other value shows
                // none. On "success", the page's JavaScript function payBack is called with
                // 'android' and the success flag is set for finish.
                when(result){
                    "success"->{
                        paySucceeded = true
                        webView?.loadUrl("javascript:payBack('android')")
                    }
                    "cancel"->{
                        showToast("取消支付")
                    }
                    "unknown"->{
                        showToast("支付失败")
                    }
                    "fail"->{
                        showToast("支付失败，请重试！")
                    }
                    "invalid"->{
                        showToast("对不起，您没有安装客户端")
                    }
                }
                // The error and extra messages are logged for every RESULT_OK payment result,
                // whatever its outcome.
                val errorMsg = data?.extras?.getString("error_msg")
                val extraMsg = data?.extras?.getString("extra_msg")
                com.orhanobut.logger.Logger.d("errorMsg=$errorMsg----- extraMsg=$extraMsg")
            }
        }
    }
}
