/*
 * Drives the messaging screens end to end: each test restarts the backend, gets past the splash
 * screen and builds MainActivity from the intent the splash screen started. Tests log in from a
 * chosen entry, follow each started intent with open, and simulate server traffic by handing built
 * messages to the EMClient chat manager through receive. The first test follows a single chat from
 * a flea-market item, through the home badge, to the message centre. The second follows activity
 * group chats, including recalled and voice-call rows, and reopens the same group from My
 * activities. Every asynchronous step is awaited with Backend.waitFor before the test asserts on
 * it.
 */
package com.soltelor.zhagen.meiqi.im

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.active.ui.ActyDetailsActivity
import com.soltelor.zhagen.meiqi.feature.active.ui.ActyFragment
import com.soltelor.zhagen.meiqi.feature.flea.ui.FleaDetailsActivity
import com.soltelor.zhagen.meiqi.feature.flea.ui.FleaFragment
import com.soltelor.zhagen.meiqi.feature.im.ui.ChatActivity
import com.soltelor.zhagen.meiqi.feature.im.widget.ChatRowVoiceCall
import com.soltelor.zhagen.meiqi.feature.im.widget.EaseChatRowRecall
import com.soltelor.zhagen.meiqi.feature.login.ui.SplashActivity
import com.soltelor.zhagen.meiqi.feature.main.sub.MessageActivity
import com.soltelor.zhagen.meiqi.feature.main.ui.MainActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.MyActyActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.MyActyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The message centre and chat: single chats from goods, group chats from activities. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /**
     * Kept as a controller rather than an activity so a test can pause and later resume the main
     * screen, which the badge assertions depend on.
     */
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun setUp() {
        Backend.restart()
        // Marks the guide as seen, so the intent the splash screen starts is the one MainActivity
        // is built from on the next line.
        SessionStore.setGuided(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
    }

    /** Opens what [from] started last, keeping the controller to pause it when the user leaves. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(from: Activity): ActivityController<T> {
        // nextStartedActivity removes the intent it returns, so each started screen can be opened
        // once; if nothing was started it returns null and the !! below throws.
        val intent = shadowOf(from).nextStartedActivity
        // The class comes from the intent's component at runtime, so T is unchecked and a wrong
        // type argument fails only where the activity is used.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
    }

    /**
     * Taps an entry that needs a login, completes the login on the main screen, then waits until
     * the IM client reports a session.
     */
    private fun logIn(button: Int) {
        main.get().findViewById<View>(button).performClick()
        Backend.logIn(main.get())
        Backend.waitFor { EMClient.getInstance().isLoggedInBefore }
    }

    /**
     * Looks one level deep, at top-level fragments and their direct children, and throws if no
     * fragment of type F is found.
     */
    private inline fun <reified F : Fragment> page(activity: FragmentActivity): F =
            activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<F>().first()

    /** Taps the list row whose [id] view shows [text], laying the list out tall enough to hold every row. */
    private fun tapRow(root: View?, id: Int, text: String, child: Int = 0) {
        val rv = root!!.findViewById<RecyclerView>(R.id.layout_list_rv)
        // Measures and lays the list out at 1000 by 20000 px on every poll, because a RecyclerView
        // attaches row views only during layout and a tall box binds every loaded row.
        val rows = {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1000, 20000)
            (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<TextView?>(id)?.text == text }
        }
        Backend.waitFor { rows().isNotEmpty() }
        // Taps the first matching row; a nonzero child taps that descendant instead, such as a
        // chat button inside the row.
        val row = rows()[0]
        (if (child == 0) row else row.findViewById(child)).performClick()
    }

    private fun texts(chat: Activity): List<String> {
        val list = chat.findViewById<ListView>(R.id.chat_list)
        // Builds each row fresh from the adapter instead of reading attached children, so every
        // message is included. Each row is read from its plain, recalled or call text view, and a
        // row with none of these throws.
        return (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }.map {
            (it.findViewById(R.id.chat_row_text) ?: it.findViewById(R.id.chat_row_recall_text) ?: it.findViewById<TextView>(R.id.chat_row_call_text)).text.toString()
        }
    }

    /**
     * Sender defaults to a seeded user; a group id turns the message into a group message
     * addressed to that group.
     */
    private fun receive(text: String, from: String = "mq10002", group: String? = null, attribute: String? = null) {
        val message = EMMessage.createTxtReceiveMessage(text, from)
        if (group != null) {
            message.setTo(group)
            message.chatType = EMMessage.ChatType.GroupChat
        }
        // Sets the attribute to true, the flag ChatActivity constants such as ATTR_RECALL name,
        // which selects a special row.
        if (attribute != null) message.setAttribute(attribute, true)
        EMClient.getInstance().chatManager().receiveMessage(message)
        // The condition holds at once; it is used only to let posted work run before the caller
        // asserts.
        Backend.waitFor { true }
    }

    @Test
    fun aChatWithTheSellerShowsInTheMessageCentreWithTheBadgeUntilRead() {
        // Logs in from the title bar's right icon, the same icon that later opens the message
        // centre.
        logIn(R.id.layout_titleBar_main_ivRight)
        val home = main.get()
        val badge = home.findViewById<View>(R.id.layout_message_right)
        home.findViewById<View>(R.id.layout_mainTab_flea).performClick()
        tapRow(page<FleaFragment>(home).view, R.id.item_flea_tv_title, "书桌")
        val details = open<FleaDetailsActivity>(home).get()
        details.findViewById<View>(R.id.act_flea_detail_btn_chat).performClick()
        // Peeking leaves the intent in place so open can consume it; starting the chat is
        // asynchronous.
        Backend.waitFor { shadowOf(details).peekNextStartedActivity() != null }
        val chat = open<ChatActivity>(details)
        assertEquals("王大力", chat.get().findViewById<TextView>(R.id.titleBar_tvCenter).text.toString())

        val input = chat.get().findViewById<TextView>(R.id.chat_input)
        // A blank message is sent first, and the assertion below lists only two messages, so
        // whitespace-only input sends nothing.
        input.text = "  "
        chat.get().findViewById<View>(R.id.chat_send).performClick()
        input.text = "还在吗"
        chat.get().findViewById<View>(R.id.chat_send).performClick()
        receive("在的")
        assertEquals(listOf("还在吗", "在的"), texts(chat.get()))

        // With the chat destroyed and the main screen paused, the next message arrives with no
        // screen showing it and must light the badge.
        chat.pause().stop().destroy()
        main.pause()
        receive("可以自提")
        assertEquals(View.VISIBLE, badge.visibility)

        home.findViewById<View>(R.id.layout_mainTab_main).performClick()
        home.findViewById<View>(R.id.layout_titleBar_main_ivRight).performClick()
        val centre = open<MessageActivity>(home).get()
        assertEquals("消息中心", centre.findViewById<TextView>(R.id.titleBar_tvCenter).text.toString())
        val list = centre.findViewById<ListView>(R.id.conversation_list)
        fun row(i: Int, id: Int) = list.getChildAt(i).findViewById<TextView>(id)
        // Only one unread message: those received while the chat was open are read, only the one
        // after it counts.
        assertEquals(1, list.childCount)
        assertEquals("王大力", row(0, R.id.conversation_name).text.toString())
        assertEquals("可以自提", row(0, R.id.conversation_message).text.toString())
        assertEquals("1", row(0, R.id.conversation_unread).text.toString())

        // A message arriving while the list is open puts its conversation on top; groups open as groups.
        receive("周六见", "mq10003", "grp-a1")
        // A message arriving while the list is open adds its conversation as a second row.
        Backend.waitFor { list.childCount == 2 }
        assertEquals("grp-a1", row(0, R.id.conversation_name).text.toString())
        assertEquals("周六见", row(0, R.id.conversation_message).text.toString())
        // The single chat is now row 1; opening it shows all three messages, including the one
        // received while it was closed.
        shadowOf(list).performItemClick(1)
        assertEquals(listOf("还在吗", "在的", "可以自提"), texts(open<ChatActivity>(centre).get()))
        shadowOf(list).performItemClick(0)
        val group = open<ChatActivity>(centre).get()
        // A group conversation passes chatType 2 to the chat screen.
        assertEquals(2, group.intent.getIntExtra("chatType", 0))
        assertEquals(listOf("周六见"), texts(group))

        main.resume()
        // Resuming the main screen hides the badge with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, badge.visibility)
    }

    @Test
    fun activityGroupChatsOpenFromTheDetailsAndMyActivitiesAndShowRecalledAndCallRows() {
        // Logs in from the Me tab this time, since this test opens My activities later.
        logIn(R.id.layout_mainTab_me)
        val home = main.get()
        home.findViewById<View>(R.id.layout_mainTab_act).performClick()
        val activities = page<ActyFragment>(home).view
        tapRow(activities, R.id.item_acty_tv_title, "社区篮球赛")
        val notJoined = open<ActyDetailsActivity>(home).get()
        notJoined.findViewById<View>(R.id.act_acty_detail_chat).performClick()
        // In the seed the user has not signed up for this activity, so the chat button only toasts
        // and starts nothing.
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "报名后才能加入活动群聊" }
        assertNull(shadowOf(notJoined).nextStartedActivity)

        tapRow(activities, R.id.item_acty_tv_title, "周末读书会")
        val details = open<ActyDetailsActivity>(home).get()
        details.findViewById<View>(R.id.act_acty_detail_chat).performClick()
        Backend.waitFor { shadowOf(details).peekNextStartedActivity() != null }
        val chat = open<ChatActivity>(details)
        // A group chat's title shows the group id.
        assertEquals("grp-a1", chat.get().findViewById<TextView>(R.id.titleBar_tvCenter).text.toString())
        receive("大家好", group = "grp-a1")
        receive("说错了", group = "grp-a1", attribute = ChatActivity.ATTR_RECALL)
        receive("语音通话", group = "grp-a1", attribute = ChatActivity.ATTR_VOICE_CALL)
        chat.get().findViewById<TextView>(R.id.chat_input).text = "我也来"
        chat.get().findViewById<View>(R.id.chat_send).performClick()
        val list = chat.get().findViewById<ListView>(R.id.chat_list)
        // Builds the four rows straight from the adapter: the plain, recalled and call messages
        // received, then the user's own message.
        val rows = (0 until 4).map { list.adapter.getView(it, null, list) }
        assertEquals("mq10002", rows[0].findViewById<TextView>(R.id.chat_row_name).text.toString())
        assertTrue(rows[1] is EaseChatRowRecall && rows[2] is ChatRowVoiceCall)
        // Received rows show the sender's id; the user's own row hides the name.
        assertEquals(View.GONE, rows[3].findViewById<View>(R.id.chat_row_name).visibility)
        chat.pause().stop().destroy()

        home.findViewById<View>(R.id.layout_mainTab_me).performClick()
        home.findViewById<View>(R.id.fragment_right_three_ll_myacty).performClick()
        val mine = open<MyActyActivity>(home).get()
        // Taps the chat button inside the row, not the row itself, which would open the activity
        // details.
        tapRow(page<MyActyFragment>(mine).view, R.id.item_my_act_tv_title, "周末读书会", R.id.item_my_act_ll_chat)
        Backend.waitFor { shadowOf(mine).peekNextStartedActivity() != null }
        // The history persists across chat screens, and the recalled row shows the recall notice
        // instead of its original text.
        assertEquals(listOf("大家好", "消息已撤回", "语音通话", "我也来"), texts(open<ChatActivity>(mine).get()))
    }
}
