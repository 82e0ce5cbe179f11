/*
 * Drives the user's goods and favourite-goods screens end to end under Robolectric. Each test
 * starts from a logged-in main screen on a restarted Backend and walks one item through its life.
 * An item is first taken off the listed page, through a dialog or its details screen, and then
 * deleted or modified on the delisted page. Every action is followed by a wait, because the lists
 * reload asynchronously. Pages are read through the helpers in Screens.kt, which see only laid-out
 * rows, and a finished child screen's result is handed back by hand with resultOf.
 */
package com.soltelor.zhagen.meiqi.flea

import android.content.DialogInterface
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.flea.ui.FleaDetailsActivity
import com.soltelor.zhagen.meiqi.feature.flea.ui.PublishFleaActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.GoodsDetailsActivity
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * The tall screen qualifier lets more rows be laid out at once. This matters because rows() and
 * row() read only the RecyclerView's attached children.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class MyGoodsTest {
    @Before
    fun setUp() {
        // The expectations below depend on the state Backend.restart() leaves, such as one listed
        // item and two delisted ones.
        Backend.restart()
    }

    /**
     * These are the title view ids of the listed-page and delisted-page row layouts. They are
     * passed to rows() and row() because those helpers default to the flea row's title id.
     */
    private val upTitles = R.id.item_goods_up_tv_title
    private val downTitles = R.id.item_goods_down_tv_title

    private fun myGoods(): FragmentActivity {
        val main = loggedInMain()
        main.tap(R.id.fragment_right_three_ll_myGoods)
        return Backend.next(main)
    }

    /**
     * getTabAt returns null for an index past the last tab, and the !! turns that into an
     * immediate failure.
     */
    private fun FragmentActivity.selectTab(tabs: Int, index: Int) = v<TabLayout>(tabs).getTabAt(index)!!.select()

    /** Sends what the finished screen set as its result back to the screen that started it. */
    private fun FragmentActivity.resultOf(started: android.app.Activity) =
        shadowOf(this).receiveResult(started.intent, shadowOf(started).resultCode, null)

    @Test
    fun takeOffTheShelfWithItsDialogThenDeleteAndModifyOnTheDelistedTab() {
        val my = myGoods()
        assertEquals("我的商品", my.text(R.id.titleBar_tvCenter))
        val up = pages(my)[0]
        await(listOf("落地灯")) { rows(up, upTitles) }
        assertEquals(listOf("下架商品"), rows(up, R.id.item_goods_up_tv_status))
        // The row's status text is itself the button, and tapping it asks for confirmation before
        // delisting.
        row(up, "落地灯", upTitles).findViewById<View>(R.id.item_goods_up_tv_status).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("确定下架商品吗？", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the confirm the only listed item is gone, so the empty state covers the list.
        await("暂无数据") { state(up) }

        my.selectTab(R.id.act_goods_tabLayout, 1)
        val down = pages(my)[1]
        // The delisted page now holds the item just taken off plus the one that was already
        // delisted.
        await(listOf("落地灯", "折叠自行车")) { rows(down, downTitles) }
        assertEquals(listOf("商品已下架", "商品已下架"), rows(down, R.id.item_goods_down_tv_desc))
        row(down, "折叠自行车", downTitles).findViewById<View>(R.id.item_goods_down_tv_delete).performClick()
        // After the delete the list reloads to the single remaining item.
        await(listOf("落地灯")) { rows(down, downTitles) }

        row(down, "落地灯", downTitles).findViewById<View>(R.id.item_goods_down_tv_modify).performClick()
        // Modify opens the publish screen from the goods screen, prefilled with the item's title,
        // price and description once its data loads.
        val edit = Backend.next<PublishFleaActivity>(my)
        await("落地灯") { edit.text(R.id.act_publish_flea_publish_title) }
        assertEquals("60", edit.text(R.id.act_publish_flea_publish_price))
        assertEquals("暖光，三档调节。", edit.text(R.id.act_publish_flea_publish_content))
        edit.v<TextView>(R.id.act_publish_flea_publish_price).text = "55.5"
        // The title bar's right action submits the edit. The screen then finishes by itself, so
        // the test waits for isFinishing before reading the toast.
        edit.tap(R.id.layout_titleBar_tvRight)
        Backend.waitFor { edit.isFinishing }
        assertEquals("修改商品成功", ShadowToast.getTextOfLatestToast())
        // After the edit the goods screen is back on its first tab.
        assertEquals(0, pager(my, R.id.act_goods_vp).currentItem)
        await(listOf("55")) { rows(up, R.id.item_goods_down_tv_price) }
    }

    @Test
    fun ownDetailsTakeOffTheListedItemDeleteAndModifyTheDelistedOnes() {
        val my = myGoods()
        val up = pages(my)[0]
        await(listOf("落地灯")) { rows(up, upTitles) }
        // Tapping the row body, unlike tapping its status text, opens the details screen.
        row(up, "落地灯", upTitles).performClick()
        val listed = Backend.next<GoodsDetailsActivity>(my)
        assertEquals("商品详情", listed.text(R.id.layout_titleBar_second_tvCenter))
        // For a listed item the details title bar has no right action, and the bottom button
        // delists.
        assertEquals(View.GONE, listed.v<View>(R.id.layout_titleBar_second_tvRight).visibility)
        assertEquals("下架商品", listed.text(R.id.act_goods_detail_btn))
        listed.tap(R.id.act_goods_detail_btn)
        Backend.waitFor { listed.isFinishing }
        // Robolectric does not pass a finished screen's result back by itself, so resultOf
        // delivers it. The list reload checked next depends on that delivery.
        my.resultOf(listed)
        await("暂无数据") { state(up) }

        my.selectTab(R.id.act_goods_tabLayout, 1)
        val down = pages(my)[1]
        await(listOf("落地灯", "折叠自行车")) { rows(down, downTitles) }
        row(down, "折叠自行车", downTitles).performClick()
        val delisted = Backend.next<GoodsDetailsActivity>(my)
        // For a delisted item the right title action deletes and the bottom button modifies.
        assertEquals("删除商品", delisted.text(R.id.layout_titleBar_second_tvRight))
        assertEquals("修改商品", delisted.text(R.id.act_goods_detail_btn))
        delisted.tap(R.id.layout_titleBar_second_tvRight)
        Backend.waitFor { delisted.isFinishing }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        my.resultOf(delisted)
        await(listOf("落地灯")) { rows(down, downTitles) }

        row(down, "落地灯", downTitles).performClick()
        val details = Backend.next<GoodsDetailsActivity>(my)
        details.tap(R.id.act_goods_detail_btn)
        // Here the publish screen is started from the details screen, not from the goods screen.
        val edit = Backend.next<PublishFleaActivity>(details)
        await("落地灯") { edit.text(R.id.act_publish_flea_publish_title) }
        edit.tap(R.id.layout_titleBar_tvRight)
        Backend.waitFor { edit.isFinishing }
        // Saving the edit also finishes the details screen that opened it. The modified item then
        // shows among the listed goods again.
        assertTrue(details.isFinishing)
        await(listOf("落地灯")) { rows(up, upTitles) }
    }

    @Test
    fun favouriteGoodsOpenAndCancelThereThenLongPressToCancel() {
        // A token is needed only for the direct API call that adds a favourite. It is cleared
        // right after, so loggedInMain logs in through the UI.
        useSession("13800000001", "123456")
        // blockingFirst makes the set-up wait for the server's answer before any screen loads.
        ContentApiFactory.apiService.addCollection(1, "g2").blockingFirst()
        SessionStore.setToken("")
        val main = loggedInMain()
        main.tap(R.id.fragment_right_three_ll_myCollection)
        val record = Backend.next<FragmentActivity>(main)
        assertEquals("收藏记录", record.text(R.id.titleBar_tvCenter))
        // Tab 1 of the favourites screen holds goods, and its page is the fragment at the same
        // index in pages().
        record.selectTab(R.id.act_act_tabLayout, 1)
        val goods = pages(record)[1]
        await(listOf("书桌", "九成新电饭煲")) { rows(goods) }
        // Prices are read in row order, matching the titles above: the first title pairs with the
        // first price.
        assertEquals(listOf("150", "80"), rows(goods, R.id.item_flea_tv_price))

        row(goods, "书桌").performClick()
        val details = Backend.next<FleaDetailsActivity>(record)
        // collected() compares the favourite label's colour, so true means the details show the
        // item as a favourite.
        await(true) { collected(details) }
        details.tap(R.id.act_flea_detail_collection)
        await(false) { collected(details) }
        // The details screen is finished by hand, then its result is delivered so the favourites
        // page reloads without the cancelled item.
        details.finish()
        record.resultOf(details)
        await(listOf("九成新电饭煲")) { rows(goods) }

        // A long press on a row cancels that favourite straight from the list, which leaves the
        // page empty.
        row(goods, "九成新电饭煲").performLongClick()
        await("暂无数据") { state(goods) }
    }
}
