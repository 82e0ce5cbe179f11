/*
 * Collects a moving-service request: the move-out and move-in regions, a service time within the
 * next week, the two detailed addresses, a phone number and a description. It then posts the
 * request and opens the resulting order page. One CityPickerView is shared by both region rows.
 * Each row's click reconfigures the picker with that side's last complete selection and installs a
 * fresh listener, so a selection only ever writes to the side that opened the picker. submit()
 * checks the fields in a fixed order, converts the chosen time to epoch seconds and calls
 * addMoveService. On success it replaces this screen with WebViewNoRightActivity, carrying the
 * returned serve_id in a BundleBean.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.executor.BackgroundExecutor
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.getTrimmedText
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.raltetia.baselib.base.BaseTitleActivity
import com.raltetia.baselib.utils.ActivityDateUtils
import java.util.Calendar
import java.util.Date

class BanJiaServiceActivity : BaseTitleActivity() {

    /**
     * Region names joined with no separator, empty until a selection is made; submit() treats an
     * empty value as "not chosen".
     */
    private var outAddress: String = ""
    private var inAddress: String = ""
    /**
     * Assigned in initCityPicker() and reused by both the move-out and move-in rows.
     */
    private lateinit var mCityPickerView: CityPickerView
    /**
     * 7 × 24 × 3600 × 1000 = 604,800,000 ms, the upper bound of the time picker measured from the
     * moment it opens.
     */
    private val weekMillis = 7 * 24 * 3600 * 1000L

    /**
     * The last complete selection for each side, fed back into CityConfig so that the picker
     * reopens on it.
     */
    private var outProvince: String = ""
    private var outCity: String = ""
    private var outDistrict: String = ""
    private var inProvince: String = ""
    private var inCity: String = ""
    private var inDistrict: String = ""

    override fun getContentLayoutId(): Int {
        return R.layout.activity_banjia_service
    }

    /**
     * initCityPicker() runs before initClickListeners(), so mCityPickerView is assigned before any
     * click handler can reach it.
     */
    override fun initExtra() {
        initTitle()
        // 初始化城市选择器
        initCityPicker()
        // 添加各种点击事件
        initClickListeners()
    }


    /**
     * 初始化城市选择器
     */
    private fun initCityPicker() {
        mCityPickerView = CityPickerView()
        // Picker initialization is handed to BackgroundExecutor, so initExtra() returns without
        // waiting for it.
        BackgroundExecutor.getInstance().execute {
            mCityPickerView.init(this@BanJiaServiceActivity)
        }
    }

    private fun initClickListeners() {

        findViewById<RelativeLayout>(R.id.act_banjia_out_rl).setOnClickListener {
            // Restores the previous move-out selection and turns off wrap-around scrolling on all
            // three wheels.
            val builder = CityConfig.Builder().confirTextColor("")
                .cancelTextColor("")
                .titleTextColor("")
                .cityCyclic(false)
                .districtCyclic(false)
                .provinceCyclic(false)
                .province(outProvince)
                .city(outCity)
                .district(outDistrict)
                .build()
            mCityPickerView.setConfig(builder)
            // The listener is replaced on every open because the move-in row installs its own
            // listener on the same picker.
            mCityPickerView.setOnCityItemClickListener(object : OnCityItemClickListener() {
                override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                    // 搬出区域选择
                    if (!(province?.name.isNullOrEmpty() || city?.name.isNullOrEmpty() || district?.name.isNullOrEmpty())) {
                        outProvince = province?.name.orEmpty()
                        outCity = city?.name.orEmpty()
                        outDistrict = district?.name.orEmpty()
                    }
                    // With province A, city B and no district, the label reads "A/B"; with
                    // district C it reads "A/B/C".
                    if (district?.name.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.act_banjia_out_tv_loc).text = "${province?.name}/${city?.name}"
                    } else {
                        findViewById<TextView>(R.id.act_banjia_out_tv_loc).text =
                            "${province?.name}/${city?.name}/${district?.name}"
                    }
                    // With the names above this gives "ABC", or "AB" when the district is null.
                    outAddress = "${province?.name}${city?.name}${district?.name.orEmpty()}"
                }
            })
            mCityPickerView.showCityPicker()
        }

        // Mirrors the move-out handler but reads and writes only the in* fields and the
        // act_banjia_in_tv_loc label.
        findViewById<LinearLayout>(R.id.act_banjia_in_rl).setOnClickListener {
            val builder = CityConfig.Builder().confirTextColor("")
                .cancelTextColor("")
                .titleTextColor("")
                .cityCyclic(false)
                .districtCyclic(false)
                .provinceCyclic(false)
                .province(inProvince)
                .city(inCity)
                .district(inDistrict)
                .build()

            mCityPickerView.setConfig(builder)
            mCityPickerView.setOnCityItemClickListener(object : OnCityItemClickListener() {
                override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                    // Same rule as the move-out side: only a full three-level pick is remembered
                    // for reopening.
                    if (!(province?.name.isNullOrEmpty() || city?.name.isNullOrEmpty() || district?.name.isNullOrEmpty())) {
                        inProvince = province?.name.orEmpty()
                        inCity = city?.name.orEmpty()
                        inDistrict = district?.name.orEmpty()
                    }

                    if (district?.name.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.act_banjia_in_tv_loc).text = "${province?.name}/${city?.name}"
                    } else {
                        findViewById<TextView>(R.id.act_banjia_in_tv_loc).text =
                            "${province?.name}/${city?.name}/${district?.name}"
                    }
                    // Same joining as outAddress; submit() sends it as the move-in region.
                    inAddress = "${province?.name}${city?.name}${district?.name.orEmpty()}"
                }
            })
            mCityPickerView.showCityPicker()
        }

        findViewById<RelativeLayout>(R.id.act_banjia_rl_select_time).setOnClickListener {
            // The picked date is stored only as formatted text in act_banjia_tv_time. submit()
            // parses that text back with parseChineseDateTimeToSeconds, so the format and the
            // parser must stay matched.
            val pvTime = TimePickerBuilder(this@BanJiaServiceActivity, OnTimeSelectListener { date, v ->
                findViewById<TextView>(R.id.act_banjia_tv_time).text =
                    ActivityDateUtils.formatChineseDateTime(date.time)
            })
            // The picker opens on the current time, and selection is limited to the range from now
            // to now plus weekMillis.
            val now = Calendar.getInstance()
            val startDate = Calendar.getInstance()
            val endDate = Calendar.getInstance()

            startDate.time = Date()
            endDate.timeInMillis = System.currentTimeMillis() + weekMillis

            // In the library's year, month, day, hour, minute, second order, only month through
            // minute are shown.
            pvTime.setType(booleanArrayOf(false, true, true, true, true, false))
                .setCancelText("")
                .setSubmitText("")
                .setTitleText("")
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setTextColorCenter(Color.parseColor(""))
                .setSubmitColor(ContextCompat.getColor(this@BanJiaServiceActivity, R.color.barcolor))
                .setCancelColor(ContextCompat.getColor(this@BanJiaServiceActivity, R.color._666))
                .setDate(now)
                .setRangDate(startDate, endDate)
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .isDialog(false)
                .build()
                .show()
        }
        findViewById<Button>(R.id.act_banjia_btn_sure).setOnClickListener {
            submit()
        }
    }

    /**
     * Every field is read first and then checked in order; the first empty required field shows a
     * toast and stops. The description is never checked.
     */
    private fun submit() {
        val serviceTime = findViewById<TextView>(R.id.act_banjia_tv_time).getTrimmedText()
        val outDetail = findViewById<EditText>(R.id.act_banjia_out_et_out_detailsLoc).getTrimmedText()
        val inDetail = findViewById<EditText>(R.id.act_banjia_in_et_detailsLoc).getTrimmedText()
        val phone = findViewById<EditText>(R.id.act_banjia_et_phone).getTrimmedText()
        val desc = findViewById<EditText>(R.id.act_banjia_et_desc).getTrimmedText()
        if (serviceTime.isEmpty()) {
            showToast("请选择服务时间")
            return
        }
        if (outAddress.isEmpty()) {
            showToast("请选择搬出地址")
            return
        }
        if (outDetail.isEmpty()) {
            showToast("请填写搬出的详细地址")
            return
        }
        if (inAddress.isEmpty()) {
            showToast("请选择搬入地址")
            return
        }
        if (inDetail.isEmpty()) {
            showToast("请填写搬入的详细地址")
            return
        }
        if (phone.isEmpty()) {
            showToast("")
            return
        }
        // 转换时间 秒
        val serviceTimeSec = ActivityDateUtils.parseChineseDateTimeToSeconds(serviceTime)
        // The time must be strictly later than the current epoch second; a time chosen earlier can
        // lapse while the form is still open.
        if (serviceTimeSec <= System.currentTimeMillis() / 1000) {
            showToast("您选择的服务时间不正确")
            return
        }
        // The service time is sent as its decimal seconds string, with the description placed
        // ahead of the addresses.
        ContentApiFactory.apiService
                .addMoveService(
                    serviceTimeSec.toString(),
                    desc,
                    outAddress,
                    outDetail,
                    inAddress,
                    inDetail,
                    phone
                ).requestWithMsg(this, "", null) {
            // finish() removes this form, so pressing back from the detail page does not return to
            // it.
            finish()
            val bundle = Bundle()
            val beanb = BundleBean().apply {
                where_from_web = AppConstants.BundleKeys.moveDetail()
                // The server's serve_id tells the moveDetail web page which order to show.
                service_id = it.data.serve_id
            }
            bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), beanb)
            ActivityDateUtils.startActivityWithBundle(this, WebViewNoRightActivity::class.java, bundle)
        }

    }

    private fun initTitle() {
        setTitle("")
        setRightText("")
    }

    /**
     * The right title action opens the same web activity with the moveAbout key and no service id.
     */
    override fun onRightClick(type: Int) {
        super.onRightClick(type)
        val bundle = Bundle()
        val beanb = BundleBean().apply {
            where_from_web = AppConstants.BundleKeys.moveAbout()
        }
        bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), beanb)
        ActivityDateUtils.startActivityWithBundle(this, WebViewNoRightActivity::class.java, bundle)
    }
}
