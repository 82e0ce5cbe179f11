/*
 * Provides the helpers the home tests share. They reach a loaded main screen through the splash,
 * tap list rows and banner pages the way a user would, and read a web screen's WebView and failure
 * view. Each tap helper first brings its target into view, because a RecyclerView or ViewPager
 * only has views for the items it has laid out.
 */
package com.soltelor.zhagen.meiqi.home

import android.app.Activity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.login.ui.SplashActivity
import com.soltelor.zhagen.meiqi.feature.main.ui.MainActivity
import com.youth.banner.Banner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowWebView

/** The launcher to the main screen as a returning user, keeping the controller to pause and resume it. */
fun startHome(): ActivityController<MainActivity> {
    // The guide is marked as seen before the splash runs, and the splash's next started intent
    // then builds the main screen.
    SessionStore.setGuided(true)
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
    // This waits for both the home data and the stored URL table, because the web tests build
    // their expected URLs from SessionStore.webUrlData.
    Backend.waitFor { list(main.get(), R.id.fragmentleft_rv_homeselect).adapter!!.itemCount > 0 && SessionStore.webUrlData != null }
    return main
}


fun list(a: Activity, id: Int): RecyclerView = a.findViewById(id)

/** Taps the row at the position, scrolled into view as a user would. */
fun tapRow(a: Activity, id: Int, position: Int) {
    val rv = list(a, id)
    rv.scrollToPosition(position)
    // scrollToPosition only takes effect on the next layout, so the view holder is waited for
    // rather than read at once.
    Backend.waitFor { rv.findViewHolderForAdapterPosition(position) != null }
    rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Swipes the banner to the position and taps its image. */
fun tapBanner(a: Activity, position: Int) {
    val pager = a.findViewById<Banner>(R.id.fragmentleft_top_banner).getChildAt(0) as ViewPager
    pager.currentItem = position
    // ViewPager keeps neighbouring pages as children in no fixed order. The child is therefore
    // matched by the private position field of its layout params.
    val at = ViewPager.LayoutParams::class.java.getDeclaredField("position").apply { isAccessible = true }
    (0 until pager.childCount).map { pager.getChildAt(it) }.first { at.getInt(it.layoutParams) == position }.performClick()
}

/**
 * The WebView is the first child of the content frame.
 */
fun webView(a: Activity) = a.findViewById<FrameLayout>(R.id.act_webview_content).getChildAt(0) as WebView

fun web(a: Activity): ShadowWebView = shadowOf(webView(a))

/**
 * A failed load shows the loading frame with its second child visible.
 */
fun failedShown(a: Activity) = a.findViewById<View>(R.id.act_webview_loading).visibility == View.VISIBLE &&
        (a.findViewById<FrameLayout>(R.id.act_webview_loading).getChildAt(1)).visibility == View.VISIBLE
