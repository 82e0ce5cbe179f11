/*
 * Shows a flea-market goods detail page: it reads a serialized BundleBean from the intent, loads
 * the goods web page into a MyWebView built at runtime, and offers collect, report and chat
 * actions that all need login. initExtra runs its steps in a fixed order. loadBundle must come
 * before initWebView and initPresenter because both read bundleBean, and presenter must exist
 * before any click because the listeners call it. updateCollectionState and startChat are the
 * view-contract callbacks that apply the results of the collection and chat requests. Toggling the
 * collection sets a flag so that finish returns result code 200.
 */
package com.soltelor.zhagen.meiqi.feature.flea.ui

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.base.BaseCommonTitleActivity
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.event.LoginEvent
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.flea.contract.FleaContract
import com.soltelor.zhagen.meiqi.feature.flea.presenter.FleaDetailsPresenter
import com.soltelor.zhagen.meiqi.feature.im.ui.ChatActivity
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.ChatUserBean
import com.soltelor.zhagen.meiqi.widget.webview.MyWebView
import com.hyphenate.chat.EMClient
import com.raltetia.baselib.base.BaseApplication
import com.raltetia.baselib.model.ChatUser
import com.raltetia.baselib.utils.ActivityDateUtils
import kotlinx.android.synthetic.main.activity_flea_details.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 跳蚤市场-商品详情
 */
class FleaDetailsActivity : BaseCommonTitleActivity(), FleaContract.FleaDetailsView {

    private lateinit var presenter: FleaDetailsPresenter
    private lateinit var bundleBean: BundleBean
    /**
     * Flipped on click before the request is sent, then overwritten by whatever
     * updateCollectionState applies.
     */
    private var collected = false//是否收藏
    /**
     * Set only when the user toggles the collection; finish reads it.
     */
    private var needResult = false
    /**
     * Nullable so onDestroy can tear the view down once and drop the reference.
     */
    private var webView: MyWebView? = null

    override fun initExtra() {
        initTitle()
        loadBundle()
        setClickListeners()
        initWebView()
        initPresenter()
    }

    override fun getContentLayoutId(): Int = R.layout.activity_flea_details

    override fun isEventBusEnabled(): Boolean = true

