/*
 * Screen for filing a complaint or suggestion that shares the suggestion layout and
 * SugAndRecPresenterImp with the commendation screen, but calls submit instead of
 * submitRecognition. When the confirm button is tapped, the text from act_recognition_content, the
 * photos reported by the picker view and the current pact id go to the presenter. The pact id and
 * the address and masked phone labels are filled by showLocation or by a location-picker result
 * whose request and result codes are both 200. Once the presenter reports the feedback as sent,
 * the screen closes and opens the complaint web list, the same target as the right title button.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.content.Intent
import android.os.Bundle
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.getTrimmedText
import com.soltelor.zhagen.meiqi.maskPhone
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.main.sub.SelectServiceLocationActivity
import com.soltelor.zhagen.meiqi.feature.personal.contract.LocationContract
import com.soltelor.zhagen.meiqi.feature.personal.presenter.SugAndRecPresenterImp
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.LocationBean
import com.luck.picture.lib.entity.LocalMedia
import com.raltetia.baselib.base.BaseTitleActivity
import com.raltetia.baselib.utils.ActivityDateUtils
import kotlinx.android.synthetic.main.activity_suggestion.*

class SuggestionActivity:BaseTitleActivity(), LocationContract.LocationView {
    // Starts empty and is replaced by the first address's pact id or by the picked location,
    // whichever arrives last.
    private var pactId: String = ""
    private var selectedMedia: List<LocalMedia>? = null
    private lateinit var sugAndRecPresenterImp: SugAndRecPresenterImp

    override fun initExtra() {
        initTitles()
        setupListeners()
        initPresenter()
    }

    private fun initPresenter() {
        sugAndRecPresenterImp = SugAndRecPresenterImp(this)
        sugAndRecPresenterImp.start()
    }

    private fun setupListeners() {
        // This literal 200 must match the check in onActivityResult; changing one without the
        // other sends the location result to the photo picker.
        act_suggestin_rl_location.setOnClickListener { ActivityDateUtils.startActivityForResult(this,SelectServiceLocationActivity::class.java,200) }
        // The presenter is looked up only at tap time, so it may be initialised after this
        // listener is attached.
        act_suggestion_btn_sure.setOnClickListener {   val content = act_recognition_content.getTrimmedText()
            sugAndRecPresenterImp.submit(pactId,content,selectedMedia)  }
        act_suggestion_sil_choosePhoto.setSelectedListener { list -> selectedMedia = list  }
    }


    private fun initTitles() {
        setTitle("投诉建议")
        setRightText("我的投诉")
    }

    override fun onRightClick(id: Int) {
        super.onRightClick(id)
        val bundle = Bundle()
        val bean = BundleBean()
        bean.where_from_web = AppConstants.BundleKeys.complaint()
        bundle.putSerializable(AppConstants.BundleKeys.bundleKey(),bean)
        ActivityDateUtils.startActivityWithBundle(this,WebViewNoRightActivity::class.java,bundle)
    }

    override fun getContentLayoutId() = R.layout.activity_suggestion

    override fun onFeedbackSent() {
        // Execution continues past finish(), so the complaint web list still opens afterwards.
        finish()
        val bundle = Bundle()
        val bean = BundleBean()
        bean.where_from_web = AppConstants.BundleKeys.complaint()
        bundle.putSerializable(AppConstants.BundleKeys.bundleKey(),bean)
        ActivityDateUtils.startActivityWithBundle(this,WebViewNoRightActivity::class.java,bundle)
    }

    override fun showLocation(locationBean: LocationBean) {
        val addressList = locationBean.data.addressList
        // A null or empty address list is ignored, keeping whatever pactId and labels were set
        // earlier.
        if(null!= addressList && addressList.size > 0){
            this.pactId  = addressList[0].pact_id
            act_suggestion_tv_address.text = addressList[0].address_name
            act_suggestion_tv_phone.text = maskPhone(addressList[0].renter_phone)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Example: a picker result of (200, 200) updates pactId and both labels; any other pair is
        // forwarded to the picker view's handleResult, and data may be null.
        if (requestCode == 200 && resultCode == 200){
            data?.apply {
                this@SuggestionActivity.pactId  = getStringExtra("pactId")
                val phone = getStringExtra("phone")
                val location = getStringExtra("location")
                act_suggestion_tv_address.text = location
                act_suggestion_tv_phone.text = maskPhone(phone)
            }
        }else{
            // Any other result belongs to the photo picker
            act_suggestion_sil_choosePhoto.handleResult(data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and releases the picker view's cache together with the
        // screen.
        act_suggestion_sil_choosePhoto.clearCache()
    }

}
