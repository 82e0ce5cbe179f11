/*
 * Shared helpers for the service tests: start the app logged in, open screens from the home page
 * or the Me tab, drive dialog pickers, and complete the address and photo screens that a form
 * opens for a result. page reads the web records screen a form opened and fetches that page's
 * content from the server. Most helpers consume the next started intent, so each must be called
 * right after the tap that starts its screen.
 */
package com.soltelor.zhagen.meiqi.services

import com.soltelor.zhagen.meiqi.text
import com.soltelor.zhagen.meiqi.tap
import com.soltelor.zhagen.meiqi.rows
import com.soltelor.zhagen.meiqi.row
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.NumberPicker
import android.widget.TextView
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.main.sub.SelectServiceLocationActivity
import com.soltelor.zhagen.meiqi.feature.main.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/**
 * Sets the text directly, with no key events.
 */
fun type(a: Activity, id: Int, text: String) = a.findViewById<TextView>(id).setText(text)

/** The app as a returning user, home page loaded, logged in on the screen [entry] opens. */
fun loggedIn(entry: Int = R.id.layout_mainTab_me): MainActivity {
    val main = Backend.startMain()
    // Waits until the stored location can be read without throwing, so screens that need it have
    // data.
    Backend.waitFor { runCatching { SessionStore.location }.isSuccess }
    main.findViewById<View>(entry).performClick()
    Backend.logIn(main)
    return main
}

/** A home-page service (login required) as a user opens it: tap, log in, tap again. */
fun <T : Activity> openFromHome(entry: Int): T {
    val main = loggedIn(entry)
    // The first tap inside loggedIn only triggered the login, so the entry is tapped again to open
    // its screen.
    main.findViewById<View>(entry).performClick()
    return Backend.next(main)
}

/** Opens a row of the Me tab after logging in. */
fun <T : Activity> openFromMe(entry: Int, main: MainActivity = loggedIn()): T {
    main.findViewById<View>(R.id.layout_mainTab_me).performClick()
    // The Me tab's content may not be attached right after the tab tap, so the entry is awaited.
    Backend.waitFor { main.findViewById<View>(entry) != null }
    main.findViewById<View>(entry).performClick()
    return Backend.next(main)
}

/** Turns a picker's wheel as a finger would, then (if asked) confirms the picker. */
fun turn(wheel: Int, value: Int, submit: Boolean = true, dialog: Dialog = ShadowDialog.getLatestDialog()) {
    // Wheels are found by their tags, wheel0, wheel1 and so on, in the dialog's view tree.
    val p = dialog.window!!.decorView.findViewWithTag<NumberPicker>("wheel$wheel")
    val old = p.value
    p.value = value
    // NumberPicker.setValue does not notify its listener, so the change is passed on by hand with
    // the old and new values.
    shadowOf(p).onValueChangeListener?.onValueChange(p, old, value)
    if (submit) confirm(dialog)
}

fun confirm(dialog: Dialog = ShadowDialog.getLatestDialog()) = dialog.window!!.decorView.findViewWithTag<View>("submit").performClick()

/** Chooses [address] on the address screen that [form] opens and hands it back; returns the rows shown. */
fun pickAddress(form: Activity, entry: Int, address: String): List<List<String>> {
    tap(form, entry)
    // Opens the address screen with the form's own request intent, so the result can be routed
    // back to the form.
    val started = shadowOf(form).nextStartedActivityForResult
    val select = Robolectric.buildActivity(SelectServiceLocationActivity::class.java, started.intent).setup().get()
    val list = select.findViewById<RecyclerView>(R.id.act_select_location_rv)
    // Waits for the two seeded addresses before any row is tapped.
    Backend.waitFor { rows(list).size == 2 }
    val shown = rows(list)
    row(list, address).performClick()
    // Hands the selection screen's result code and intent back to the form; this must follow the
    // tap that sets them.
    shadowOf(form).receiveResult(started.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
    return shown
}

/** Adds an image through a photo grid's add tile as the platform picker answers; returns the tiles shown. */
fun pickPhoto(form: Activity, grid: Int): Int {
    val tiles = form.findViewById<View>(grid).findViewById<RecyclerView>(R.id.order_img_rv)
    tiles.getChildAt(0).performClick()
    // Writes 64 bytes to a file in the cache directory, which the reply below points the form at.
    val file = File(form.cacheDir, "photo.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
    val started = shadowOf(form).nextStartedActivityForResult
    // Answers the picker request with RESULT_OK and the file's URI, as the platform picker would.
    shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    Backend.waitFor { true }
    return tiles.childCount
}

/** The web page a screen opened: its title and what the server's page shows this user. */
fun page(from: Activity): Pair<String, String> {
    val web = Backend.next<WebViewNoRightActivity>(from)
    // The WebView is the first child of the content container; the URL it last loaded is the
    // records page.
    val url = shadowOf(web.findViewById<ViewGroup>(R.id.act_webview_content).getChildAt(0) as WebView).lastLoadedUrl
    // Fetches that URL over HTTP with the session token appended after an ampersand, which relies
    // on the URL already carrying a query.
    return text(web, R.id.layout_titleBar_third_tvCenter) to URL(url + "&token=" + SessionStore.token).readText()
}

/** A field of a stored record as the server's pages list it. */
fun field(name: String, value: Any) = "<dt>$name</dt><dd>$value</dd>"
