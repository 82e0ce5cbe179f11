/*
 * Collects a repair request and submits it through CleanAndRepairPresenter, which calls back into
 * the LocationView methods here. The presenter first loads the renter's addresses, and its pickers
 * fill dateText, timeText and selectedDate. An address chosen in SelectServiceLocationActivity
 * overrides pactId, the phone and the location, and photo results go to the image layout. On
 * submit, the date and slot are combined into start and end times. A successful submission closes
 * this screen and opens the order detail page.
 */
package com.soltelor.zhagen.meiqi.feature.main.sub

import android.content.Intent
import android.os.Bundle
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.main.contract.LocationContract
import com.soltelor.zhagen.meiqi.feature.main.presenter.CleanAndRepairPresenter
import com.soltelor.zhagen.meiqi.getTrimmedText
import com.soltelor.zhagen.meiqi.maskPhone
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.LocationBean
import com.soltelor.zhagen.meiqi.widget.SelectImgLayoutSmall
import com.luck.picture.lib.entity.LocalMedia
import com.raltetia.baselib.base.BaseTitleActivity
import com.raltetia.baselib.utils.ActivityDateUtils
import com.raltetia.baselib.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_repair.*
import java.util.Date

class RepairOnlineActivity : BaseTitleActivity(), LocationContract.LocationView {

    private lateinit var repairPresenterImp: CleanAndRepairPresenter
    /**
     * dateText and timeText stay empty until the pickers report a choice, and the submit handler
     * refuses to proceed while either is empty.
     */
    private var dateText = ""
    private var timeText = ""
    private var pactId = ""
    /**
     * Serves both as the request code for the location screen and as the result code that screen
     * must return.
     */
    private val requestCode = 200
    private var selectedDate: Date? = null
    private var selectedMedia: List<LocalMedia>? = null



    override fun initExtra() {
        initToolbar()
        initClickListeners()
        initPresenter()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_repair
    }

    private fun initPresenter() {
        repairPresenterImp = CleanAndRepairPresenter(this)
        repairPresenterImp.loadLocation()
    }

    private fun initClickListeners() {

        activity_repair_btn_input_order.setOnClickListener {

            if (dateText.isEmpty()) {
                this@RepairOnlineActivity.showToast("请选择服务日期")
                return@setOnClickListener
            }
            if (timeText.isEmpty()) {
                this@RepairOnlineActivity.showToast("请选择服务时间段")
                return@setOnClickListener
            }

            // The slot must contain "-": its first part is the start and its second the end, each
            // appended to dateText. For example, slot "09:00-12:00" yields dateText+"09:00" and
            // dateText+"12:00".
            val times = timeText.split("-")
            val startTime = dateText + times[0]
            val endTime = dateText + times[1]

            // Dividing by 1000 passes seconds, matching the millisecond values this class hands
            // formatChineseDate from Date.time.
            val start = ActivityDateUtils.parseChineseDateTime(startTime) / 1000L
            val end = ActivityDateUtils.parseChineseDateTime(endTime) / 1000L

            val desc: String = this.act_repair_et_desc.getTrimmedText()
            // selectedMedia is null until the image layout reports a selection, and pactId holds
            // whichever address was set last.
            repairPresenterImp.submitClaimWithPhotos(start, end, pactId, desc, selectedMedia)
        }
        //点击日期
        act_repair_rl_select_time.setOnClickListener {
            // With no date chosen yet, the picker opens at the current time. After that it reopens
            // at the last picked date, since showDate stores it.
            if (selectedDate == null) {
                selectedDate = Date()
            }
            repairPresenterImp.showDatePicker(selectedDate!!)
        }

        //点击选择位置
        act_repair_rl_select_location.setOnClickListener {

            ActivityDateUtils.startActivityForResult(this, SelectServiceLocationActivity::class.java, requestCode)
        }

        act_repair_select_hour_rl_time.setOnClickListener {
            repairPresenterImp.showTimePicker()
        }//选择小时段

        activity_repair_selectImg.selectedListener = object : SelectImgLayoutSmall.SelectedListener {
            override fun onSelected(selectMedia: List<LocalMedia>?) {
                selectedMedia = selectMedia
            }
        }
    }

    private fun initToolbar() {
        setTitle("在线保修")
        setRightText("维修介绍")
    }

    override fun showLocation(locationBean: LocationBean) {
        //展示地址列表中的第一个地址
        if (locationBean.data != null && locationBean.data.addressList != null
                && locationBean.data.addressList.size > 0) {
            // Only the first address is used. If the list is missing or empty, pactId and the
            // shown phone and location stay as they were.
            pactId = locationBean.data.addressList[0].pact_id
            act_repair_tv_phone.text = maskPhone(locationBean.data.addressList[0].renter_phone)
            act_repair_tv_location.text = locationBean.data.addressList[0].address_name
        }
    }

    override fun showDate(selectDate: Date) {
        selectedDate = selectDate
        dateText = ActivityDateUtils.formatChineseDate(selectDate.time)
        this.act_repair_tv_time.setText(dateText)
    }

    override fun showTimeSlot(time: String) {
        timeText = time
        act_repair_hour_tv_time.setText(timeText)
    }

    override fun showSubmittedOrder(serviceId: String) {
        ToastUtils.show("订单提交成功")
        // finish does not stop this method, so the order detail page is still started afterwards.
        finish()
        //打开订单页面
        val bundle1 = Bundle()
        val bundleBean = BundleBean()
        bundleBean.where_from_web = AppConstants.BundleKeys.repairDetail()
        bundleBean.service_id = serviceId
        bundle1.putSerializable(AppConstants.BundleKeys.bundleKey(), bundleBean)
        ActivityDateUtils.startActivityWithBundle(this, WebViewNoRightActivity::class.java, bundle1)
    }

    override fun onRightClick(index: Int) {
        val bundle = Bundle()
        val bundleBean = BundleBean()
        bundleBean.where_from_web = AppConstants.BundleKeys.repairAbout()
        bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bundleBean)
        ActivityDateUtils.startActivityWithBundle(this, WebViewNoRightActivity::class.java, bundle)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result counts as a picked address only when both codes equal 200. Every other result
        // with data, such as one from the photo picker, is passed to the image layout.
        if (requestCode == this.requestCode && resultCode == this.requestCode) {
            if (data != null) {
                pactId = data.getStringExtra("pactId")
                val phone = data.getStringExtra("phone")
                val location = data.getStringExtra("location")
                act_repair_tv_phone.text = maskPhone(phone)
                act_repair_tv_location.text = location
            }
        } else {
            if (data != null) {
                activity_repair_selectImg.handleResult(data)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the image layout's cached selection once the screen is destroyed.
        activity_repair_selectImg.clearCache()
    }


}