    private fun loadBundle() {
        val bundle = intent.extras
        if (bundle != null) {
            // The cast expects a BundleBean under this key; FleaFragment sends one with goods_id
            // and chat_id filled.
            bundleBean = bundle.getSerializable(AppConstants.BundleKeys.bundleKey()) as BundleBean
            val mUserId = EMClient.getInstance().currentUser
            val chatUserId = bundleBean.chat_id
            //如果是自己的商品就隐藏操作区域
            if (mUserId == chatUserId) {
                act_flea_detail_content.visibility = View.GONE
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginInMethod(event: LoginEvent)//登录之后方法
    {
        // Before login, initPresenter only painted the not-collected look, so the real state is
        // fetched once a login event arrives.
        presenter.loadCollectionState(bundleBean.goods_id)
    }

    private fun initWebView() {
        // The web view is built with the application context and handed the loading view it
        // reports to, then added to the container.
        webView = MyWebView(application, act_flea_webview_loading)
        act_flea_webview_content.addView(webView)
        val webUrlData = SessionStore.webUrlData
        if (webUrlData?.goodsDetailUrl != null) {
            val builder = StringBuilder()
            // The URL is the domain, then the detail path, then "&rom=android&market_id=" and the
            // goods id; goods_id 42 ends the URL with "&market_id=42".
            builder.append(webUrlData.webUrlDomain)
                .append(webUrlData.goodsDetailUrl)
                .append("&rom=android&market_id=").append(bundleBean.goods_id)
            val url = builder.toString()
            webView?.loadUrl(url)
            com.orhanobut.logger.Logger.d("url=$url")
        } else {
            // With no detail path in the session, no page loads and the loading view shows failure
            // instead.
            act_flea_webview_loading.showLoadFailed()
        }
    }

    override fun finish() {
        if (needResult)
            // Code 200 tells the caller that the collection state may have changed on this screen.
            setResult(200)
        super.finish()
    }

    override fun onDestroy() {
        // Teardown order: blank page, detach from parent, drop clients, stop, disable JavaScript,
        // destroy, then null the field before super.onDestroy.
        if (webView != null) {
            webView?.clearHistory()
            webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            val parent: ViewParent? = webView?.parent
            if (parent != null) {
                (parent as ViewGroup).removeAllViews()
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

    private fun initTitle() {
        setTitle("商品详情")
    }

    //设置按钮操作
    private fun setClickListeners() {
        act_flea_detail_collection.setOnClickListener {
            if (checkLogin()) {
                needResult = true
                // The new desired state is sent as is; a later updateCollectionState call settles
                // the displayed state.
                collected = !collected
                presenter.changeCollection(collected, bundleBean.goods_id)
            }
        }
        act_flea_detail_report.setOnClickListener {
            if (checkLogin()) {
                val bundle = Bundle()
                // The report page gets a fresh BundleBean carrying only the goods id and the
                // goods-report marker.
                BundleBean().let {
                    it.where_from_web = AppConstants.BundleKeys.goodsReport()
                    it.goods_id = bundleBean.goods_id
                    bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), it)
                    ActivityDateUtils.startActivityWithBundle(this, WebViewNoRightActivity::class.java, bundle)
                }
            }
        }
        act_flea_detail_btn_chat.setOnClickListener {
            if (checkLogin()) {
                // The chat screen opens only after the chat user loads, through startChat.
                presenter.loadChatUser(bundleBean.goods_id)
            }
        }
    }

    private fun initPresenter() {
        presenter = FleaDetailsPresenter(this)
        //未登录-设置未收藏状态
        if (SessionStore.isTokenEmpty()) {
            act_flea_detail_collection_iv.setBackgroundResource(R.drawable.txzq_tab_icon_sc)
            act_flea_detail_collection_tv.setTextColor(ContextCompat.getColor(this, R.color._514F4E))
        } else {
            presenter.loadCollectionState(bundleBean.goods_id)
        }
    }

    override fun startChat(chatUserBean: ChatUserBean) {
        // The seller's name and avatar are stored in the local ObjectBox box so the chat screen
        // can find them by user name.
        val chatUserDao = BaseApplication.boxStore.boxFor(ChatUser::class.java)
        val userBean = ChatUser()
        userBean.userName = chatUserBean.data.chatId
        userBean.nickName = chatUserBean.data.nickname
        userBean.avatar = chatUserBean.data.fileUserUrlDomain + chatUserBean.data.avatar
        // The id comes from the user name's hash, so the same chat id always maps to the same row
        // and put replaces it.
        userBean.id = userBean.userName.hashCode().toLong()
        chatUserDao.put(userBean)
        val bundle = Bundle()
        // The chat target is the chat_id passed in the bundle, not the chatId just loaded.
        bundle.putString("userId", bundleBean.chat_id)
        ActivityDateUtils.startActivityWithBundle(this, ChatActivity::class.java, bundle)
    }

    override fun updateCollectionState(isCollected: Boolean) {
        collected = isCollected
        // Collected shows the green pressed icon; otherwise it shows the gray icon, matching the
        // logged-out look in initPresenter.
        if (collected) {
            act_flea_detail_collection_iv.setBackgroundResource(R.drawable.txzq_tab_icon_sc_pre)
            act_flea_detail_collection_tv
                .setTextColor(ContextCompat.getColor(this, R.color._2CC76E))
        } else {
            act_flea_detail_collection_iv.setBackgroundResource(R.drawable.txzq_tab_icon_sc)
            act_flea_detail_collection_tv
                .setTextColor(ContextCompat.getColor(this, R.color._514F4E))
        }

    }
}
