/*
 * Fills the cleaning, repair and moving forms through shared UI helpers, checking each accepted
 * order on the details page that follows and each refusal by its toast. Every test starts from
 * Backend.restart(), and fixed expectations such as pactId p2 and the masked phone assume that
 * starting state. Cleaning and repair share pickDayAndSlot. Its returned date feeds seconds(), so
 * the page's times compare as Unix seconds. Refusal tests tap submit again and again and read the
 * latest toast each time, which pins the order in which the fields are checked.
 */
package com.soltelor.zhagen.meiqi.services

import com.soltelor.zhagen.meiqi.text
import com.soltelor.zhagen.meiqi.tap
import android.app.Activity
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.main.sub.CleanActivity
import com.soltelor.zhagen.meiqi.feature.main.sub.RepairOnlineActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.BanJiaServiceActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Cleaning, repair with photos, the service address (chosen in both) and moving. */
@RunWith(RobolectricTestRunner::class)
class ServiceOrderTest {

    @Before
    fun setUp() {
        Backend.restart()
    }

    private val home = "深圳市南山区桃园路8号2栋1203"
    private val second = "深圳市福田区景田北路5号7栋302"
    /**
     * day is in the 年月日 form that pickDayAndSlot returns. It is parsed in the JVM's default time
     * zone, so 2024年01月01日 with 14:00 gives 1704088800 under UTC+8.
     */
    private fun seconds(day: String, time: String) = SimpleDateFormat("yyyy年MM月dd日HH:mm", Locale.CHINA).parse(day + time)!!.time / 1000

    private fun assertShows(shown: String, vararg fields: Pair<String, Any>) = fields.forEach { (k, v) -> assertTrue(shown, shown.contains(field(k, v))) }

    /** Picks today in the date picker and the slot at [slot] in the slot picker of a booking form. */
    private fun pickDayAndSlot(form: Activity, date: Int, slot: Int): String {
        tap(form, date)
        confirm()
        tap(form, slot)
        // The slot chosen here is the one that callers expect to read as 14:00-16:00.
        turn(0, 2)
        return SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(Date())
    }

    /**
     * Moves from the home address to the second address, then checks that the page lists the slot
     * as Unix seconds and the description trimmed.
     */
    @Test
    fun aCleaningIsBookedForTheDayAndSlotPickedAtTheAddressChosen() {
        val clean = openFromHome<CleanActivity>(R.id.layout_fragment_left_ll_clean)
        Backend.waitFor { text(clean, R.id.act_clean_tv_address) == home }
        pickAddress(clean, R.id.act_clean_rl_location, second)
        assertEquals(second, text(clean, R.id.act_clean_tv_address))
        // The number 13800000001, shown in full by the repair list, appears here with its middle
        // four digits hidden.
        assertEquals("138****0001", text(clean, R.id.act_clean_tv_phone))
        val day = pickDayAndSlot(clean, R.id.act_clean_rl_select_time, R.id.act_clean_rl_select_HourTime)
        assertEquals(day, text(clean, R.id.act_clean_tv_time))
        assertEquals("14:00-16:00", text(clean, R.id.act_clean_hour_tv_time))
        // The spaces around the text are typed on purpose: the claim expected below has none, so
        // the check shows trimming.
        type(clean, R.id.act_clean_et_desc, " 厨房和阳台 ")
        tap(clean, R.id.act_clean_btn_sure)
        Backend.waitFor { clean.isFinishing }
        val (title, shown) = page(clean)
        assertEquals("保洁详情", title)
        // p2 goes with the second address, not home, and the slot becomes today's 14:00 and 16:00
        // in seconds.
        assertShows(shown, "pactId" to "p2", "startTime" to seconds(day, "14:00"), "endTime" to seconds(day, "16:00"), "claim" to "厨房和阳台")
    }

