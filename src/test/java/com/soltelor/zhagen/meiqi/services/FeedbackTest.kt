/*
 * Drives the complaint and commendation forms opened from the Me tab, using the shared helpers in
 * Screens. send checks the prefilled address and masked phone, picks another address, adds a
 * photo, types the text and submits. It then reads the records web page that the form opens on
 * success. assertRecord checks that page for the stored record's fields, and a second test checks
 * that empty feedback is refused.
 */
package com.soltelor.zhagen.meiqi.services

import com.soltelor.zhagen.meiqi.text
import com.soltelor.zhagen.meiqi.tap
import android.app.Activity
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.feature.main.ui.MainActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Complaints and suggestions, and commendations: both sent through feedback/add. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @Before
    fun setUp() {
        Backend.restart()
    }

    /** Writes [content] with a photo at the second address on the screen [entry] opens, sends it and reads the records page. */
    private fun send(entry: Int, content: String, main: MainActivity): Pair<String, String> {
        val form = openFromMe<Activity>(entry, main)
        // Waits for the default address to load before the form is used.
        Backend.waitFor { text(form, R.id.act_suggestion_tv_address) == "深圳市南山区桃园路8号2栋1203" }
        assertEquals("138****0001", text(form, R.id.act_suggestion_tv_phone))
        pickAddress(form, R.id.act_suggestin_rl_location, "深圳市福田区景田北路5号7栋302")
        assertEquals("深圳市福田区景田北路5号7栋302", text(form, R.id.act_suggestion_tv_address))
        // One picked photo brings the grid to two tiles.
        assertEquals(2, pickPhoto(form, R.id.act_suggestion_sil_choosePhoto))
        type(form, R.id.act_recognition_content, content)
        tap(form, R.id.act_suggestion_btn_sure)
        // The form finishes only after the server accepts the feedback; page then reads the
        // records screen the form started.
        Backend.waitFor { form.isFinishing }
        return page(form)
    }

    private fun assertRecord(shown: String, type: Int, content: String) {
        for (f in listOf(field("type", type), field("pactId", "p2"), field("content", content))) assertTrue(shown, shown.contains(f))
        // The photos field holds one uploaded path, named by a number and the index 0.
        assertTrue(shown, Regex("<dt>photos</dt><dd>\\[feedback/\\d+_0.png]</dd>").containsMatchIn(shown))
    }

    @Test
    fun aComplaintAndACommendationAreSentWithPhotosAndEachListedOnItsOwnRecordsPage() {
        val main = loggedIn()
        val (complaints, complaint) = send(R.id.fragment_right_four_ll_complaints, "电梯太慢", main)
        assertEquals("我的投诉", complaints)
        assertRecord(complaint, 1, "电梯太慢")
        val (commendations, shown) = send(R.id.fragment_right_four_ll_recognition, "保洁阿姨很细心", main)
        assertEquals("我的表彰", commendations)
        assertRecord(shown, 2, "保洁阿姨很细心")
        // The commendation records page does not list the earlier complaint, so each page shows
        // only its own type.
        assertFalse(shown, shown.contains("电梯太慢"))
    }

    @Test
    fun feedbackWithoutTextIsRefusedByTheServerAndTheFormStays() {
        val main = loggedIn()
        for (entry in listOf(R.id.fragment_right_four_ll_complaints, R.id.fragment_right_four_ll_recognition)) {
            val form = openFromMe<Activity>(entry, main)
            Backend.waitFor { text(form, R.id.act_suggestion_tv_address).isNotEmpty() }
            tap(form, R.id.act_suggestion_btn_sure)
            // The server, not the form, rejects empty content, so the refusal arrives as an
            // asynchronous toast.
            Backend.waitFor { ShadowToast.getTextOfLatestToast() == "请输入内容" }
            assertFalse(form.isFinishing)
            // Clears the toast so that the next entry's wait cannot match the previous form's
            // message.
            ShadowToast.reset()
        }
    }
}
