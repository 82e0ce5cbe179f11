/*
 * Drives the flea market tab in Robolectric against a local ApiServer restarted before each test.
 * Tests browse the latest and hot pages and open a row's details. They fill the market through the
 * API to check paging, refresh down to an empty market, and a retry against a server rebuilt from
 * its seed file. Others cover the favourite toggle behind login, report and chat, the hidden bar
 * on one's own goods, a stale token, and publishing with a photo. The token set through
 * SessionStore or useSession decides whose API calls are made, so the order of those calls
 * matters.
 */
package com.soltelor.zhagen.meiqi.flea

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.google.gson.Gson
import com.soltelor.zhagen.meiqi.feature.flea.ui.FleaDetailsActivity
import com.soltelor.zhagen.meiqi.feature.flea.ui.FleaFragment
import com.soltelor.zhagen.meiqi.model.FleaListBean
import com.soltelor.zhagen.meiqi.feature.flea.ui.PublishFleaActivity
import com.soltelor.zhagen.meiqi.feature.im.ui.ChatActivity
import com.soltelor.zhagen.meiqi.feature.login.ui.LoginActivity
import com.soltelor.zhagen.meiqi.feature.main.ui.MainActivity
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import server.ApiServer
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class FleaMarketTest {
    /**
     * Set by setUp; the retry test reads its port from baseUrl and stops it.
     */
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        server = Backend.restart()
    }

    private fun fleaTab(main: MainActivity): List<Fragment> {
        // Switching to the flea tab is what brings its list pages into the main screen.
        main.tap(R.id.layout_mainTab_flea)
        return pages(main)
    }

    @Test
    fun browseLatestAndHotThenOpenARow() {
        val main = Backend.startMain()
        val latest = fleaTab(main)[0]
        // The latest page starts with three goods, newest first.
        await(listOf("书桌", "落地灯", "九成新电饭煲")) { rows(latest) }
        assertEquals(listOf("150", "60", "80"), rows(latest, R.id.item_flea_tv_price))
        // A page that comes without its goods list keeps the rows.
        (latest as FleaFragment).onGoodsLoaded(Gson().fromJson("""{"code":1,"data":{"size":10}}""", FleaListBean::class.java), false)
        // The goods data above, which comes without a goods list, must leave the three rows
        // unchanged.
        await(listOf("书桌", "落地灯", "九成新电饭煲")) { rows(latest) }
        // Row names show each item's seller.
        assertEquals(listOf("王大力", "林小美", "王大力"), rows(latest, R.id.item_flea_tv_name))

        // Page 1 of the pager is the hot list, with the same goods in another order.
        pager(main, R.id.vp).currentItem = 1
        await(listOf("书桌", "九成新电饭煲", "落地灯")) { rows(pages(main)[1]) }
        row(pages(main)[1], "九成新电饭煲").performClick()
        val details = Backend.next<FleaDetailsActivity>(main)
        assertEquals("商品详情", details.text(R.id.titleBar_tvCenter))
        val web = details.v<FrameLayout>(R.id.act_flea_webview_content).getChildAt(0) as WebView
        // Only the end of the address is checked: the details of 九成新电饭煲 load market_id g1.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("&rom=android&market_id=g1"))
        assertEquals(View.VISIBLE, details.v<View>(R.id.act_flea_detail_content).visibility)
    }

    @Test
    fun pagesLoadMoreThenRefreshAndRetryShowAnEmptyMarket() {
        useSession("13800000001", "123456")
        // Ten goods are added as the first account, each at price 100 and titled 物品1 to 物品10.
        val added = (1..10).map { n ->
            val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("title", "物品$n").addFormDataPart("price", "100").build()
            ContentApiFactory.apiService.addGoods(body).blockingFirst()
            // The first entry of the user's goods list is taken as the one just added, and its
            // market_id is kept for deleting later.
            ContentApiFactory.apiService.getUserGoodsList(1, 1).blockingFirst().data.goodsList[0].market_id
        }
        // With the token cleared, the market is browsed logged out.
        SessionStore.setToken("")
        val main = Backend.startMain()
        val latest = fleaTab(main)[0]
        await("物品10") { rows(latest).firstOrNull() }
        // The first page holds the ten new goods; showing row 9 loads the next page, giving 10 + 3
        // = 13 rows.
        list(latest).scrollToPosition(9)
        Backend.waitFor { list(latest).adapter!!.itemCount == 13 }
        list(latest).scrollToPosition(12)
        // The last row is the oldest of the three goods the server started with.
        await("九成新电饭煲") { rows(latest).last() }

        useSession("13800000001", "123456")
        (added + "g3").forEach { ContentApiFactory.apiService.deleteGoods(it).blockingFirst() }
        useSession("13800000002", "654321")
        listOf("g1", "g2").forEach { ContentApiFactory.apiService.deleteGoods(it).blockingFirst() }
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(latest.view!!.findViewById(R.id.fragment_flea_sr)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        await("暂无数据") { state(latest) }
        assertEquals(emptyList<String>(), rows(latest))

        // With the server stopped, a retry fails and the state view says so.
        server.stop()
        retry(latest)
        await("加载失败，点击重试") { state(latest) }
        // A new server on the same port, built from the seed file, answers the next retry. For a
        // baseUrl ending in ":8080/", substringAfterLast gives "8080/", and trimEnd turns it into
        // 8080.
        val back = ApiServer(server.baseUrl.substringAfterLast(':').trimEnd('/').toInt(), "stubs/server/seed.json")
        try {
            retry(latest)
            await(listOf("书桌", "落地灯", "九成新电饭煲")) { rows(latest) }
        } finally {
            // Stopping it in finally keeps the server from outliving the test, even if the rows
            // never appear.
            back.stop()
        }
    }

    @Test
    fun favouriteAsksForLoginThenLoadsTheStateAndTogglesItReportAndChatOwnGoodsHideTheBar() {
        val main = Backend.startMain()
        val latest = fleaTab(main)[0]
        await(3) { rows(latest).size }
        row(latest, "九成新电饭煲").performClick()
        val details = Backend.next<FleaDetailsActivity>(main)
        // Logged out, the favourite button leads to login; once logged in, the details load the
        // state and show the item favourited.
        details.tap(R.id.act_flea_detail_collection)
        Backend.logIn(details)
        await(true) { collected(details) }
        details.tap(R.id.act_flea_detail_collection)
        // Each later tap flips the state on the server, and the label follows.
        await(false) { collected(details) }
        details.tap(R.id.act_flea_detail_collection)
        await(true) { collected(details) }

        details.tap(R.id.act_flea_detail_report)
        // Report opens the web page screen, whose BundleBean marks it as coming from goodsReport.
        val report = shadowOf(details).nextStartedActivity
        assertEquals(WebViewNoRightActivity::class.java.name, report.component!!.className)
        assertEquals("goodsReport", (report.extras!!.getSerializable("bundleBean") as BundleBean).where_from_web)
        details.tap(R.id.act_flea_detail_btn_chat)
        Backend.waitFor { shadowOf(details).peekNextStartedActivity() != null }
        // The chat is with the seller: userId mq10002, with 王大力 in the title bar.
        val chat = Backend.next<ChatActivity>(details)
        assertEquals("mq10002", chat.intent.getStringExtra("userId"))
        assertEquals("王大力", chat.text(R.id.titleBar_tvCenter))
        details.finish()
        // Finishing the details sets result code 200.
        assertEquals(200, shadowOf(details).resultCode)

        row(latest, "九成新电饭煲").performClick()
        val again = Backend.next<FleaDetailsActivity>(main)
        // Opening the item again shows the favourite kept on the server.
        await(true) { collected(again) }
        row(latest, "落地灯").performClick()
        // 落地灯 is listed under 林小美, the logged-in account, so the bar with favourite, report and
        // chat is GONE.
        assertEquals(View.GONE, Backend.next<FleaDetailsActivity>(main).v<View>(R.id.act_flea_detail_content).visibility)
    }

    @Test
    fun aStaleSessionLogsOutWhenTheDetailsLoadTheirState() {
        val main = Backend.startMain()
        val latest = fleaTab(main)[0]
        await(3) { rows(latest).size }
        // The server rejects the token "stale"; opening any details then starts login and empties
        // the stored token.
        SessionStore.setToken("stale")
        row(latest, "书桌").performClick()
        val details = Backend.next<FleaDetailsActivity>(main)
        Backend.waitFor { shadowOf(details).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(details).nextStartedActivity.component!!.className)
        assertTrue(SessionStore.isTokenEmpty())
    }

    @Test
    fun publishWithAPhotoAfterLoggingInThenItShowsInMyGoods() {
        val main = Backend.startMain()
        fleaTab(main)
        // Logged out, the title bar's publish button asks for login first; the second tap opens
        // the publish screen.
        main.tap(R.id.layout_titleBar_main_tvRight)
        Backend.logIn(main)
        main.tap(R.id.layout_titleBar_main_tvRight)
        val publish = Backend.next<PublishFleaActivity>(main)
        publish.v<TextView>(R.id.act_publish_flea_publish_price).text = "19.9"
        publish.v<TextView>(R.id.act_publish_flea_publish_content).text = "九成新"
        publish.tap(R.id.layout_titleBar_tvRight)
        // Without a title the screen shows 请输入商品标题 and stays open.
        await("请输入商品标题") { ShadowToast.getTextOfLatestToast() }
        assertTrue(!publish.isFinishing)

        publish.v<TextView>(R.id.act_publish_flea_publish_title).text = "台灯"
        val grid = publish.v<RecyclerView>(R.id.order_img_rv)
        // The photo grid starts with a single cell, which starts the image picker; the result
        // answers it with a 4-byte temporary file.
        Backend.waitFor { grid.childCount == 1 }
        grid.getChildAt(0).performClick()
        val photo = File.createTempFile("photo", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        shadowOf(publish).receiveResult(shadowOf(publish).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // After the photo is added the grid has two cells.
        await(2) { grid.childCount }
        publish.tap(R.id.layout_titleBar_tvRight)
        Backend.waitFor { publish.isFinishing }
        assertEquals("发布商品成功", ShadowToast.getTextOfLatestToast())

        main.tap(R.id.layout_mainTab_me)
        main.tap(R.id.fragment_right_three_ll_myGoods)
        val myGoods = Backend.next<FragmentActivity>(main)
        await(listOf("台灯", "落地灯")) { rows(pages(myGoods)[0], R.id.item_goods_up_tv_title) }
        // The price entered as 19.9 shows as 19 in my goods; the older row, 落地灯, shows 60.
        assertEquals(listOf("19", "60"), rows(pages(myGoods)[0], R.id.item_goods_down_tv_price))
        val stored = ContentApiFactory.apiService.getUserGoodsList(1, 1).blockingFirst().data
        // The stored picture, fetched from fileUserUrlDomain plus its path, must be the photo's
        // four bytes.
        assertEquals(photo.readBytes().toList(), URL(stored.fileUserUrlDomain + stored.goodsList[0].picture).readBytes().toList())
    }
}
