/*
 * Checks the reminders list, which shows the backend's bills and notices in a RecyclerView and
 * opens a payment or a details page from a row's details button. Extra reminders are booked
 * straight through ContentApiFactory.apiService, before or while the screen is open, to control
 * how many rows exist. The h3600dp qualifier gives a screen tall enough for every row to be laid
 * out. The tenth-row paging trigger and the loop over twelve children both depend on that.
 */
package com.soltelor.zhagen.meiqi.services

import com.soltelor.zhagen.meiqi.texts
import com.soltelor.zhagen.meiqi.tap
import com.soltelor.zhagen.meiqi.rows
import com.soltelor.zhagen.meiqi.row
import android.support.v7.widget.RecyclerView
import android.view.View
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.CountdownFormat.formatDate
import com.soltelor.zhagen.meiqi.common.CountdownFormat.formatDateTime
import com.soltelor.zhagen.meiqi.feature.main.sub.ServiceTipsActivity
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import okhttp3.MultipartBody
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Service reminders and bills. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3600dp")
class ServiceTipsTest {

    @Before
    fun setUp() {
        Backend.restart()
    }

    private fun list(tips: ServiceTipsActivity) = tips.findViewById<RecyclerView>(R.id.layout_list_rv)
    private fun count(tips: ServiceTipsActivity) = list(tips).adapter!!.itemCount
    /**
     * Notice rows have no details button, so this fails on them; two such rows are counted below.
     */
    private fun details(tips: ServiceTipsActivity, title: String) =
        row(list(tips), title).findViewById<View>(R.id.item_service_tips_tv_details).performClick()

    /** Books a cleaning through the app's own request, which leaves a cleaning reminder. */
    private fun clean() = ContentApiFactory.apiService.addCleanService("p1", "1893456000", "1893463200", "擦窗").blockingFirst().data.serve_id

    @Test
    fun billsAndNoticesAreListedAndAnUnpaidBillOpensItsPaymentAfterWhichTheListReloads() {
        val tips = openFromHome<ServiceTipsActivity>(R.id.fragmentleft_ll_service_tips)
        Backend.waitFor { rows(list(tips)).size == 4 }
        val shown = rows(list(tips))
        // formatDateTime takes milliseconds and formatDate takes seconds, so 1704067200000 and
        // 1704067200 are the same instant.
        assertTrue(shown[0].toString(), shown[0].containsAll(listOf("房租账单", formatDateTime(1704067200000L), "￥3500.00",
            "深圳市南山区桃园路8号2栋1203", "账单周期：${formatDate(1704067200)} 至 ${formatDate(1706745599)}")))
        assertTrue(shown[1].toString(), shown[1].containsAll(listOf("保洁费用", "￥99.00", "服务时间：${formatDate(1703000000)}")))
        assertEquals(listOf(formatDateTime(1702000000000L), "祝您生日快乐！"), shown[2])
        assertEquals(listOf(formatDateTime(1701000000000L), "本周六上午停水两小时。"), shown[3])

        details(tips, "房租账单")
        val payment = shadowOf(tips).nextStartedActivityForResult
        // An unpaid bill opens its payment for a result, with request code 100.
        assertEquals(100, payment.requestCode)
        val (title, bill) = page(tips)
        assertEquals("账单详情", title)
        // The page shows money as 350000.0 where the row showed ￥3500.00, a factor of 100.
        assertTrue(bill, bill.contains("<p>orderId = od1</p>") && bill.contains("<p>money = 350000.0</p>") && bill.contains(field("is_pay", 0)))

        // This reminder is added while the payment is open, so only the reload after returning can
        // show it.
        clean()
        // Returns from the payment with result code 100 and no data.
        shadowOf(tips).receiveResult(payment.intent, 100, null)
        Backend.waitFor { count(tips) == 5 }
        assertEquals(5, rows(list(tips)).size)
        assertEquals("保洁服务", rows(list(tips))[0][0])
    }

    @Test
    fun theListComesInPagesAndEachKindOfRowOpensItsOwnDetails() {
        val main = loggedIn(R.id.fragmentleft_ll_service_tips)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("pactId", "p2").addFormDataPart("claim", "门锁坏了")
            .addFormDataPart("startTime", "1893456000").addFormDataPart("endTime", "1893463200").build()
        val repair = ContentApiFactory.apiService.addRepairService(body).blockingFirst().data.serve_id
        // 4 seeded reminders + 1 repair + 7 cleanings = 12. The last cleaning is kept as the
        // newest, the one expected behind the 保洁服务 row.
        repeat(6) { clean() }
        val cleaning = clean()
        tap(main, R.id.fragmentleft_ll_service_tips)
        val tips = Backend.next<ServiceTipsActivity>(main)
        // 12 reminders: the tenth row of page 1 (10 rows) asks for page 2.
        Backend.waitFor { rows(list(tips)).size == 12 }
        for ((title, expected) in listOf("维修服务" to listOf("维修详情", repair, "repair"), "保洁服务" to listOf("保洁详情", cleaning, "clean"), "保洁费用" to listOf("账单详情", "od2", ""))) {
            details(tips, title)
            // -1 means a plain start rather than one for a result, unlike the unpaid bill's 100.
            assertEquals(-1, shadowOf(tips).nextStartedActivityForResult.requestCode)
            val (shownTitle, shown) = page(tips)
            assertEquals(expected[0], shownTitle)
            // The bill row is recognised by is_pay 1, a paid bill. The other rows are recognised
            // by their kind and their serve id.
            assertTrue(shown, shown.contains(if (expected[2].isEmpty()) field("is_pay", 1) else field("kind", expected[2])) && shown.contains(expected[1]))
        }
        // Only the two notices lack a details button. Reading children 0 to 11 relies on the tall
        // screen.
        assertEquals(2, (0 until 12).count { list(tips).getChildAt(it).findViewById<View?>(R.id.item_service_tips_tv_details) == null })

        // With the backend stopped, the load fails and the list is replaced by the retry text.
        Backend.stop()
        tap(main, R.id.fragmentleft_ll_service_tips)
        val offline = Backend.next<ServiceTipsActivity>(main)
        Backend.waitFor { texts(offline.findViewById(R.id.layout_list_sv)) == listOf("加载失败，点击重试") }
    }
}
