/*
 * Drives the app's activity (event) screens in Robolectric against a local ApiServer, which
 * Backend restarts before every test so each test starts from the same server data. Helpers open
 * the main screen, switch tabs, log in and reach the activity list pages, the details screen, the
 * four my-activities tabs and the favourites list. Tests then tap rows and buttons and compare row
 * texts, the web pages opened and the group chat started. They also check that the login screen
 * opens once the session token is set to "expired". Results arrive asynchronously, so every read
 * after an action goes through Backend.waitFor or settle first.
 */
package com.soltelor.zhagen.meiqi.acty

import com.soltelor.zhagen.meiqi.texts
import com.soltelor.zhagen.meiqi.tap
import com.soltelor.zhagen.meiqi.rows
import com.soltelor.zhagen.meiqi.row
import android.app.Activity
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.active.ui.ActyDetailsActivity
import com.soltelor.zhagen.meiqi.feature.im.ui.ChatActivity
import com.soltelor.zhagen.meiqi.feature.main.ui.CenterRightFragment
import com.soltelor.zhagen.meiqi.feature.main.ui.MainActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.CollectionRecordActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.MyActyActivity
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/** Browsing activities and signing up, their details, my activities and favourite activities. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ActyTest {
    /**
     * Set by setUp; url() builds expected page addresses from its baseUrl.
     */
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        // A fresh server per test keeps favourites, sign-ups and deletions made in one test from
        // showing up in the next.
        server = Backend.restart()
    }

    /**
     * The activities tab holds exactly one CenterRightFragment (single() throws on zero or
     * several), and its child fragments are the list pages: index 0 is the latest list, index 1
     * the hot ("热门") one.
     */
    private fun pages(main: MainActivity): List<Fragment> =
        main.supportFragmentManager.fragments.filterIsInstance<CenterRightFragment>().single().childFragmentManager.fragments

    /**
     * Returns the main screen on the activities tab together with its first (latest) list page,
     * once that page has rows.
     */
    private fun activities(): Pair<MainActivity, Fragment> {
        val main = Backend.startMain()
        tap(main, R.id.layout_mainTab_act)
        // The child pages exist only after the tab switch, and their rows only after the first
        // load, so both are checked inside the wait.
        Backend.waitFor { pages(main).isNotEmpty() && rows(pages(main)[0].list).isNotEmpty() }
        return main to pages(main)[0]
    }

    /** The main screen on the "me" tab, logged in. */
    private fun me(phone: String = "13800000001", password: String = "123456"): MainActivity {
        // The optional arguments default to the account that logIn uses elsewhere;
        // anEmptyTabSaysSo passes the second account.
        val main = Backend.startMain()
        tap(main, R.id.layout_mainTab_me)
        Backend.logIn(main, phone, password)
        // Tapping the tab again after logIn puts the me tab back in front, so later taps on its
        // entries (my activities, favourites) reach their views.
        tap(main, R.id.layout_mainTab_me)
        return main
    }

    /**
     * Taps the row's sign-up button; tapping the row itself opens the details instead.
     */
    private fun signUp(f: Fragment, title: String) = row(f.list, title).findViewById<View>(R.id.item_acty_tv_baoming).performClick()

    /**
     * A row's first text is its title, so this gives the titles in list order.
     */
    private fun titles(f: Fragment) = rows(f.list).map { it[0] }

    /**
     * For example, url("activity_sign", "a2") gives baseUrl +
     * "page/activity_sign?v=1&rom=android&activity_id=a2".
     */
    private fun url(page: String, id: String) = server.baseUrl + "page/$page?v=1&rom=android&activity_id=$id"

    /**
     * Takes the details screen started from the given screen, then runs one waitFor round so its
     * first loads are handled before the caller reads it.
     */
    private fun details(from: Activity): ActyDetailsActivity = Backend.next<ActyDetailsActivity>(from).also { Backend.waitFor { true } }

    /**
     * The favourite state is read from the label's text colour: collected only when it equals
     * R.color._2CC76E.
     */
    private fun collected(d: Activity) =
        d.findViewById<TextView>(R.id.act_acty_detail_collection_tv).currentTextColor == ContextCompat.getColor(d, R.color._2CC76E)

    /** The group chat a screen opened: its group id. */
    private fun chat(from: Activity): String? = awaitStart(from).let {
        // The started intent must target ChatActivity with chatType 2; getIntExtra yields 0 when
        // the extra is missing, which fails the check.
        assertEquals(ChatActivity::class.java.name to 2, it.component!!.className to it.getIntExtra("chatType", 0))
        // awaitStart only peeks, so the start is removed from the queue here; otherwise a later
        // awaitStart or assertLoginOpens on the same screen would see this chat again.
        shadowOf(from).nextStartedActivity
        // The group id travels in the "userId" extra; for a1 the tests expect "grp-a1".
        it.getStringExtra("userId")
    }

    @Test
    fun browseActivitiesSignUpAndOpenOne() {
        val (main, latest) = activities()
        // The latest page lists the four activities in one order and the hot page in another.
        assertEquals(listOf("二手书交换", "社区篮球赛", "周末读书会", "中秋手作月饼"), titles(latest))
        assertTrue("已报名20人/20人" in texts(row(latest.list, "社区篮球赛")))
        // The hot tab is found by its text anywhere in the window; its page loads only once
        // selected, hence the wait.
        withText(main.window.decorView, "热门")!!.performClick()
        Backend.waitFor { rows(pages(main)[1].list).isNotEmpty() }
        assertEquals(listOf("中秋手作月饼", "社区篮球赛", "周末读书会", "二手书交换"), titles(pages(main)[1]))

        // Logged out, signing up opens login; after logIn the same tap opens the sign-up form page
        // for a2.
        signUp(latest, "社区篮球赛")
        assertLoginOpens(main)
        Backend.logIn(main)
        signUp(latest, "社区篮球赛")
        assertEquals("活动报名" to url("activity_sign", "a2"), page(main))

        // Tapping the row body opens the details screen, whose web view loads the activity_detail
        // page for the same id.
        row(latest.list, "社区篮球赛").performClick()
        assertEquals(url("activity_detail", "a2"), shadowOf(web(details(main))).lastLoadedUrl)
    }

    @Test
    fun signingUpOnceSignedUpShowsTheSignUpAndAnExpiredSessionAsksForLogin() {
        val (main, latest) = activities()
        // Logging in from the me tab leaves the already loaded latest page in place for the
        // sign-up taps below.
        tap(main, R.id.layout_mainTab_me)
        Backend.logIn(main)
        // For 周末读书会 (a1), which this account has already signed up for, the button opens the
        // sign-up details page instead of the form.
        signUp(latest, "周末读书会")
        assertEquals("报名详情" to url("sign_detail", "a1"), page(main))

        // The server rejects an unknown token; the app then opens login with
        // FLAG_ACTIVITY_NEW_TASK and empties the stored token.
        SessionStore.setToken("expired")
        signUp(latest, "社区篮球赛")
        assertLoginOpens(main)
        assertTrue(awaitStart(main).flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(SessionStore.isTokenEmpty())
    }

    @Test
    fun theBannerOpensItsActivityRefreshShowsEachOnceAndAFailedLoadOffersRetry() {
        val (main, latest) = activities()
        // The banner's first child group holds the banner items, and its first item opens the
        // details of a1.
        val banner = latest.view!!.findViewById<ViewGroup>(R.id.fragmentcenterRight_top_banner)
        (banner.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        assertEquals(url("activity_detail", "a1"), shadowOf(web(details(main))).lastLoadedUrl)

        // A refresh replaces the rows instead of appending them, so the count stays at 4.
        pull(latest.view!!)
        Backend.waitFor { !latest.view!!.findViewById<SwipeRefreshLayout>(R.id.fragment_flea_sr).isRefreshing }
        assertEquals(4, rows(latest.list).size)
        // With the server stopped, the refresh fails and the state view offers retry; tapping it
        // after the restart reloads all four rows.
        Backend.stop()
        pull(latest.view!!)
        Backend.waitFor { state(latest.view!!) == "加载失败，点击重试" }
        Backend.restart()
        withText(latest.view!!, "加载失败，点击重试")!!.performClick()
        Backend.waitFor { rows(latest.list).isNotEmpty() }
        assertEquals(4, rows(latest.list).size)
    }

    @Test
    fun detailsFavouriteGroupChatAndSignUp() {
        val (main, latest) = activities()
        row(latest.list, "周末读书会").performClick()
        val d = details(main)
        assertFalse(collected(d))
        // The first tap, logged out, leads to login.
        tap(d, R.id.act_acty_detail_collection)
        Backend.logIn(d)
        settle() // the state loaded on login comes back before the user taps again
        // This tap, made after the login state has arrived, toggles the item to favourited.
        tap(d, R.id.act_acty_detail_collection)
        Backend.waitFor { collected(d) }
        tap(d, R.id.act_acty_detail_chat)
        assertEquals("grp-a1", chat(d))
        // a1 is already signed up for, so the apply button opens the sign-up details page.
        tap(d, R.id.act_acty_detail_btn_apply)
        assertEquals("报名详情" to url("sign_detail", "a1"), page(d))
        d.finish()
        // Finishing the details sets result code 100; the favourites test below hands this result
        // back to its list to make it reload.
        assertEquals(100, shadowOf(d).resultCode)

        row(latest.list, "周末读书会").performClick()
        val again = details(main)
        // Opening the same activity again shows the favourite kept on the server.
        Backend.waitFor { collected(again) }
    }

    @Test
    fun theFavouriteStateFollowsLoginTheChatNeedsASignUpAndAnExpiredSessionAsksForLogin() {
        val (main, latest) = activities()
        row(latest.list, "社区篮球赛").performClick()
        val d = details(main)
        tap(d, R.id.act_acty_detail_collection)
        Backend.logIn(d)
        // For 社区篮球赛 (a2) the state loaded after login is already favourited for this account.
        Backend.waitFor { collected(d) }
        tap(d, R.id.act_acty_detail_chat)
        // The chat needs a sign-up, so a toast appears and no screen is started.
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "报名后才能加入活动群聊" }
        assertNull(shadowOf(d).nextStartedActivity)
        tap(d, R.id.act_acty_detail_collection)
        Backend.waitFor { !collected(d) }
        row(latest.list, "社区篮球赛").performClick()
        val again = details(main)
        // Proving that something stays unchanged needs the pending requests to finish first, hence
        // settle before assertFalse.
        settle()
        assertFalse(collected(again))

        SessionStore.setToken("expired")
        row(latest.list, "社区篮球赛").performClick()
        // With an expired token, the details screen asks for login as soon as it loads its state.
        assertLoginOpens(details(main))
        assertTrue(SessionStore.isTokenEmpty())
    }

    /**
     * The fragments are the four tab pages in tab order; index i belongs to tab i.
     */
    private fun myActivities(main: MainActivity): Pair<MyActyActivity, List<Fragment>> {
        tap(main, R.id.fragment_right_three_ll_myacty)
        val my = Backend.next<MyActyActivity>(main)
        return my to my.supportFragmentManager.fragments
    }

    /**
     * The !! fails the test if the layout has fewer tabs than i + 1.
     */
    private fun tab(my: Activity, i: Int) = my.findViewById<TabLayout>(R.id.act_act_tabLayout).getTabAt(i)!!

    @Test
    fun myActivitiesInFourTabsWithCountdownChatAndSignUpPage() {
        val (my, f) = myActivities(me())
        Backend.waitFor { rows(f[0].list).isNotEmpty() }
        assertEquals(listOf("全部", "待参加", "已结束", "已取消"), (0..3).map { tab(my, it).text.toString() })
        val all = rows(f[0].list)
        assertEquals(listOf("周末读书会", "中秋手作月饼", "二手书交换"), all.map { it[0] })
        // The fourth text of a row is its state, one per tab after 全部.
        assertEquals(listOf("待参加", "已结束", "已取消"), all.map { it[3] })
        // Only the upcoming activity shows a countdown, e.g. "活动剩余: 3天4小时5分".
        assertTrue(all[0].any { Regex("活动剩余: \\d+天\\d+小时\\d+分").matches(it) })
        // Only the upcoming activity offers 加入聊天.
        assertEquals(listOf(true, false, false), all.map { "加入聊天" in it })
        // Each of tabs 1 to 3 loads its own page, holding just one of the three activities.
        for ((i, title) in listOf(1 to "周末读书会", 2 to "中秋手作月饼", 3 to "二手书交换")) {
            tab(my, i).select()
            Backend.waitFor { rows(f[i].list).isNotEmpty() }
            assertEquals(listOf(title), titles(f[i]))
        }
        tab(my, 0).select()
        // The row's chat button starts the group chat of a1, the same as the details screen does.
        row(f[0].list, "周末读书会").findViewById<View>(R.id.item_my_act_ll_chat).performClick()
        assertEquals("grp-a1", chat(my))
        // Tapping an ended activity opens its sign-up details page for a3.
        row(f[0].list, "中秋手作月饼").performClick()
        assertEquals("报名详情" to url("sign_detail", "a3"), page(my))
    }

    @Test
    fun anEmptyTabSaysSoAndAnExpiredSessionAsksForLogin() {
        // The second account has signed up for 社区篮球赛 only, so its 已取消 tab is empty.
        val main = me("13800000002", "654321")
        val (my, f) = myActivities(main)
        Backend.waitFor { rows(f[0].list).isNotEmpty() }
        assertEquals(listOf("社区篮球赛"), titles(f[0]))
        tab(my, 3).select()
        // The empty tab has no rows to wait for, so settle lets its load finish before the state
        // view is read.
        settle()
        assertEquals("暂无数据", state(f[3].view!!))

        SessionStore.setToken("expired")
        // Opening my activities again with an expired token starts login from the main screen.
        myActivities(main)
        assertLoginOpens(main)
    }

    private fun favourites(main: MainActivity): Pair<CollectionRecordActivity, Fragment> {
        tap(main, R.id.fragment_right_three_ll_myCollection)
        val col = Backend.next<CollectionRecordActivity>(main)
        // The first fragment is the list of favourite activities; the helper waits for its rows.
        val f = col.supportFragmentManager.fragments[0]
        Backend.waitFor { rows(f.list).isNotEmpty() }
        return col to f
    }

    @Test
    fun favouriteActivitiesSignUpAndLongPressToCancel() {
        val (col, f) = favourites(me())
        assertEquals(listOf("社区篮球赛"), titles(f))
        // A full activity still shows its count and the 立刻报名 button.
        assertTrue(rows(f.list)[0].containsAll(listOf("已报名20人/20人", "立刻报名")))
        row(f.list, "社区篮球赛").findViewById<View>(R.id.item_acty_collection_tv_join).performClick()
        assertEquals("活动报名" to url("activity_sign", "a2"), page(col))
        // A long press drops the favourite; with the only row gone, the state view shows 暂无数据.
        row(f.list, "社区篮球赛").performLongClick()
        Backend.waitFor { state(f.view!!) == "暂无数据" }
    }

    @Test
    fun eachFavouriteShowsItsStateAndOneDroppedInItsDetailsLeavesTheList() {
        val main = me()
        // Adds three favourites through the API before the screen opens, so the list starts with
        // four rows.
        for (id in listOf("a1", "a3", "a4")) ContentApiFactory.apiService.addCollection(2, id).blockingFirst()
        val (col, f) = favourites(main)
        // Texts 0, 2 and 3 of each row: the title, then the place (or the sign-up count), then the
        // state (or the join button).
        assertEquals(listOf(listOf("二手书交换", "车公庙公寓大堂", "已取消"), listOf("中秋手作月饼", "科技园公寓会客厅", "已结束"),
            listOf("周末读书会", "桃园公寓一楼活动室", "待参加"), listOf("社区篮球赛", "已报名20人/20人", "立刻报名")),
            rows(f.list).map { listOf(it[0], it[2], it[3]) })
        row(f.list, "中秋手作月饼").findViewById<View>(R.id.item_acty_collection_tv_join).performClick()
        settle()
        // Join on an ended activity starts nothing; settle gives the app time to act before the
        // check.
        assertNull(shadowOf(col).peekNextStartedActivity())

        row(f.list, "社区篮球赛").performClick()
        val d = details(col)
        Backend.waitFor { collected(d) }
        tap(d, R.id.act_acty_detail_collection)
        Backend.waitFor { !collected(d) }
        d.finish()
        // Robolectric does not pass a finished screen's result to its opener, so the result code
        // is handed back by hand; the list reloads and drops the item.
        shadowOf(col).receiveResult(shadowOf(col).nextStartedActivityForResult.intent, shadowOf(d).resultCode, null)
        Backend.waitFor { rows(f.list).size == 3 }
        assertFalse("社区篮球赛" in titles(f))
    }
}
