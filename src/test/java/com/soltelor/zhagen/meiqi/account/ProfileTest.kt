/*
 * Exercises the logged-in me tab and the screens it opens: the profile fields and avatar, the
 * nickname, the password change and logout. setUp leaves main on page 3 with user 13800000001
 * logged in. openProfile and pick are the shared steps. Results are checked on the screens, in
 * SessionStore, in the ChatUser box and in the files the server serves back.
 */
package com.soltelor.zhagen.meiqi.account

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.NumberPicker
import cn.jpush.android.api.JPushInterface
import com.hyphenate.chat.EMClient
import com.raltetia.baselib.base.BaseApplication
import com.raltetia.baselib.model.ChatUser
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.BanJiaServiceActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.ChangePwdActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.ChangeUserNameActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.CollectionRecordActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.MyActyActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.MyGoodsActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.MyStoryActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.PersonalActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.RecognitionActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.SuggestionActivity
import com.soltelor.zhagen.meiqi.feature.main.ui.MainActivity
import com.soltelor.zhagen.meiqi.model.BundleBean
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Used for its base URL and for the codes it sent.
     */
    private lateinit var server: ApiServer
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        server = Backend.restart()
        main = Backend.startMain()
        // The first tap starts login (no session), logIn follows it, and the second tap switches
        // to page 3 now that a token exists.
        main.tap(R.id.layout_mainTab_me)
        Backend.logIn(main)
        main.tap(R.id.layout_mainTab_me)
    }

    private fun openProfile(): PersonalActivity {
        main.tap(R.id.fragment_right_rl_personal)
        // The phone field fills only when the profile request has replied, so the screen is ready
        // on return.
        return Backend.next<PersonalActivity>(main).also { p -> Backend.waitFor { p.shown(R.id.act_personal_tv_phone).isNotEmpty() } }
    }

    /**
     * Sets the latest dialog's wheels in order by tag, "wheel0", "wheel1" and so on, then submits:
     * pick(1995, 6, 15) sets wheel0=1995, wheel1=6 and wheel2=15.
     */
    private fun pick(vararg values: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        values.forEachIndexed { i, v -> dialog.window!!.decorView.findViewWithTag<NumberPicker>("wheel$i").value = v }
        dialog.window!!.decorView.findViewWithTag<View>("submit").performClick()
    }

    @Test
    fun theMeTabShowsTheSessionUserAndOpensEachEntry() {
        // The middle four digits are masked: 13800000001 shows as 138****0001.
        assertEquals("138****0001", main.shown(R.id.fragment_right_tv_phone))
        assertEquals("林小美", main.shown(R.id.fragment_right_tv_name))
        val web = WebViewNoRightActivity::class.java
        val k = AppConstants.BundleKeys
        // Each entry's view id is paired with the activity it must start; the last six all open
        // the web screen.
        val entries = listOf(
            R.id.fragment_right_rl_personal to PersonalActivity::class.java, R.id.fragment_right_one_ll_money to ChangePwdActivity::class.java,
            R.id.fragment_right_one_ll_banjia to BanJiaServiceActivity::class.java, R.id.fragment_right_three_ll_myGoods to MyGoodsActivity::class.java,
            R.id.fragment_right_three_ll_myacty to MyActyActivity::class.java, R.id.fragment_right_three_ll_myCollection to CollectionRecordActivity::class.java,
            R.id.fragment_right_three_ll_mystory to MyStoryActivity::class.java, R.id.fragment_right_four_ll_complaints to SuggestionActivity::class.java,
            R.id.fragment_right_four_ll_recognition to RecognitionActivity::class.java,
            R.id.fragment_right_one_ll_myContact to web, R.id.fragment_right_one_ll_doorPwd to web, R.id.fragment_right_two_ll_repair to web,
            R.id.fragment_right_two_ll_clean to web, R.id.fragment_right_two_ll_pingjia to web, R.id.fragment_right_two_ll_banjia to web)
        // The pages the six web entries must pass, in the same order as those entries.
        val pages = listOf(k.userContract(), k.lockPassword(), k.repairRecord(), k.cleanRecord(), k.evaluateRecord(), k.moveRecord())
        // nextStartedActivity removes each intent, so every tap is matched with its own start.
        val opened = entries.map { (id, _) -> main.tap(id); shadowOf(main).nextStartedActivity }
        assertEquals(entries.map { it.second.name }, opened.map { it.component!!.className })
        // drop(9) skips the nine native entries; each web intent carries a BundleBean under
        // bundleKey whose where_from_web names the page.
        assertEquals(pages, opened.drop(9).map { (it.extras!!.getSerializable(k.bundleKey()) as BundleBean).where_from_web })

        // The call entry first shows a confirm dialog; only its sure button starts ACTION_DIAL,
        // which dials without calling.
        main.tap(R.id.fragment_right_four_ll_call)
        Backend.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_call_tv_sure).performClick()
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.dataString)
    }

    @Test
    fun theProfileChangesSexBirthdayAndAvatarAndLogsOut() {
        val profile = openProfile()
        assertEquals("林小美", profile.shown(R.id.act_personal_tv_name))
        assertEquals("男", profile.shown(R.id.act_personal_tv_sex))
        assertEquals("138****0001", profile.shown(R.id.act_personal_tv_phone))

        profile.tap(R.id.act_personal_rl_changeSex)
        // Index 1 on the sex wheel gives "女".
        pick(1)
        Backend.waitFor { profile.shown(R.id.act_personal_tv_sex) == "女" }
        profile.tap(R.id.act_personal_rl_changeBirthday)
        pick(1995, 6, 15)
        // Month and day are shown zero-padded, so 6 becomes "06".
        Backend.waitFor { profile.shown(R.id.act_personal_tv_birthday) == "1995年06月15日" }

        // Taps the photo row, picks camera or gallery in the dialog, and returns an OK result as
        // the picker would; each call must yield a new iconUrl, or the wait times out.
        fun newAvatar(button: Int, result: Intent) {
            val before = SessionStore.iconUrl
            profile.tap(R.id.act_personal_rl_choosePhoto)
            Backend.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
            // Passing the intent that was started for a result routes it back to the right request
            // code.
            shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
            Backend.waitFor { SessionStore.iconUrl != before }
            // Uploaded avatars live under "files/avatar/10001_" plus a suffix, unlike the seeded
            // 10001.png.
            assertTrue(SessionStore.iconUrl.startsWith(server.baseUrl + "files/avatar/10001_"))
        }
        // Camera result: a 4x4 bitmap in the "data" extra.
        newAvatar(R.id.dialog_choosephoto_camera, Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        // Gallery result: a temp file of five known bytes, so the upload can be compared byte for
        // byte.
        val photo = File.createTempFile("face", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        newAvatar(R.id.dialog_choosephoto_galley, Intent().setData(Uri.fromFile(photo)))
        // Downloads the new avatar from the server and compares it with the file.
        assertArrayEquals(photo.readBytes(), URL(SessionStore.iconUrl).readBytes())
        assertEquals(SessionStore.iconUrl, BaseApplication.boxStore.boxFor(ChatUser::class.java).get("mq10001".hashCode().toLong()).avatar)

        // A fresh profile screen loads from the server, which shows that sex and birthday were
        // saved there.
        val again = openProfile()
        assertEquals("女", again.shown(R.id.act_personal_tv_sex))
        assertEquals("1995年06月15日", again.shown(R.id.act_personal_tv_birthday))
        again.tap(R.id.act_personal_btn_loginOut)
        Backend.waitFor { again.isFinishing }
        assertEquals("", SessionStore.token)
        assertEquals("", JPushInterface.getAlias())
        assertFalse(EMClient.getInstance().isLoggedInBefore)
        // Logging out takes the main screen back to its home tab.
        assertEquals(0, main.findViewById<ViewPager>(R.id.act_main_vp).currentItem)
    }

    @Test
    fun aNewNicknameReturnsToTheProfile() {
        val profile = openProfile()
        profile.tap(R.id.act_personal_rl_changeUserName)
        // The rename screen is started for a result, so it is built by hand with that intent and
        // its result is fed back below.
        val started = shadowOf(profile).nextStartedActivityForResult
        val rename = Robolectric.buildActivity(ChangeUserNameActivity::class.java, started.intent).setup().get()
        assertEquals("林小美", rename.shown(R.id.act_change_username_et_name))
        // A name of only a space counts as empty.
        rename.type(R.id.act_change_username_et_name, " ")
        assertEquals("请输入昵称", toastAfter { rename.tap(R.id.act_change_userName_btn_sure) })
        rename.type(R.id.act_change_username_et_name, "小美")
        assertEquals("修改昵称成功", toastAfter { rename.tap(R.id.act_change_userName_btn_sure) })
        assertTrue(rename.isFinishing)
        assertEquals("小美", SessionStore.userName)
        // The new nickname also reaches the ChatUser row.
        assertEquals("小美", BaseApplication.boxStore.boxFor(ChatUser::class.java).get("mq10001".hashCode().toLong()).nickName)
        // Feeds the rename result back, and the profile shows the new name without reloading.
        shadowOf(profile).receiveResult(started.intent, shadowOf(rename).resultCode, shadowOf(rename).resultIntent)
        assertEquals("小美", profile.shown(R.id.act_personal_tv_name))
        assertEquals("小美", openProfile().shown(R.id.act_personal_tv_name))
    }

    @Test
    fun thePasswordChangesWithACodeToTheStoredPhone() {
        main.tap(R.id.fragment_right_one_ll_money)
        val change = Backend.next<ChangePwdActivity>(main)
        // The phone comes from the session, masked.
        assertEquals("138****0001", change.shown(R.id.act_changePwd_et_phoneNumber))
        change.tap(R.id.act_changePwd_CountDownButton)
        // The button disables once the server has sent a code.
        Backend.waitFor { !change.findViewById<View>(R.id.act_changePwd_CountDownButton).isEnabled }
        val code = server.lastCode("13800000001")
        // A sure-to-be-wrong code, chosen as in LoginTest.
        change.type(R.id.act_changePwd_et_identityCode, if (code == "000000") "000001" else "000000")
        change.type(R.id.act_changePwd_et_newPwd, "new123")
        change.type(R.id.act_changePwd_et_sure_newPwd, "new124")
        // With both a wrong code and mismatched passwords, the mismatch is reported first.
        assertEquals("两次输入的密码不一致", toastAfter { change.tap(R.id.act_change_pwd_btn_sure) })
        change.type(R.id.act_changePwd_et_sure_newPwd, "new123")
        assertEquals("验证码错误", toastAfter { change.tap(R.id.act_change_pwd_btn_sure) })
        change.type(R.id.act_changePwd_et_identityCode, code)
        assertEquals("修改密码成功", toastAfter { change.tap(R.id.act_change_pwd_btn_sure) })
        assertTrue(change.isFinishing)

        val profile = openProfile()
        profile.tap(R.id.act_personal_btn_loginOut)
        Backend.waitFor { profile.isFinishing }
        main.tap(R.id.layout_mainTab_me)
        // Logging back in with the new password shows that the change took effect on the server.
        Backend.logIn(main, "13800000001", "new123")
        assertTrue(SessionStore.token.isNotEmpty())
    }
}
