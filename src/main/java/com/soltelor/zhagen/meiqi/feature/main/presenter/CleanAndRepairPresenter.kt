/*
 * Drives the clean and repair booking screen. It opens date and time-slot pickers whose choices go
 * back to the view, loads the address, and submits either a plain clean request or a multipart
 * repair request with photos. Results reach the screen only through the LocationView callbacks,
 * and both pickers are built on the activity from getRxActivity. Both submit paths report the
 * returned serve_id to showSubmittedOrder.
 */
package com.soltelor.zhagen.meiqi.feature.main.presenter

import android.graphics.Color
import android.support.v4.content.ContextCompat
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.api.ContentApi
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.feature.main.contract.LocationContract.LocationView
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.luck.picture.lib.entity.LocalMedia
import com.raltetia.baselib.base.BasePresenter
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.Calendar
import java.util.Date

class CleanAndRepairPresenter(val view: LocationView) : BasePresenter() {
    //可选日期范围:60天
    private val END_TIME = (60 * 24 * 60 * 60L * 1000)


    /**
     * Sends the two times as decimal strings in the positional order addCleanService takes; unlike
     * the photo path, it passes no progress message.
     */
    fun submitClaim(sinisterTime: Long, time: Long, pactId: String, claim: String) {
        ContentApiFactory.apiService.addCleanService(pactId, sinisterTime.toString(), time.toString(), claim).requestWithMsg(view, onSuccess = { data ->
            view.showSubmittedOrder(data.data.serve_id)
        })
    }

    fun loadLocation() {
        ContentApiFactory.apiService.getAddress().requestWithMsg(view, onSuccess = { data ->
            view.showLocation(data)
        })
    }

    fun showTimePicker() {

        // options1 indexes this list, so the order here is the display order, and the chosen slot
        // text is passed to showTimeSlot unchanged.
        val timeList = arrayListOf("10:00-12:00", "12:00-14:00", "14:00-16:00", "16:00-18:00", "18:00-20:00")
        val timeSlotPicker = OptionsPickerBuilder(view.getRxActivity()) { options1: Int, _, _, _ ->
            view.showTimeSlot(timeList[options1])
        }.setTitleText("请选择时间段").setTitleColor(Color.BLACK).setTextColorCenter(Color.parseColor("#666666"))
                .setSubmitColor(ContextCompat.getColor(view.getRxActivity(), R.color.barcolor))
                .setCancelColor(ContextCompat.getColor(view.getRxActivity(), R.color._666)).build<String>()

        // Only the first column gets data; the null second and third lists leave a single-column
        // picker.
        timeSlotPicker.setPicker(timeList, null, null)

        timeSlotPicker.show()

    }


    /*保修*/
    fun submitClaimWithPhotos(sinisterTime: Long, time: Long, pactId: String, claim: String, list: List<LocalMedia>?) {
        // Builds a multipart/form-data body so photos and text fields travel in one request.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // A null list sends only the four text fields; items without a compressed path are
        // skipped, so only compressed images upload.
        list?.forEach { carLocal ->
            if (carLocal.compressPath != null && carLocal.compressPath.isNotEmpty()) {
                // Each photo is a repeated photo[] part, named by its compressed path and always
                // labelled image/png whatever the file's real format.
                builder.addFormDataPart("photo[]", carLocal.compressPath, RequestBody.create(MediaType.parse("image/png"), File(carLocal.compressPath)))
            }
        }
        builder.addFormDataPart("pactId", pactId)
        builder.addFormDataPart("claim", claim)
        // sinisterTime goes out as startTime and time as endTime.
        builder.addFormDataPart("startTime", sinisterTime.toString())
        builder.addFormDataPart("endTime", time.toString())
        val urls = builder.build()
        ContentApiFactory.apiService.addRepairService(urls).requestWithMsg(
                view, msg = "正在提交订单...", onSuccess = { data ->
            view.showSubmittedOrder(data.data.serve_id)
        })

    }


    /**
     * Opens a year-month-day picker preset to selectDate and limited to the span from now to
     * END_TIME later; the picked Date goes to showDate.
     */
    fun showDatePicker(selectDate: Date) {
        val selectedDate = Calendar.getInstance()
        selectedDate.time = selectDate
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate.time = Date()
        // END_TIME is 60 × 86,400,000 = 5,184,000,000 ms, so the last selectable day is 60 days
        // from this moment.
        endDate.timeInMillis = System.currentTimeMillis() + END_TIME


        //时间选择器
        val datePicker = TimePickerBuilder(view.getRxActivity()) { date, v ->//选中事件回调
            view.showDate(date)
        }.setType(booleanArrayOf(true, true, true, false, false, false)).setCancelText("取消").setSubmitText("确定").setTitleText("请选择日期")
                .setOutSideCancelable(false).isCyclic(false).setTextColorCenter(Color.parseColor("#666666")).setTitleColor(Color.BLACK)
                .setSubmitColor(ContextCompat.getColor(view.getRxActivity(), R.color.barcolor))
                .setCancelColor(ContextCompat.getColor(view.getRxActivity(), R.color._666)).setDate(selectedDate)
                .setRangDate(startDate, endDate).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).isDialog(false)
                .build()

        // Tapping outside does not close the picker; the hour, minute and second labels are set,
        // but setType hides those columns.
        datePicker.show()

    }

}
