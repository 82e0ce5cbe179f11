/*
 * Drives the profile screen: it loads the user info, opens gender and birthday pickers, uploads an
 * avatar and logs out. Each of these sends a request that reports to the view on success. The
 * birthday field links the calls: loadInfo and a saved birthday update it, and updateBirthday
 * opens its picker on it.
 */
package com.soltelor.zhagen.meiqi.feature.personal.presenter

import android.graphics.Color
import android.support.v4.content.ContextCompat
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.feature.personal.contract.PersonInfoContract
import com.soltelor.zhagen.meiqi.network.LoginApiFactory
import com.soltelor.zhagen.meiqi.network.UserSettingsApiFactory
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.raltetia.baselib.base.BasePresenter
import com.raltetia.baselib.utils.ActivityDateUtils
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.Calendar
import java.util.Date

class PersonalPresenter(val view: PersonInfoContract.PersonInfoView) : BasePresenter() {

    // Stored birthday in seconds, 0 when unset; the date picker starts on it.
    private var birthday = 0L

    /**
     * Call this before updateBirthday; until it succeeds, birthday is 0 and the picker opens on
     * today.
     */
    fun loadInfo() {
        UserSettingsApiFactory.apiService.getUserInfo().requestWithMsg(view) { data ->
            birthday = data.data.user.birthday
            view.showPersonInfo(data)
        }
    }

    /**
     * Gender 1 is 男 and 2 is 女, as the profile shows 0/1 as 男 and anything else as 女.
     */
    fun updateSex(currentSex: String) {
        val sexList = arrayListOf("男", "女")
        // The callback runs when a choice is confirmed. showSex runs only after the server accepts
        // the change, so a failed save keeps the old label on screen.
        val sexPicker = OptionsPickerBuilder(view.getRxActivity()) { options1: Int, _, _, _ ->
            val sex = sexList[options1]
            UserSettingsApiFactory.apiService.setGender(options1 + 1).requestWithMsg(view) {
                view.showSex(sex)
            }
        }.setTitleText("请选择性别").setTitleColor(Color.BLACK).setTextColorCenter(Color.parseColor("#666666"))
                .setSubmitColor(ContextCompat.getColor(view.getRxActivity(), R.color.barcolor))
                .setCancelColor(ContextCompat.getColor(view.getRxActivity(), R.color._666)).build<String>()

        sexPicker.setPicker(sexList, null, null)
        // A label that is not in the list, such as an empty one, leaves the picker's default
        // selection in place.
        if (sexList.contains(currentSex)) {
            sexPicker.setSelectOptions(sexList.indexOf(currentSex))
        }
        sexPicker.show()
    }

    /**
     * The picker shows year, month and day, from 1900 to today, and starts on the stored
     * birthday; the label passed in is only shown text.
     */
    fun updateBirthday(currentBirthday: String) {
        val selectedDate = Calendar.getInstance()
        if (birthday != 0L) {
            // Seconds are turned into milliseconds, e.g. 1000000000 becomes 1000000000000.
            selectedDate.timeInMillis = birthday * 1000
        }
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // The range runs from 1 January 1900 to now, so a future date cannot be chosen.
        startDate.set(1900, Calendar.JANUARY, 1)
        endDate.time = Date()

        //时间选择器
        val birthdayPicker = TimePickerBuilder(view.getRxActivity()) { date, v ->//选中事件回调
            val seconds = date.time / 1000
            // The division drops the milliseconds, e.g. 1999 ms gives 1 second, the unit that
            // birthday holds.
            UserSettingsApiFactory.apiService.setBirthday(seconds).requestWithMsg(view) {
                // The new value is kept only on success, so after a failed save the next picker
                // opens on the previous date.
                birthday = seconds
                view.showBirthday(ActivityDateUtils.formatChineseDate(date.time))
            }
        }.setType(booleanArrayOf(true, true, true, false, false, false)).setCancelText("取消").setSubmitText("确定").setTitleText("请选择日期")
                .setOutSideCancelable(false).isCyclic(false).setTextColorCenter(Color.parseColor("#666666")).setTitleColor(Color.BLACK)
                .setSubmitColor(ContextCompat.getColor(view.getRxActivity(), R.color.barcolor))
                .setCancelColor(ContextCompat.getColor(view.getRxActivity(), R.color._666)).setDate(selectedDate)
                .setRangDate(startDate, endDate).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).isDialog(false)
                .build()

        // The type flags turn on only the year, month and day wheels, so the hour, minute and
        // second labels never appear.
        birthdayPicker.show()
    }

    fun logout() {
        // onLoggedOut runs only when the server call succeeds; the session token is not cleared
        // here.
        LoginApiFactory.apiService.logout().requestWithMsg(view) {
            view.onLoggedOut()
        }
    }

    /**
     * The photo goes up as the multipart part "avatar".
     */
    fun uploadAvatar(path: String) {
        val file = File(path)
        // The part is typed image/png whatever the file holds, and it carries the file's own name.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("avatar", file.name, RequestBody.create(MediaType.parse("image/png"), file))
                .build()
        // The new avatar URL is fileUserUrlDomain joined with the avatar path that the server
        // returns.
        UserSettingsApiFactory.apiService.setAvatar(body).requestWithMsg(view) { data ->
            view.updateAvatar(data.data.fileUserUrlDomain + data.data.avatar)
        }
    }
}
