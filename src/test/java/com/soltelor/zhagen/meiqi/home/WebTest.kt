/*
 * Drives the web screen WebViewNoRightActivity. It checks the URL the screen builds for each entry
 * name from the stored table, its JavaScript bridge, and how its clients handle links, dialogs,
 * loads and errors. It also covers back navigation and paying a bill through the bridge. Screens
 * are built directly from an intent carrying a BundleBean, and the page's script is played by
 * calling bridge methods and client callbacks by hand. Most tests call startHome first so
 * SessionStore holds the URL table, while the test without it checks the failed view.
 */
package com.soltelor.zhagen.meiqi.home

import com.soltelor.zhagen.meiqi.text
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import com.pingplusplus.android.Pingpp
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.login.ui.LoginActivity
import com.soltelor.zhagen.meiqi.model.BundleBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The web pages (URL table, JS bridge, back) and paying a bill inside one. */
@RunWith(RobolectricTestRunner::class)
class WebTest {

    @Before
    fun setUp() {
        Backend.restart()
    }

    private fun open(bean: BundleBean): WebViewNoRightActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewNoRightActivity::class.java)
        // The screen is built straight from an intent carrying the bean under the bundle key, so
        // no other screen has to start it.
        return Robolectric.buildActivity(WebViewNoRightActivity::class.java, intent.putExtra(AppConstants.BundleKeys.bundleKey(), bean)).setup().get()
    }

    /** Calls the page's bridge "appAndroidJS" as the page's script would. */
    private fun js(a: Activity, name: String, vararg args: String): Any? {
        val bridge = web(a).getJavascriptInterface("appAndroidJS")
        // The bridge method is looked up by name only, taking the first public match, and invoked
        // with the given strings as its arguments.
        val result = bridge.javaClass.methods.first { it.name == name }.apply { isAccessible = true }.invoke(bridge, *args)
        Backend.waitFor { true }
        return result
    }

    private fun title(a: Activity) = text(a, R.id.layout_titleBar_third_tvCenter)

    @Test
    fun aBillIsPaidInThePageFromTheHomeAndOnlyATestsOwnAnswerSucceeds() {
        val main = startHome().get()
        // The first tap on the money block leads to login. After Backend.logIn, the second tap
        // opens the payment page.
        main.findViewById<View>(R.id.layout_fragment_left_ll_money).performClick()
        Backend.logIn(main)
        main.findViewById<View>(R.id.layout_fragment_left_ll_money).performClick()
        val page = Backend.next<WebViewNoRightActivity>(main)
        assertEquals("费用缴纳", title(page))
        // The payment entry builds domain + page/payment with v=1&rom=android and no id parameter.
        assertEquals(SessionStore.webUrlData!!.webUrlDomain + "page/payment?v=1&rom=android", web(page).lastLoadedUrl)
        web(page).webViewClient.onPageStarted(webView(page), web(page).lastLoadedUrl, null) // as the engine does
        // Once a page on the stored domain has started, the bridge hands it the session token.
        assertEquals(SessionStore.token, js(page, "getToken"))

        // The charge JSON has its quotes written as &quot; entities and is passed to payMoney
        // unchanged.
        val charge = "{&quot;id&quot;:&quot;ch_1&quot;,&quot;amount&quot;:350000}"
        // Each pair is the answer queued for the next payment and the toast expected. With no
        // answer queued, the payment fails with the retry toast.
        for ((answer, toast) in listOf(null to "支付失败，请重试！", "cancel" to "取消支付", "unknown" to "支付失败", "invalid" to "对不起，您没有安装客户端")) {
            // Resetting the toasts makes each check see only the toast from its own payment.
            ShadowToast.reset()
            if (answer != null) Pingpp.answerNextPayment(answer)
            js(page, "payMoney", charge)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        val before = web(page).lastLoadedUrl
        // An empty charge loads nothing back into the page.
        js(page, "payMoney", "")
        assertEquals(before, web(page).lastLoadedUrl)

        Pingpp.answerNextPayment("success")
        js(page, "payMoney", charge)
        // A successful payment calls the page's payBack function through a javascript: URL.
        assertEquals("javascript:payBack('android')", web(page).lastLoadedUrl)
        // getBack finishes the screen with result code 100.
        js(page, "getBack")
        assertTrue(page.isFinishing)
        assertEquals(100, shadowOf(page).resultCode)
    }

    @Test
    fun eachWebEntryBuildsItsUrlFromTheStoredTable() {
        startHome()
        val bean = BundleBean().apply {
            activity_id = "a1"; topics_id = "t1"; goods_id = "g1"; story_id = "s1"; service_id = "o9"
            order_id = "od1"; house_popular_id = "h1"; money = "350000"
        }
        // Entries are separated by ·, and each holds three parts. These are the BundleKeys method
        // name, the expected title, and the page path, in which the first & starts the id
        // parameters.
        val table = """repairAbout 维修介绍 repair_about · cleanAbout 保洁介绍 clean_about ·
            houseDetail 房源详情 house_detail&house_popular_id=h1 · activitySign 活动报名 activity_sign&activity_id=a1 ·
            goodsReport 举报 goods_report&market_id=g1 · storyDetail 故事详情 story_detail&story_id=s1 ·
            topicDetail 专题详情 topic_detail&topics_id=t1 · userContract 合同列表 user_contract · cleanRecord 保洁记录 clean_record ·
            repairRecord 报修记录 repair_record · signDetail 报名详情 sign_detail&activity_id=a1 · moveRecord 搬家记录 move_record ·
            evaluateRecord 评价记录 evaluate_record · moveAbout 搬家介绍 move_about · coinShop 金币商城 coin_shop ·
            complaint 我的投诉 complaint_record · commend 我的表彰 commend_record · moveDetail 搬家详情 move_detail&serve_id=o9 ·
            repairDetail 维修详情 repair_detail&serve_id=o9 · cleanDetail 保洁详情 clean_detail&serve_id=o9 · payment 费用缴纳 payment ·
            goodsDetail 商品详情 goods_detail&market_id=g1 · payDetail 账单详情 pay_detail&orderId=od1&money=350000 ·
            payCompleteDetail 账单详情 pay_complete&orderId=od1 · lockPassword 门锁密码 lock_house"""
        val base = SessionStore.webUrlData!!.webUrlDomain + "page/"
        for (row in table.split("·").map { it.trim().split(" ") }) {
            // This calls the BundleKeys method named by the entry to get the key string the screen
            // is given.
            bean.where_from_web = AppConstants.BundleKeys::class.java.getMethod(row[0]).invoke(AppConstants.BundleKeys) as String
            val page = open(bean)
            // The entry name is the failure message, so a mismatch reports which entry broke.
            assertEquals(row[0], row[1], title(page))
            // The first & becomes ?v=1&rom=android&, and a path without one gets ?v=1&rom=android
            // appended. For example, house_detail&house_popular_id=h1 gives
            // house_detail?v=1&rom=android&house_popular_id=h1, and pay_detail keeps its second &
            // before money.
            assertEquals(base + row[2].replaceFirst("&", "?v=1&rom=android&").let { if ('?' in it) it else "$it?v=1&rom=android" },
                    web(page).lastLoadedUrl)
            assertFalse(failedShown(page))
        }

        // An explicit url wins with its own title; a name not in the table loads nothing.
        val link = open(BundleBean().apply { url = base + "topic_detail?v=1&topics_id=t2"; title = "搬家省心攻略"; where_from_web = AppConstants.BundleKeys.payment() })
        assertEquals("搬家省心攻略", title(link))
        assertEquals(base + "topic_detail?v=1&topics_id=t2", web(link).lastLoadedUrl)
        val unknown = open(BundleBean().apply { where_from_web = "nowhere" })
        assertNull(web(unknown).lastLoadedUrl)
        assertTrue(failedShown(unknown))
    }

    @Test
    fun withoutTheStoredUrlTableThePageShowsLoadFailed() {
        // This test never runs startHome, so no URL table is stored and even a known entry loads
        // nothing.
        val page = open(BundleBean().apply { where_from_web = AppConstants.BundleKeys.payment() })
        assertNull(web(page).lastLoadedUrl)
        assertTrue(failedShown(page))
    }

    @Test
    fun theJsBridgeAndTheLinksDoWhatThePageAsks() {
        startHome()
        val base = SessionStore.webUrlData!!.webUrlDomain + "page/"
        val page = open(BundleBean().apply { where_from_web = AppConstants.BundleKeys.userContract() })
        // showLoad and dismissLoad show and hide the loading frame.
        js(page, "showLoad")
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.act_webview_loading).visibility)
        js(page, "dismissLoad")
        assertEquals(View.GONE, page.findViewById<View>(R.id.act_webview_loading).visibility)

        // addSubTitle sets a right title action that opens the given URL in a new web screen under
        // that title.
        js(page, "addSubTitle", "合同详情", base + "user_contract?v=1&pact_id=p1")
        assertEquals("合同详情", text(page, R.id.layout_titleBar_third_tvRight))
        page.findViewById<View>(R.id.layout_titleBar_third_tvRight).performClick()
        val sub = Backend.next<WebViewNoRightActivity>(page)
        assertEquals("合同详情", title(sub))
        assertEquals(base + "user_contract?v=1&pact_id=p1", web(sub).lastLoadedUrl)

        val client = web(page).webViewClient
        // As in the bill test, the page is marked as started by hand before its links and bridge
        // calls are checked.
        client.onPageStarted(webView(page), web(page).lastLoadedUrl, null)
        // The client handles a tel: link itself, returning true, and turns it into an ACTION_VIEW
        // intent with the same data.
        assertTrue(client.shouldOverrideUrlLoading(webView(page), "tel:075512345678"))
        shadowOf(page).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("tel:075512345678", it.dataString) }
        // openFile for a file under the stored domain starts a viewer from the application
        // context, so it is read from the application's shadow.
        js(page, "openFile", base + "files/contract.pdf")
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals(base + "files/contract.pdf", it.dataString) }
        js(page, "openFile", "file:///data/data/com.soltelor.zhagen.meiqi/shared_prefs/session.xml")
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        // The page's alerts and confirms are answered, so its script goes on; nobody agreed to a confirm.
        val alert = JsResult { }
        val confirm = JsResult { }
        // Both handlers return true, which tells the WebView the client has handled the dialog
        // itself.
        assertTrue(web(page).webChromeClient.onJsAlert(webView(page), base, "已保存", alert))
        assertTrue(web(page).webChromeClient.onJsConfirm(webView(page), base, "确定删除？", confirm))
        assertTrue(alert.result)
        assertTrue(shadowOf(confirm).wasCancelled())

        // A link to another site opens in place, but that site gets no token and opens no file.
        client.shouldOverrideUrlLoading(webView(page), "https://example.org/news")
        client.onPageStarted(webView(page), "https://example.org/news", null)
        assertNull(js(page, "getToken"))
        js(page, "openFile", base + "files/contract.pdf")
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        // getBackLogin ends the session with a toast, an empty token, and a login screen. The
        // screen is started with FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
        // activity outside an activity context.
        js(page, "getBackLogin")
        assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast())
        assertTrue(SessionStore.isTokenEmpty())
        val login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun aLoadedPageGivesItsTitleAndAFailedOneShowsLoadFailed() {
        startHome()
        val page = open(BundleBean().apply { where_from_web = AppConstants.BundleKeys.moveRecord() })
        val client = web(page).webViewClient
        // A finished load hides the loading frame, and the title takes the WebView's own title.
        client.onPageFinished(webView(page), web(page).lastLoadedUrl)
        assertEquals(View.GONE, page.findViewById<View>(R.id.act_webview_loading).visibility)
        assertEquals(webView(page).title, title(page))
        // A load error shows the failed view and hides the WebView.
        client.onReceivedError(webView(page), -2, "net::ERR_CONNECTION_REFUSED", web(page).lastLoadedUrl)
        assertTrue(failedShown(page))
        assertEquals(View.GONE, webView(page).visibility)
    }

    @Test
    fun backWalksThePageHistoryUntilThePageSaysItIsTheAppsHome() {
        startHome()
        val base = SessionStore.webUrlData!!.webUrlDomain + "page/"
        val page = open(BundleBean().apply { where_from_web = AppConstants.BundleKeys.repairRecord() })
        val client = web(page).webViewClient
        web(page).pushEntryToHistory(web(page).lastLoadedUrl) // the engine keeps each page it shows
        // An in-domain link loads in the same WebView, and its history entry is pushed by hand
        // afterwards.
        client.shouldOverrideUrlLoading(webView(page), base + "repair_detail?v=1&serve_id=o1")
        web(page).pushEntryToHistory(web(page).lastLoadedUrl)
        assertEquals(base + "repair_detail?v=1&serve_id=o1", web(page).lastLoadedUrl)
        // With history present, the title bar's back goes back one page and keeps the screen open.
        page.findViewById<View>(R.id.layout_titleBar_third_rl_back).performClick()
        assertEquals(1, web(page).goBackInvocations)
        assertFalse(page.isFinishing)

        // Once the loaded URL carries _mq_init_home, the back key finishes the screen without
        // another goBack, so the count stays at 1.
        client.shouldOverrideUrlLoading(webView(page), base + "repair_record?v=1&_mq_init_home")
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(1, web(page).goBackInvocations)
        assertTrue(page.isFinishing)
    }
}
