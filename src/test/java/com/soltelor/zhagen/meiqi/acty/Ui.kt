/*
 * Shared view helpers for the activity and story tests. They find the list and its state view by
 * the ids common to list screens, fake a pull-to-refresh and a scroll to the end, and search a
 * view tree for a text or a WebView. They also wait for a screen to start another one. Each wait
 * goes through Backend.waitFor, and settle adds a fixed pause when a test must show that something
 * did not happen.
 */
package com.soltelor.zhagen.meiqi.acty

import com.soltelor.zhagen.meiqi.texts
import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.login.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/**
 * All list screens use the layout_list_rv id, so one lookup serves fragments and whole windows.
 */
fun list(root: View): RecyclerView = root.findViewById(R.id.layout_list_rv)

/**
 * Throws if the fragment has no view yet.
 */
val Fragment.list get() = list(view!!)

/** The message the list's state view shows in place of the rows ("" while it shows them). */
fun state(root: View): String =
    root.findViewById<ViewGroup>(R.id.layout_list_sv).let { texts(it.getChildAt(it.childCount - 1)).firstOrNull() ?: "" }

/** Back at the top of the list, a finger pulls it down and lets go; the spinner's animation (which needs drawing) would then call the listener. */
fun pull(root: View) {
    // A pull starts a refresh only when the list is at its top, so the list is scrolled there
    // first and the layout is let run.
    list(root).scrollToPosition(0)
    Backend.waitFor { true }
    val srl = root.findViewById<SwipeRefreshLayout>(R.id.fragment_flea_sr)
    val t = SystemClock.uptimeMillis()
    // A touch down at y=10, a move to 30 and then to 900, and a release: a drag far past the
    // distance that triggers a refresh.
    for ((a, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 30f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f))
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 50f, y, 0))
    // If the drag started refreshing, the listener kept in the private mListener field is called
    // directly, through reflection.
    if (srl.isRefreshing) (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        .get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** Scrolls to the end of the list so that its load-more footer asks for the next page. */
fun scrollToEnd(rv: RecyclerView) {
    // Showing the last row brings the load-more footer into view; an empty adapter would give
    // position -1.
    rv.scrollToPosition(rv.adapter!!.itemCount - 1)
    Backend.waitFor { true }
}

/**
 * Depth-first, in child order; returns the first TextView whose whole text equals the given one,
 * or null.
 */
fun withText(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { withText(g.getChildAt(it), text) } }

/** Lets the app's pending requests come back, before checking that something did not happen. */
fun settle() {
    // The fixed pause lets background requests answer, and the waitFor that follows runs the
    // main-thread work they queued.
    Thread.sleep(300)
    Backend.waitFor { true }
}

/** Waits for the screen to start another one and tells which (without taking it from the queue). */
fun awaitStart(a: Activity): Intent {
    Backend.waitFor { shadowOf(a).peekNextStartedActivity() != null }
    // Peeking leaves the intent in the queue, so a later Backend.next or nextStartedActivity still
    // finds it.
    return shadowOf(a).peekNextStartedActivity()
}

/**
 * Fails unless the next started screen is LoginActivity.
 */
fun assertLoginOpens(from: Activity) = assertEquals(LoginActivity::class.java.name, awaitStart(from).component!!.className)

fun web(a: Activity): WebView {
    // Depth-first search for the first WebView; the !! fails the test when the screen has none.
    fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    return find(a.window.decorView)!!
}

/** Title and address of the web page a screen opened. */
fun page(from: Activity): Pair<String, String> {
    // Waits for the start first, so Backend.next finds it, then takes it as the web page screen.
    awaitStart(from)
    val w = Backend.next<WebViewNoRightActivity>(from)
    return w.findViewById<TextView>(R.id.layout_titleBar_third_tvCenter).text.toString() to shadowOf(web(w)).lastLoadedUrl
}
