/*
 * Screen showing one activity's details in a web view, with buttons to collect it, sign up and
 * join its chat group. The page URL comes from SessionStore URL data plus the activity_id passed
 * in the intent. initExtra parses the intent first, because the web view URL, the click handlers
 * and the presenter's status load all read bundleBean.activity_id. User actions go through
 * ActyDetailsPresenter, whose results return through the JoinView callbacks. A login event reloads
 * the collection status, and finishing after a collect tap sets result code 100.
 */
package com.soltelor.zhagen.meiqi.feature.active.ui

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.ViewGroup

import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.event.LoginEvent
import com.soltelor.zhagen.meiqi.base.BaseCommonTitleActivity
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.active.contract.JoinContract
import com.soltelor.zhagen.meiqi.feature.active.presenter.ActyDetailsPresenter
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.im.ui.ChatActivity
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.JoinChatBean
import com.soltelor.zhagen.meiqi.model.JoinStatusBean
import com.soltelor.zhagen.meiqi.widget.webview.MyWebView
import com.raltetia.baselib.utils.ActivityDateUtils

import kotlinx.android.synthetic.main.activity_act_details.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 活动详情
 */
class ActyDetailsActivity : BaseCommonTitleActivity(), JoinContract.JoinView {

    private var webView: MyWebView? = null
    private lateinit var mActDetailsPresenterImp: ActyDetailsPresenter

    private var collected: Boolean = false
    /**
     * Set once the user taps collect, so that finish reports result 100 to the caller.
     */
    private var resultPending: Boolean = false

    private lateinit var bundleBean: BundleBean

    override fun isEventBusEnabled(): Boolean = true

    override fun initExtra() {
        setTitle("")
        parseIntent()
        initWebView()
        bindClickListeners()
        initPresenter()
    }

    private fun parseIntent() {
        val bd: Bundle? = intent.extras
        if (bd != null) {
            bundleBean = bd.getSerializable(AppConstants.BundleKeys.bundleKey()) as BundleBean
        }
    }

    private fun initPresenter() {
        mActDetailsPresenterImp = ActyDetailsPresenter(this)
        // Without a token, the uncollected look is set and no request is made; with a token, the
        // server status decides it through updateCollectionState.
        if (SessionStore.isTokenEmpty()) {
            act_acty_detail_collection_iv.setBackgroundResource(R.drawable.txzq_tab_icon_sc)
            act_acty_detail_collection_tv.setTextColor(ContextCompat.getColor(this, R.color._514F4E))
        } else {
            mActDetailsPresenterImp.loadCollectionStatus(bundleBean.activity_id)
        }
    }

    /**
     * 绑定点击事件.
     */
    private fun bindClickListeners() {
        act_acty_detail_collection.setOnClickListener {
            if (checkLogin()) {
                resultPending = true
                // The flag is flipped before the request, so setCollection receives the new
                // desired value: collected false becomes true and leads to addCollection.
                collected = !collected
                mActDetailsPresenterImp.setCollection(bundleBean.activity_id, collected)
            }
        }

        // 立即参加
        act_acty_detail_btn_apply.setOnClickListener {

            if (checkLogin()) {
                mActDetailsPresenterImp.checkJoinStatus(bundleBean.activity_id)
            }

        }

        // 加入聊天
        act_acty_detail_chat.setOnClickListener {
            if (checkLogin()) {
                mActDetailsPresenterImp.loadChatGroup(bundleBean.activity_id)
            }

        }
    }

    private fun initWebView() {
        webView = MyWebView(application, act_acty_webview_loading)
        act_acty_webview_content.addView(webView)
        val h5DataBean = SessionStore.webUrlData

        // The URL is domain + activityDetailsUrl + the rom and activity_id query, e.g. activity_id
        // 12 ends with &activity_id=12. Without a details URL, the loading view shows failure
        // instead.
        if (h5DataBean?.activityDetailsUrl != null) {
            val activityDetailsUrl = (h5DataBean.webUrlDomain + h5DataBean.activityDetailsUrl +
                    "&rom=android&activity_id=" + bundleBean.activity_id)
            webView?.loadUrl(activityDetailsUrl)
        } else {
            act_acty_webview_loading.showLoadFailed()
        }
    }

    override fun updateCollectionState(isCollected: Boolean) {
        collected = isCollected
        if (isCollected) {
            act_acty_detail_collection_iv.setBackgroundResource(R.drawable.txzq_tab_icon_sc_pre)
            act_acty_detail_collection_tv.setTextColor(ContextCompat.getColor(this, R.color._2CC76E))
        } else {
            act_acty_detail_collection_iv.setBackgroundResource(R.drawable.txzq_tab_icon_sc)
            act_acty_detail_collection_tv.setTextColor(ContextCompat.getColor(this, R.color._514F4E))
        }
    }

    override fun showJoinChat(joinChatBean: JoinChatBean) {
        // A null or empty chatGroupId means there is no group to enter, so the server message is
        // shown instead of opening ChatActivity.
        if (joinChatBean.data.chatGroupId.isNullOrEmpty()) {
            showToast(joinChatBean.msg)
        } else {
            val bd = Bundle()
            bd.putString("userId", joinChatBean.data.chatGroupId)
            bd.putInt("chatType", ChatActivity.CHATTYPE_GROUP)
            ActivityDateUtils.startActivityWithBundle(this, ChatActivity::class.java, bd)
        }

    }

    override fun showJoinStatus(joinStatusBean: JoinStatusBean) {

        val bd = Bundle()
        val bundleBean = BundleBean()
        // A join_status of 3 or 4 opens the sign detail page, and any other status opens the
        // sign-up page. Both open in WebViewNoRightActivity with a new BundleBean that carries
        // only the id and the page choice.
        if (joinStatusBean.data.join_status == 3 || joinStatusBean.data.join_status == 4) {
            bundleBean.where_from_web = AppConstants.BundleKeys.signDetail()
        } else {
            bundleBean.where_from_web = AppConstants.BundleKeys.activitySign()
        }

        // The field needs this. because the local bundleBean shadows it.
        bundleBean.activity_id = this.bundleBean.activity_id
        bd.putSerializable(AppConstants.BundleKeys.bundleKey(), bundleBean)
        ActivityDateUtils.startActivityWithBundle(this, WebViewNoRightActivity::class.java, bd)
    }

    /**
     * Delivered on the main thread, because the reload ends in view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginInMethod(event: LoginEvent) {
        mActDetailsPresenterImp.loadCollectionStatus(this.bundleBean.activity_id)
    }

    override fun onDestroy() {
        // The web view is blanked, removed from its parent, stripped of its clients and destroyed
        // before super.onDestroy. The field is then nulled so that nothing reaches it afterwards.
        webView?.let {
            webView?.clearHistory()
            webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            val viewGroup = webView?.parent
            if (viewGroup != null) {
                (viewGroup as ViewGroup).removeAllViews()
            }
            webView?.webViewClient = null
            webView?.webChromeClient = null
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

    override fun finish() {
        // Result 100 is set only if collect was tapped, whether or not the request succeeded.
        if (resultPending) {
            // 是否收藏
            setResult(100)
        }
        super.finish()
    }

    override fun getContentLayoutId(): Int = R.layout.activity_act_details
}
