/*
 * Drives the story screens in Robolectric against a local ApiServer that Backend restarts before
 * every test. Helpers open the story list from the home tab's footer entry and the my-stories
 * screen from the me tab. They also fill in the publish screen, answer the image picker with a
 * temporary photo file and tap publish, then hand that screen's result back to its opener. Tests
 * check list order, paging, refresh and retry, publishing logged in and out, and deleting through
 * a confirm dialog. Each UI read after an action waits through Backend.waitFor.
 */
package com.soltelor.zhagen.meiqi.acty

import com.soltelor.zhagen.meiqi.texts
import com.soltelor.zhagen.meiqi.tap
import com.soltelor.zhagen.meiqi.rows
import com.soltelor.zhagen.meiqi.row
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.feature.main.ui.MainActivity
import com.soltelor.zhagen.meiqi.feature.meiqi.ui.MeiQiStoryActivity
import com.soltelor.zhagen.meiqi.feature.meiqi.ui.PublishMeiQiStoryActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.MyStoryActivity
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import okhttp3.MultipartBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.io.File
import java.net.URL

/** Browsing stories, publishing a story, and my stories. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class StoryTest {
    /**
     * Set by setUp; expected page addresses and uploaded file addresses are built from its
     * baseUrl.
     */
    private lateinit var server: ApiServer
    /**
     * A 300-byte temporary file whose bytes count up from 0 (it.toByte() wraps past 127), compared
     * byte for byte with what the server stores.
     */
    private val photo = File.createTempFile("photo", ".png").apply { writeBytes(ByteArray(300) { it.toByte() }) }

    @Before
    fun setUp() {
        // A fresh server per test keeps published or deleted stories from carrying over.
        server = Backend.restart()
    }

    /** The main screen on its home tab, logged in as 13800000001 when asked. */
    private fun main(loggedIn: Boolean): MainActivity {
        val main = Backend.startMain()
        if (loggedIn) {
            // The me tab is opened first, so the login happens from there; the home tab is not
            // selected again afterwards.
            main.findViewById<View>(R.id.layout_mainTab_me).performClick()
            Backend.logIn(main)
        }
        return main
    }

    private fun stories(main: MainActivity): Pair<MeiQiStoryActivity, List<Fragment>> {
        // The footer entry exists and shows only after the home screen has loaded, so the click
        // waits for isShown.
        Backend.waitFor { main.findViewById<View?>(R.id.item_footer_tv_meiQi)?.isShown == true }
        main.findViewById<View>(R.id.item_footer_tv_meiQi).performClick()
        val st = Backend.next<MeiQiStoryActivity>(main)
        // The story screen's fragments are its pages: index 0 is the latest list, index 1 the hot
        // one.
        Backend.waitFor { rows(st.supportFragmentManager.fragments[0].list).isNotEmpty() }
        return st to st.supportFragmentManager.fragments
    }

    /**
     * A story row's first text is the author, and the second the title.
     */
    private fun titles(rv: RecyclerView) = rows(rv).map { it[1] }

    /** Fills the publish screen that the given screen opens, adds a photo, and taps "发布". */
    private fun publish(from: Activity, title: String): PublishMeiQiStoryActivity {
        // The title bar's publish button of the given screen opens the publish screen.
        from.findViewById<View>(R.id.layout_titleBar_publish_tvRight).performClick()
        val pub = Backend.next<PublishMeiQiStoryActivity>(from)
        pub.findViewById<TextView>(R.id.act_publish_flea_publish_title).text = title
        pub.findViewById<TextView>(R.id.act_publish_flea_publish_content).text = "烟花很美"
        // The first grid cell starts the image picker; the result below answers it with the
        // temporary photo as if it had been chosen.
        pub.findViewById<RecyclerView>(R.id.order_img_rv).getChildAt(0).performClick()
        shadowOf(pub).receiveResult(shadowOf(pub).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // Taps the title bar's publish button; what follows depends on whether the user is logged
        // in.
        pub.findViewById<View>(R.id.layout_titleBar_tvRight).performClick()
        return pub
    }

    /** Hands the publish screen's result back to the screen that opened it. */
    private fun back(pub: Activity, to: Activity) {
        // The publish screen finishes once the story is accepted; its result code is passed back
        // so the opener can reload.
        Backend.waitFor { pub.isFinishing }
        shadowOf(to).receiveResult(shadowOf(to).nextStartedActivityForResult.intent, shadowOf(pub).resultCode, null)
    }

    /**
     * Adds n stories through the API, titled 故事0 to 故事(n-1), on top of the three stories the
     * server starts with.
     */
    private fun addStories(n: Int) = repeat(n) {
        ContentApiFactory.apiService.addStory(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("title", "故事$it")
            .addFormDataPart("content", "内容").build()).blockingFirst()
    }

    @Test
    fun browseStoriesNewestAndMostReadAndOpenOne() {
        val (st, pages) = stories(main(false))
        // The latest page lists newest first: two stories by 王大力, then one by 林小美.
        assertEquals(listOf(listOf("王大力", "楼下的猫"), listOf("王大力", "第一次独自搬家"), listOf("林小美", "阳台上的小菜园")),
            rows(pages[0].list).map { it.take(2) })
        withText(st.window.decorView, "热门")!!.performClick()
        Backend.waitFor { rows(pages[1].list).isNotEmpty() }
        // The hot page orders the same three stories differently.
        assertEquals(listOf("第一次独自搬家", "阳台上的小菜园", "楼下的猫"), titles(pages[1].list))
        row(pages[0].list, "楼下的猫").performClick()
        // Opening a story loads its detail page for s3.
        assertEquals("故事详情" to server.baseUrl + "page/story_detail?v=1&rom=android&story_id=s3", page(st))
    }

    @Test
    fun storiesComeTenAPageRefreshStartsOverAndAFailedLoadOffersRetry() {
        val main = main(true)
        // 9 added plus 3 existing makes 12 stories: a first page of 10, then 2 more once the end
        // is reached.
        addStories(9)
        val latest = stories(main).second[0]
        assertEquals(10, latest.list.adapter!!.itemCount)
        scrollToEnd(latest.list)
        Backend.waitFor { latest.list.adapter!!.itemCount == 12 }
        pull(latest.view!!)
        // A refresh starts over from the first page, so the count drops back to 10.
        Backend.waitFor { latest.list.adapter!!.itemCount == 10 }

        Backend.stop()
        pull(latest.view!!)
        Backend.waitFor { state(latest.view!!) == "加载失败，点击重试" }
        Backend.restart()
        withText(latest.view!!, "加载失败，点击重试")!!.performClick()
        // The restarted server holds only its starting three stories, which the retry shows.
        Backend.waitFor { titles(latest.list) == listOf("楼下的猫", "第一次独自搬家", "阳台上的小菜园") }
    }

    @Test
    fun publishAStoryWithAPhoto() {
        val (st, pages) = stories(main(true))
        val pub = publish(st, "新年快乐")
        back(pub, st)
        assertEquals("发布故事成功", ShadowToast.getTextOfLatestToast())
        // The new story comes first, under the logged-in account 林小美, with the content publish()
        // entered.
        Backend.waitFor { rows(pages[0].list).firstOrNull() == listOf("林小美", "新年快乐", "烟花很美") }

        row(pages[0].list, "新年快乐").performClick()
        val html = URL(page(st).second).readText()
        // The detail page lists the stored file name as <dt>picture</dt><dd>name</dd>; that file,
        // fetched under files/, must match the photo's bytes.
        val picture = Regex("<dt>picture</dt><dd>([^<]+)</dd>").find(html)!!.groupValues[1]
        assertArrayEquals(photo.readBytes(), URL(server.baseUrl + "files/" + picture).readBytes())
    }

    @Test
    fun publishingLoggedOutAsksForLoginAndKeepsTheStory() {
        val (st, _) = stories(main(false))
        val pub = publish(st, "新年快乐")
        // Logged out, publishing opens login and leaves the publish screen open with what was
        // entered.
        assertLoginOpens(pub)
        assertFalse(pub.isFinishing)
        Backend.logIn(pub)
        // After logging in, a second tap on publish succeeds without filling the form again.
        tap(pub, R.id.layout_titleBar_tvRight)
        Backend.waitFor { pub.isFinishing }
        assertEquals("发布故事成功", ShadowToast.getTextOfLatestToast())
    }

    private fun myStories(main: MainActivity): MyStoryActivity {
        main.findViewById<View>(R.id.layout_mainTab_me).performClick()
        // My stories is an entry on the me tab, so that tab is opened first.
        main.findViewById<View>(R.id.fragment_right_three_ll_mystory).performClick()
        val my = Backend.next<MyStoryActivity>(main)
        Backend.waitFor { rows(list(my.window.decorView)).isNotEmpty() }
        return my
    }

    /** Long-presses a story and answers the dialog; its buttons' labels are hidden strings (""), so Android hides them, but they still work. */
    private fun delete(my: Activity, title: String, button: Int) {
        // The dialog's only visible text is its message.
        row(list(my.window.decorView), title).performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("确定删除这条故事吗？"), texts(dialog.window!!.decorView))
        dialog.getButton(button).performClick()
    }

    @Test
    fun myStoriesReloadAfterPublishingAndLongPressDeletes() {
        val my = myStories(main(true))
        val rv = list(my.window.decorView)
        assertEquals(listOf("阳台上的小菜园"), titles(rv))
        // After publishing from my stories and handing the result back, the new story heads the
        // list.
        back(publish(my, "新年快乐"), my)
        Backend.waitFor { titles(rv) == listOf("新年快乐", "阳台上的小菜园") }
        // Confirming deletes the story and the list reloads without it.
        delete(my, "新年快乐", AlertDialog.BUTTON_POSITIVE)
        Backend.waitFor { titles(rv) == listOf("阳台上的小菜园") }
        row(rv, "阳台上的小菜园").performClick()
        // The story left over belongs to this account and opens its detail page for s1.
        assertEquals("故事详情" to server.baseUrl + "page/story_detail?v=1&rom=android&story_id=s1", page(my))
    }

    @Test
    fun aCancelledOrRefusedDeleteKeepsTheStory() {
        val my = myStories(main(true))
        // Cancelling the dialog deletes nothing.
        delete(my, "阳台上的小菜园", AlertDialog.BUTTON_NEGATIVE)
        // The story is deleted on the server behind the screen, so the confirm that follows is
        // refused.
        ContentApiFactory.apiService.deleteStory("s1").blockingFirst()
        delete(my, "阳台上的小菜园", AlertDialog.BUTTON_POSITIVE)
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "故事不存在" }
        // When the server refuses the delete, the app shows its message and the row stays.
        assertEquals(listOf("阳台上的小菜园"), titles(list(my.window.decorView)))
    }
}
