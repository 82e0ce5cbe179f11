/*
 * Covers the two paged lists that the home page's "more" views open. It checks the first page,
 * loading the next page by scrolling to the last row, and opening a row's web page. It also checks
 * retrying a failed first page and a failed next page. Rows are counted from the adapter, so the
 * counts include rows off screen and any retry footer. The backend is stopped to make a load fail
 * and restarted before the retry so that it succeeds.
 */
package com.soltelor.zhagen.meiqi.home

import com.soltelor.zhagen.meiqi.text
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.raltetia.baselib.state.StateView
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Featured houses and topics, the two paged lists behind the home page's "more". */
@RunWith(RobolectricTestRunner::class)
class ListsTest {

    @Before
    fun setUp() {
        Backend.restart()
    }

    private fun open(more: Int): Activity {
        val main = startHome().get()
        main.findViewById<View>(more).performClick()
        // The screen that the "more" tap started is taken from Backend.next.
        return Backend.next(main)
    }

    /**
     * This counts adapter items rather than laid-out rows, so a retry footer row counts too.
     */
    private fun rows(a: Activity) = list(a, R.id.layout_list_rv).adapter!!.itemCount

    /**
     * The StateView's last child is the text that shows the failure and retries when tapped.
     */
    private fun state(a: Activity) = a.findViewById<StateView>(R.id.layout_list_sv).let { it.getChildAt(it.childCount - 1) as TextView }

    private fun pageOf(a: Activity, position: Int): String {
        tapRow(a, R.id.layout_list_rv, position)
        // The domain is stripped so the assertions compare only the page name and query. For
        // example, .../page/topic_detail?v=1... becomes topic_detail?v=1....
        return web(Backend.next<WebViewNoRightActivity>(a)).lastLoadedUrl.substringAfter("/page/")
    }

    @Test
    fun featuredHousesLoadPageByPageToTheEndAndOpenTheirDetail() {
        val houses = open(R.id.fragment_left_rl_HomeMore)
        assertEquals("房源精选", text(houses, R.id.titleBar_tvCenter))
        // The first page holds 10 rows.
        Backend.waitFor { rows(houses) == 10 }
        tapRow(houses, R.id.layout_list_rv, 0)
        assertEquals("桃园公寓 一室", text(houses, R.id.item_home_select_title))
        assertEquals("3200-3800", text(houses, R.id.item_select_home_tv_price))
        // Scrolling to and tapping the last row loads the next page. The count of 10 + 1 = 11
        // means the server has one more house, h11 at position 10.
        tapRow(houses, R.id.layout_list_rv, 9)
        Backend.waitFor { rows(houses) == 11 }
        assertEquals("house_detail?v=1&rom=android&house_popular_id=h11", pageOf(houses, 10))
    }

    @Test
    fun topicsOpenTheirDetailOrTheirOwnLinkByType() {
        val topics = open(R.id.fragment_left_rl_issueMore)
        assertEquals("专题精选", text(topics, R.id.titleBar_tvCenter))
        Backend.waitFor { rows(topics) == 3 }
        assertEquals("topic_detail?v=1&rom=android&topics_id=t1", pageOf(topics, 0))
        assertEquals("topic_detail?v=1&topics_id=t2", pageOf(topics, 1))
    }

    @Test
    fun aFailedPageOfEitherListOffersRetry() {
        for (more in listOf(R.id.fragment_left_rl_HomeMore, R.id.fragment_left_rl_issueMore)) {
            // Each list gets a fresh home screen, loaded before the backend stops, so only the
            // list screen's first load fails.
            val main = startHome().get()
            Backend.stop()
            main.findViewById<View>(more).performClick()
            val screen = Backend.next<Activity>(main)
            Backend.waitFor { state(screen).visibility == View.VISIBLE }
            assertEquals("加载失败，点击重试", state(screen).text.toString())
            Backend.restart()
            // Tapping the failure text retries. After the restart, rows arrive and the state text
            // hides.
            state(screen).performClick()
            Backend.waitFor { rows(screen) > 0 }
            assertEquals(View.GONE, state(screen).visibility)
        }

        // A failed next page keeps the rows and ends with a row to tap for that page again.
        val houses = open(R.id.fragment_left_rl_HomeMore)
        Backend.waitFor { rows(houses) == 10 }
        Backend.stop()
        // With the backend stopped, reaching the last row requests the next page, which fails. The
        // 11th adapter item is then the retry row.
        tapRow(houses, R.id.layout_list_rv, 9)
        Backend.waitFor { rows(houses) == 11 }
        val rv = list(houses, R.id.layout_list_rv)
        rv.scrollToPosition(10)
        Backend.waitFor { rv.findViewHolderForAdapterPosition(10) != null }
        // The failed page's footer is a plain TextView, unlike a house row.
        val retry = rv.findViewHolderForAdapterPosition(10)!!.itemView as TextView
        assertEquals("加载失败，点击重试", retry.text.toString())
        Backend.restart()
        retry.performClick()
        // Scrolling again on each poll keeps position 10 bound until the retry swaps the footer
        // for a real house row.
        Backend.waitFor { rv.scrollToPosition(10); rv.findViewHolderForAdapterPosition(10)?.itemView.let { it != null && it !is TextView } }
        assertEquals("天河公寓 三室", rv.findViewHolderForAdapterPosition(10)!!.itemView.findViewById<TextView>(R.id.item_home_select_title).text)
    }
}
