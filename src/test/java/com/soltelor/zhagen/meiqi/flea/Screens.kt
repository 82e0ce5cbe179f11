/*
 * Provides the screen helpers the flea tests share. They wait with a readable failure, find views,
 * read the rows and state text of a fragment's list, and reach a logged-in main screen. The list
 * helpers expect the layout_list_rv and layout_list_sv pair inside a fragment's view and read only
 * laid-out rows. Callers therefore wait with await until the rows they expect are shown before
 * picking one with row().
 */
package com.soltelor.zhagen.meiqi.flea

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.main.ui.CenterLeftFragment
import com.soltelor.zhagen.meiqi.feature.main.ui.MainActivity
import com.soltelor.zhagen.meiqi.network.LoginApiFactory
import org.junit.Assert.assertEquals

/** Waits until the screen shows what is expected, then compares (so a miss prints what it shows). */
fun <T> await(expected: T, actual: () -> T) {
    // runCatching swallows waitFor's timeout after 5000 ms, so a miss falls through to
    // assertEquals. The failure then reports the value last shown instead of a bare timeout.
    runCatching { Backend.waitFor(5000) { actual() == expected } }
    assertEquals(expected, actual())
}

/**
 * The function is generic so callers pick the view type, and a wrong type fails with a cast error
 * at the call site.
 */
fun <T : View> Activity.v(id: Int): T = findViewById(id)
fun Activity.text(id: Int) = v<TextView>(id).text.toString()
fun Activity.tap(id: Int) = v<View>(id).performClick()

/** The pages of a pager screen (flea tab, my goods, favourites), in pager order. */
fun pages(a: FragmentActivity): List<Fragment> =
    a.supportFragmentManager.fragments.filterIsInstance<CenterLeftFragment>().singleOrNull()?.childFragmentManager?.fragments
        ?: a.supportFragmentManager.fragments

/**
 * f.view!! fails when the fragment has no view yet.
 */
fun list(f: Fragment): RecyclerView = f.view!!.findViewById(R.id.layout_list_rv)

/** The texts of one view in each list row on screen; none while a state (loading, empty, error) covers the list. */
fun rows(f: Fragment, id: Int = R.id.item_flea_tv_title): List<String> {
    val rv = list(f)
    // isShown is false when the list or any ancestor is hidden, as when the state view covers it.
    // A loading, empty or failed page therefore reads as no rows.
    if (!rv.isShown) return emptyList()
    // mapNotNull skips children without the id, such as footer rows. Only attached children are
    // read, not every adapter item.
    return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView?>(id)?.text?.toString() }
}

/**
 * first throws NoSuchElementException when no laid-out row carries that title, so callers wait for
 * the row to appear before tapping it.
 */
fun row(f: Fragment, title: String, id: Int = R.id.item_flea_tv_title): View =
    (0 until list(f).childCount).map { list(f).getChildAt(it) }.first { it.findViewById<TextView?>(id)?.text == title }

private fun stateText(f: Fragment): TextView? {
    val sv = f.view!!.findViewById<ViewGroup>(R.id.layout_list_sv)
    // Only a shown TextView child counts, so while the list itself is visible this returns null
    // and state() gives "".
    return (0 until sv.childCount).map { sv.getChildAt(it) }.firstOrNull { it is TextView && it.isShown } as TextView?
}

/** The text the list's state view shows ("" while the list shows). */
fun state(f: Fragment) = stateText(f)?.text?.toString() ?: ""

/** Taps the empty / error text, which retries. */
fun retry(f: Fragment) = stateText(f)!!.performClick()

fun pager(a: Activity, id: Int) = a.v<ViewPager>(id)

/** Goods details show a favourite in green (and grey text otherwise). */
fun collected(details: Activity) = details.v<TextView>(R.id.act_flea_detail_collection_tv).currentTextColor == ContextCompat.getColor(details, R.color._2CC76E)

/** Launcher → main screen, logged in through the login screen the "me" tab opens. */
fun loggedInMain(phone: String = "13800000001", password: String = "123456"): MainActivity {
    val main = Backend.startMain()
    // For a logged-out user the first tap on the me tab leads to the login screen. After logIn,
    // the second tap shows the me tab with the new session.
    main.tap(R.id.layout_mainTab_me)
    Backend.logIn(main, phone, password)
    main.tap(R.id.layout_mainTab_me)
    return main
}

/** Set-up through the app's own API client: a session for the seeded user. */
fun useSession(phone: String, password: String) =
    SessionStore.setToken(LoginApiFactory.apiService.loginWithPassword(phone, password).blockingFirst().data.userToken)