    @Test
    fun aRepairIsReportedWithAPhotoAtTheAddressChosenFromTheList() {
        val repair = openFromHome<RepairOnlineActivity>(R.id.layout_fragment_left_ll_repair)
        Backend.waitFor { text(repair, R.id.act_repair_tv_location) == home }
        // pickAddress returns the rows the list offered: both addresses, home first, each with the
        // name and the unmasked phone.
        assertEquals(listOf(listOf(home, "林小美", "13800000001"), listOf(second, "林小美", "13800000001")),
            pickAddress(repair, R.id.act_repair_rl_select_location, second))
        assertEquals(second, text(repair, R.id.act_repair_tv_location))
        assertEquals(2, pickPhoto(repair, R.id.activity_repair_selectImg))
        val day = pickDayAndSlot(repair, R.id.act_repair_rl_select_time, R.id.act_repair_select_hour_rl_time)
        type(repair, R.id.act_repair_et_desc, "水龙头漏水")
        tap(repair, R.id.activity_repair_btn_input_order)
        Backend.waitFor { repair.isFinishing }
        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast())
        val (title, shown) = page(repair)
        assertEquals("维修详情", title)
        assertShows(shown, "pactId" to "p2", "startTime" to seconds(day, "14:00"), "endTime" to seconds(day, "16:00"), "claim" to "水龙头漏水")
        // The stored name is generated, so only its shape is matched: a single entry such as
        // order/o17_0.png.
        assertTrue(shown, Regex("<dt>photos</dt><dd>\\[order/o\\d+_0.png]</dd>").containsMatchIn(shown))
    }

    /**
     * Runs the same checks on both forms. ids holds the date row, the slot row and the submit
     * button, in that order.
     */
    @Test
    fun cleaningAndRepairWantADayAndASlotAndAnExpiredSessionGoesToTheLogin() {
        val main = loggedIn(R.id.layout_fragment_left_ll_clean)
        for ((entry, ids) in listOf(R.id.layout_fragment_left_ll_clean to intArrayOf(R.id.act_clean_rl_select_time, R.id.act_clean_rl_select_HourTime, R.id.act_clean_btn_sure),
                R.id.layout_fragment_left_ll_repair to intArrayOf(R.id.act_repair_rl_select_time, R.id.act_repair_select_hour_rl_time, R.id.activity_repair_btn_input_order))) {
            tap(main, entry)
            val form = Backend.next<Activity>(main)
            // With nothing picked, the date is reported first. With the date alone, the slot is
            // reported next.
            tap(form, ids[2])
            assertEquals("请选择服务日期", ShadowToast.getTextOfLatestToast())
            tap(form, ids[0])
            confirm()
            tap(form, ids[2])
            assertEquals("请选择服务时间段", ShadowToast.getTextOfLatestToast())
            tap(form, ids[1])
            confirm()
            SessionStore.setToken("expired")
            tap(form, ids[2])
            // The rejection of the token empties the stored one, and waiting on that shows the
            // answer has arrived.
            Backend.waitFor { SessionStore.isTokenEmpty() }
            assertFalse(form.isFinishing)
            // Restores a valid session so that the repair round starts logged in.
            Backend.logIn(form)
        }
    }

    /**
     * wheels[i] is passed to turn(i, ...), and only the last turn gets true. Wheels left unturned
     * stay at their first entry: region(..., 0) gives 北京市/北京市/东城区.
     */
    private fun region(move: Activity, entry: Int, vararg wheels: Int) {
        tap(move, entry)
        wheels.forEachIndexed { i, v -> turn(i, v, i == wheels.size - 1) }
    }

    // The time picker cannot open: its label colour is a hidden string (Color.parseColor("") throws), so the
    // time goes into its field as the picker's listener writes it.
    private fun time(move: Activity, ms: Long) {
        // Whole-minute times come back unchanged through this minute-precision text, which is why
        // the move test can expect moveTime to be at / 1000.
        type(move, R.id.act_banjia_tv_time, SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(Date(ms)))
    }

    @Test
    fun aMoveIsBookedBetweenTwoPickedRegions() {
        val move = openFromMe<BanJiaServiceActivity>(R.id.fragment_right_one_ll_banjia)
        // Now, floored to the minute, plus one day. For example, 1704067230123 ms becomes
        // 1704153600000. Whole minutes let the typed text round-trip, and a day ahead keeps the
        // time from being refused as past.
        val at = (System.currentTimeMillis() / 60000 + 24 * 60) * 60000
        time(move, at)
        // Wheel positions 3, 1, 2 select 广东省/深圳市/南山区, and the order sends it without the slashes
        // as outArea.
        region(move, R.id.act_banjia_out_rl, 3, 1, 2)
        assertEquals("广东省/深圳市/南山区", text(move, R.id.act_banjia_out_tv_loc))
        type(move, R.id.act_banjia_out_et_out_detailsLoc, "桃园路8号2栋1203")
        region(move, R.id.act_banjia_in_rl, 3, 0, 2)
        assertEquals("广东省/广州市/天河区", text(move, R.id.act_banjia_in_tv_loc))
        type(move, R.id.act_banjia_in_et_detailsLoc, "体育西路16号805")
        type(move, R.id.act_banjia_et_phone, "13800000001")
        type(move, R.id.act_banjia_et_desc, "两个衣柜")
        tap(move, R.id.act_banjia_btn_sure)
        Backend.waitFor { move.isFinishing }
        val (title, shown) = page(move)
        assertEquals("搬家详情", title)
        assertShows(shown, "moveTime" to at / 1000, "outArea" to "广东省深圳市南山区", "outAddress" to "桃园路8号2栋1203",
                "inArea" to "广东省广州市天河区", "inAddress" to "体育西路16号805", "phone" to "13800000001", "claim" to "两个衣柜")
    }

    @Test
    fun aMoveChecksEachFieldInTurnAndRefusesATimeAlreadyPast() {
        val move = openFromMe<BanJiaServiceActivity>(R.id.fragment_right_one_ll_banjia)
        // Resetting first makes a check that shows no toast return null instead of the previous
        // message.
        fun submit(): String? { ShadowToast.reset(); tap(move, R.id.act_banjia_btn_sure); return ShadowToast.getTextOfLatestToast() }
        assertEquals("请选择服务时间", submit())
        // A minute in the past counts as chosen here, and it is only refused after every other
        // field passes.
        time(move, System.currentTimeMillis() - 60000)
        assertEquals("请选择搬出地址", submit())
        region(move, R.id.act_banjia_out_rl, 0)
        assertEquals("北京市/北京市/东城区", text(move, R.id.act_banjia_out_tv_loc))
        assertEquals("请填写搬出的详细地址", submit())
        type(move, R.id.act_banjia_out_et_out_detailsLoc, "东华门大街1号")
        assertEquals("请选择搬入地址", submit())
        region(move, R.id.act_banjia_in_rl, 0)
        assertEquals("请填写搬入的详细地址", submit())
        type(move, R.id.act_banjia_in_et_detailsLoc, "前门东大街2号")
        assertEquals("", submit()) // the missing-phone message is a hidden string
        type(move, R.id.act_banjia_et_phone, "13800000001")
        assertEquals("您选择的服务时间不正确", submit())
        Backend.waitFor { true }
        assertFalse(move.isFinishing)
    }
}
