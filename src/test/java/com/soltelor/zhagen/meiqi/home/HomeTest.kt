/*
 * Covers the home page against the test server. It checks each section's count after load and the
 * message block before login, after login, on a push and on an expired session. It also covers
 * pull-to-refresh online and offline, what every banner and row opens, and the city picker. Every
 * test starts with startHome, which waits until the featured-houses list has rows and the URL
 * table is stored, so counts and URLs can be read right away. Web pages are checked through their
 * shadow's last loaded URL, and native screens through the next started intent.
 */
package com.soltelor.zhagen.meiqi.home

import com.soltelor.zhagen.meiqi.text
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.NumberPicker
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.feature.active.ui.ActyDetailsActivity
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.flea.ui.FleaDetailsActivity
import com.soltelor.zhagen.meiqi.feature.login.ui.LoginActivity
import com.soltelor.zhagen.meiqi.feature.meiqi.ui.MeiQiStoryActivity
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.youth.banner.Banner
import android.support.v4.view.ViewPager
import org.junit.Assert.assertEquals
import server.ApiServer
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The home page, opening its content, and the city picker. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * This holds the server Backend.restart returns, so one test can empty its stored banners
     * through reflection.
     */
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        server = Backend.restart()
    }

    @Test
    fun theHomePageShowsTheServersContentAndAsksLoggedOutUsersToLogInForMessages() {
        val main = startHome().get()
        // The banner's first child is its ViewPager, whose adapter holds one page per banner.
        assertEquals(6, (main.findViewById<Banner>(R.id.fragmentleft_top_banner).getChildAt(0) as ViewPager).adapter!!.count)
        assertEquals(3, list(main, R.id.fragmentLeft_rv_issue).adapter!!.itemCount)
        assertEquals(4, list(main, R.id.fragmentleft_rv_homeselect).adapter!!.itemCount)
        assertEquals(4, list(main, R.id.fragmentleft_rv_story).adapter!!.itemCount) // 3 stories + "more"
        // Scrolling story row 0 into view binds it, so its title view exists before it is read.
        tapRow(main, R.id.fragmentleft_rv_story, 0)
        assertEquals("楼下的猫", text(main, R.id.item_story_tvTitle))
        // While logged out, only the not-logged-in message block is visible.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layout_message_ll_not_login).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.layout_message_ll_login).visibility)
    }

    @Test
    fun messagesFollowTheLoginAPushAndAnExpiredSession() {
        val home = startHome()
        val main = home.get()
        // Tapping the money block while logged out leads to the login, which Backend.logIn then
        // completes.
        main.findViewById<View>(R.id.layout_fragment_left_ll_money).performClick()
        Backend.logIn(main, "13800000002", "654321")
        // This runs the main-thread work due within the next 500 ms, so the reload after login has
        // started before the wait.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        Backend.waitFor { text(main, R.id.message_tv_one_content) == "房租账单" }
        // With a single message, the second slot stays hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.message_ll_two_content).visibility)
        // The logged-in block's visibility is checked after the controller pauses and resumes the
        // screen.
        home.pause().resume()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layout_message_ll_login).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.layout_message_ll_not_login).visibility)

        // A new service order on the server, then its push notification: the block reloads.
        ContentApiFactory.apiService.addCleanService("p3", "1900000000", "1900007200", "擦窗").blockingFirst()
        // The intent carries the JPush notification action and alert extra. It is broadcast to the
        // application, so any receiver registered for that action gets it.
        val push = Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.ALERT", "保洁预约成功")
        RuntimeEnvironment.getApplication().sendBroadcast(push)
        Backend.waitFor { text(main, R.id.message_tv_one_content) == "保洁服务" }
        // The new order takes the first slot, and the earlier bill moves to the second slot, which
        // becomes visible.
        assertEquals("房租账单", text(main, R.id.message_tv_two_content))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.message_ll_two_content).visibility)

        // The server no longer knows the session: the next reload ends it and opens the login screen.
        SessionStore.setToken("expired")
        RuntimeEnvironment.getApplication().sendBroadcast(push)
        // The failed reload clears the token, and waiting on that keeps the started activity from
        // being read too early.
        Backend.waitFor { SessionStore.isTokenEmpty() }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun pullToRefreshReloadsAndOfflineItStopsWithTheNetworkToast() {
        val main = startHome().get()
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.fragmentleft_swipeRefresh)
        // setRefreshing(true) never calls the refresh listener. The private mListener is therefore
        // read by reflection and called the way a pull would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        // The server now has no banners: the shown ones stay and still open what they show.
        @Suppress("UNCHECKED_CAST")
        (ApiServer::class.java.getDeclaredField("db").apply { isAccessible = true }.get(server) as Map<String, MutableList<*>>)["banners"]!!.clear()
        swipe.isRefreshing = true
        listener.onRefresh()
        Backend.waitFor { !swipe.isRefreshing }
        // After a successful refresh the featured houses still number 4.
        assertEquals(4, list(main, R.id.fragmentleft_rv_homeselect).adapter!!.itemCount)
        tapBanner(main, 0)
        assertEquals(ActyDetailsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Stopping the backend and removing the active network make the next refresh fail as if
        // offline.
        Backend.stop()
        val connectivity = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        swipe.isRefreshing = true
        listener.onRefresh()
        Backend.waitFor { !swipe.isRefreshing }
        assertEquals("连接失败,请检查网络状况!", ShadowToast.getTextOfLatestToast())
        // The failed refresh keeps the rows already shown.
        assertEquals(4, list(main, R.id.fragmentleft_rv_homeselect).adapter!!.itemCount)
    }

    @Test
    fun eachBannerTopicHouseAndStoryOpensItsPageWithItsId() {
        val main = startHome().get()
        val base = SessionStore.webUrlData!!.webUrlDomain + "page/"
        fun opened(): BundleBean {
            // nextStartedActivity removes the intent it returns. The checks below therefore peek
            // first to test the class, then call opened() to take the intent and its BundleBean.
            val intent = shadowOf(main).nextStartedActivity
            return intent.extras!!.getSerializable(AppConstants.BundleKeys.bundleKey()) as BundleBean
        }
        // This takes the web screen the tap started and returns the URL its WebView was last told
        // to load.
        fun webUrl(): String = web(Backend.next<WebViewNoRightActivity>(main)).lastLoadedUrl

        tapBanner(main, 0) // type 2: activity
        assertEquals(ActyDetailsActivity::class.java.name, shadowOf(main).peekNextStartedActivity().component!!.className)
        assertEquals("a1", opened().activity_id)
        tapBanner(main, 1) // type 6: goods, its member as the chat
        assertEquals(FleaDetailsActivity::class.java.name, shadowOf(main).peekNextStartedActivity().component!!.className)
        opened().let { assertEquals("g1", it.goods_id); assertEquals("mq10002", it.chat_id) }
        tapBanner(main, 2) // type 1: a link
        // Type 1 items load their own link unchanged, so unlike built pages the URL has no
        // rom=android.
        assertEquals(base + "topic_detail?v=1&topics_id=t1", webUrl())
        tapBanner(main, 3)
        // Other items get a URL built from the stored domain: the page name, then v=1&rom=android,
        // then the id. For example, t3 gives topic_detail?v=1&rom=android&topics_id=t3.
        assertEquals(base + "topic_detail?v=1&rom=android&topics_id=t3", webUrl())
        tapBanner(main, 4)
        assertEquals(base + "house_detail?v=1&rom=android&house_popular_id=h2", webUrl())
        tapBanner(main, 5)
        assertEquals(base + "story_detail?v=1&rom=android&story_id=s2", webUrl())

        // Issue rows follow the same rule: a type 2 row gets a built URL with rom=android, and a
        // type 1 row loads its own link.
        tapRow(main, R.id.fragmentLeft_rv_issue, 0) // type 2
        assertEquals(base + "topic_detail?v=1&rom=android&topics_id=t1", webUrl())
        tapRow(main, R.id.fragmentLeft_rv_issue, 1) // type 1: its link
        assertEquals(base + "topic_detail?v=1&topics_id=t2", webUrl())
        tapRow(main, R.id.fragmentleft_rv_homeselect, 3)
        assertEquals(base + "house_detail?v=1&rom=android&house_popular_id=h4", webUrl())
        tapRow(main, R.id.fragmentleft_rv_story, 1)
        assertEquals(base + "story_detail?v=1&rom=android&story_id=s2", webUrl())
        // The story list's footer opens the story screen natively rather than a web page.
        main.findViewById<View>(R.id.item_footer_tv_meiQi).performClick()
        assertEquals(MeiQiStoryActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun thePickedCityBecomesTheTitleAndLocationAndIsPreselectedNextTime() {
        val main = startHome().get()
        fun pick(): NumberPicker {
            main.findViewById<View>(R.id.layout_titleBar_main_rlLocation).performClick()
            // The wheel is found by its tag in the decor view of the latest dialog, which is the
            // picker just opened.
            return ShadowDialog.getLatestDialog().window!!.decorView.findViewWithTag("wheel0")
        }
        val wheel = pick()
        // The wheel lists three cities and starts on index 0.
        assertEquals(listOf("深圳市", "广州市", "北京市"), wheel.displayedValues.toList())
        assertEquals(0, wheel.value)
        wheel.value = 2
        // The picked index is applied by tapping the view tagged submit.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewWithTag<View>("submit").performClick()
        assertEquals("北京市", text(main, R.id.layout_titleBar_main_tvLeft))
        // The stored location gets the coordinates the test pairs with the picked city, compared
        // within 1e-6.
        assertEquals(39.9042, SessionStore.location!!.latitude, 1e-6)
        assertEquals(116.407396, SessionStore.location!!.longitude, 1e-6)
        // Reopening the picker starts on index 2, the city picked last time.
        assertEquals(2, pick().value)
    }
}
