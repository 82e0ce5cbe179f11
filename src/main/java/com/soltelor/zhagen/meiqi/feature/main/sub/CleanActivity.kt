/*
 * Lets a user book a cleaning visit. The presenter loads the address list and reports the first
 * entry, and the date and time-slot pickers report back through showDate and showTimeSlot. The
 * confirm button then submits the chosen window with pactId and the description. The address can
 * be replaced by the result of SelectServiceLocationActivity under request code 100. After the
 * presenter calls showSubmittedOrder, this screen finishes and a web page for the new service id
 * opens.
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
import com.raltetia.baselib.base.BaseTitleActivity
import com.raltetia.baselib.utils.ActivityDateUtils
import kotlinx.android.synthetic.main.activity_clean.*
import java.util.Date

class CleanActivity : BaseTitleActivity(), LocationContract.LocationView {
    /**
     * dateText and timeText stay empty until the pickers answer, and the confirm button refuses to
     * submit while either one is empty.
     */
    private var dateText: String = ""
    private var timeText: String = ""

    /**
     * Set from the first loaded address or from a location the user picks; it stays empty if
     * neither happens.
     */
    private var pactId: String = ""

    private lateinit var repairPresenterImp: CleanAndRepairPresenter


    private var selectedDate: Date? = null


    override fun getContentLayoutId(): Int {
        return R.layout.activity_clean
    }

    override fun initExtra() {

        initTitle()
        initListeners()
        initPresenter()
    }

    private fun initPresenter() {
        repairPresenterImp = CleanAndRepairPresenter(this)

        repairPresenterImp.loadLocation()
    }


    private fun initListeners() {


        act_clean_btn_sure.setOnClickListener {
            if (dateText.length == 0) {
                showToast("请选择服务日期")
                return@setOnClickListener
            }

            if (timeText.length == 0) {
                showToast("请选择服务时间段")
                return@setOnClickListener
            }

            // The slot must read "start-end". For a slot "09:00-11:00", list is ["09:00","11:00"],
            // and each part is joined straight onto dateText with no separator. A slot without "-"
            // makes list[1] throw.
            val list = timeText.split("-")
            val startTime = dateText + list[0]
            val endTime = dateText + list[1]

            val startMills = ActivityDateUtils.parseChineseDateTime(startTime) / 1000
            val endMills = ActivityDateUtils.parseChineseDateTime(endTime) / 1000
            com.orhanobut.logger.Logger.d("startMills=" + startMills + ",,,endMills=" + endMills)


            var desc = act_clean_et_desc.getTrimmedText()

            repairPresenterImp.submitClaim(startMills, endMills, pactId, desc)
        }

        act_clean_rl_location.setOnClickListener {
            ActivityDateUtils.startActivityForResult(this, SelectServiceLocationActivity::class.java, requestCode)
        }

        act_clean_rl_select_time.setOnClickListener {
            // The picker opens on the last chosen date, or on the current date before anything has
            // been picked.
            if (selectedDate == null)
                selectedDate = Date()
            selectedDate?.let { repairPresenterImp.showDatePicker(it) }
        }

        act_clean_rl_select_HourTime.setOnClickListener {
            repairPresenterImp.showTimePicker()

        }


    }

    private val requestCode = 100

    override fun showDate(selectDate: Date) {
        // Keeping the Date lets the picker reopen on it, and the formatted text is what the
        // confirm button later parses.
        selectedDate = selectDate
        dateText = ActivityDateUtils.formatChineseDate(selectDate.time)
        act_clean_tv_time.text = dateText
    }

    override fun showTimeSlot(time: String) {
        timeText = time
        act_clean_hour_tv_time.text = timeText

    }

    override fun showSubmittedOrder(serviceId: String) {
        // finish() runs before the detail page starts, so going back from that page skips this
        // booking form.
        finish()

        var bundle = Bundle()
        val bundleBean = BundleBean()
        bundleBean.where_from_web = AppConstants.BundleKeys.cleanDetail()
        bundleBean.service_id = serviceId
        bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bundleBean)

        ActivityDateUtils.startActivityWithBundle(this, WebViewNoRightActivity::class.java, bundle)
    }

    override fun showLocation(locationBean: LocationBean) {
        // Only the first address is used; a null or empty list leaves pactId, phone and address as
        // they were.
        if (locationBean.data.addressList != null && locationBean.data.addressList.size > 0) {
            pactId = locationBean.data.addressList[0].pact_id
            act_clean_tv_phone.text = maskPhone(locationBean.data.addressList[0].renter_phone)
            act_clean_tv_address.text = locationBean.data.addressList[0].address_name

        }
    }

    private fun initTitle() {
        setTitle("预约保洁")
        setRightText("保洁介绍")
    }

    override fun onRightClick(rightInt: Int) {
        // Index 0 opens the cleaning introduction web page, and any other index does nothing.
        if (rightInt == 0) {
            var bundle = Bundle()
            val bundleBean = BundleBean()
            bundleBean.where_from_web = AppConstants.BundleKeys.cleanAbout()
            bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bundleBean)

            ActivityDateUtils.startActivityWithBundle(this, WebViewNoRightActivity::class.java, bundle)
        }
    }


    override fun onActivityResult(requestCodeData: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCodeData, resultCode, data)
        // Only a result with request code 100, result code 200 and non-null data replaces the
        // address. The "phone" extra must be present because of the non-null assertion.
        if (requestCodeData == requestCode && resultCode == 200 && null != data) {
            pactId = data.getStringExtra("pactId")
            val phone = data.getStringExtra("phone")
            val address_name = data.getStringExtra("location")
            act_clean_tv_phone.text = maskPhone(phone!!)
            act_clean_tv_address.text = address_name
        }
    }

}
