/*
 * Shows the signed-in user's profile header and a set of shortcut entries that open other screens.
 * Whenever the fragment becomes visible or resumes, tryLoadData copies the phone, avatar URL and
 * user name from SessionStore into the header, with a fallback for each null or empty value. Click
 * handlers are bound once from initView. Six entries open WebViewNoRightActivity with a serialized
 * BundleBean, and the others start activities directly. The customer-service entry shows a
 * centered dialog whose confirm button opens the dialer with the number printed in that dialog.
 */
package com.soltelor.zhagen.meiqi.feature.main.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.common.ImageLoader
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.BanJiaServiceActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.ChangePwdActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.CollectionRecordActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.MyActyActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.MyGoodsActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.MyStoryActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.PersonalActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.RecognitionActivity
import com.soltelor.zhagen.meiqi.feature.personal.ui.SuggestionActivity
import com.soltelor.zhagen.meiqi.getTrimmedText
import com.soltelor.zhagen.meiqi.maskPhone
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.widget.CircleImageView
import com.soltelor.zhagen.meiqi.widget.nicedialog.BaseNiceDialog
import com.soltelor.zhagen.meiqi.widget.nicedialog.DialogHelper
import com.soltelor.zhagen.meiqi.widget.nicedialog.ViewConvertListener
import com.soltelor.zhagen.meiqi.widget.nicedialog.ViewHolder
import com.raltetia.baselib.base.BaseFragment
import com.raltetia.baselib.utils.ActivityDateUtils

/**
 * Meant to be built through Factory.newInstance, so that its parameter travels in the fragment
 * arguments.
 */
class RightFragment : BaseFragment() {

    /**
     * Left empty because the header is filled from SessionStore in tryLoadData, not loaded here.
     */
    override fun loadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_right
    }

    /**
     * bindClickListeners looks views up with requireView() rather than the view argument. The
     * fragment's view must therefore already be set when this runs, or an IllegalStateException is
     * thrown.
     */
    override fun initView(view: View) {
        bindClickListeners()
    }

    /**
     * Fragment显示的时候
     */
    override fun onVisible() {
        super.onVisible()
        tryLoadData()
    }

    override fun onResume() {
        super.onResume()
        // Both onVisible and onResume refresh the header, so it picks up SessionStore changes
        // whichever callback fires. The refresh only reads stored values and sets views, so
        // running it repeatedly is harmless.
        tryLoadData()
    }

    /**
     * Each of the three values is checked for null or empty before use, so a missing value shows a
     * fallback and never reaches its view. Every lookup goes through requireView(), so a view must
     * exist.
     */
    private fun tryLoadData() {
        val phoneNumber = SessionStore.phone
        // Null and "" are treated alike: the phone TextView is cleared, so text set by an earlier
        // refresh does not remain.
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            requireView().findViewById<TextView>(R.id.fragment_right_tv_phone).text = ""
        } else {
            // The displayed text is whatever maskPhone returns for the stored phone, which is read
            // again from SessionStore instead of from the checked local.
            requireView().findViewById<TextView>(R.id.fragment_right_tv_phone).text = maskPhone(SessionStore.phone)
        }
        val iconUrl = SessionStore.iconUrl
        if (iconUrl == null || iconUrl.isEmpty()) {
            // Without a URL, the bundled placeholder drawable is set, which also replaces any
            // avatar loaded by an earlier refresh.
            requireView().findViewById<CircleImageView>(R.id.fragment_right_iv_icon).setImageResource(R.drawable.porfile_icon_load)
        } else {
            // The fragment's context is passed as is and is null if the fragment has been
            // detached.
            ImageLoader.loadImage(context, requireView().findViewById<CircleImageView>(R.id.fragment_right_iv_icon), SessionStore.iconUrl)
        }
        val nickName = SessionStore.userName
        if (nickName == null || nickName.isEmpty()) {
            // A missing name shows the fixed default name instead of leaving the field blank.
            requireView().findViewById<TextView>(R.id.fragment_right_tv_name).text = "悦家用户"
        } else {
            requireView().findViewById<TextView>(R.id.fragment_right_tv_name).text = SessionStore.userName
        }
    }


    private fun bindClickListeners() {
        requireView().findViewById<RelativeLayout>(R.id.fragment_right_rl_personal).setOnClickListener {
            ActivityDateUtils.startActivity(context, PersonalActivity::class.java)
        }
        // All six web entries follow this pattern: a fresh BundleBean gets where_from_web from an
        // AppConstants.BundleKeys value, is stored serialized under bundleKey(), and
        // WebViewNoRightActivity is started with that bundle. The six entries differ only in the
        // key value.
        requireView().findViewById<LinearLayout>(R.id.fragment_right_one_ll_myContact).setOnClickListener {
            val bundle = Bundle()
            val bean = BundleBean()
            bean.where_from_web = AppConstants.BundleKeys.userContract()
            bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
            ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_right_one_ll_doorPwd).setOnClickListener {
            val bundle = Bundle()
            val bean = BundleBean()
            bean.where_from_web = AppConstants.BundleKeys.lockPassword()
            bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
            ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_right_one_ll_money).setOnClickListener {
            ActivityDateUtils.startActivity(context, ChangePwdActivity::class.java)
        }
        // This first-group banjia entry opens BanJiaServiceActivity directly, unlike the
        // second-group banjia entry below.
        requireView().findViewById<LinearLayout>(R.id.fragment_right_one_ll_banjia).setOnClickListener {
            ActivityDateUtils.startActivity(context, BanJiaServiceActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_right_two_ll_repair).setOnClickListener {
            val bundle = Bundle()
            val bean = BundleBean()
            bean.where_from_web = AppConstants.BundleKeys.repairRecord()
            bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
            ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_right_two_ll_clean).setOnClickListener {
            val bundle = Bundle()
            val bean = BundleBean()
            bean.where_from_web = AppConstants.BundleKeys.cleanRecord()
            bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
            ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_right_two_ll_pingjia).setOnClickListener {
            val bundle = Bundle()
            val bean = BundleBean()
            bean.where_from_web = AppConstants.BundleKeys.evaluateRecord()
            bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
            ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
        }
        // It shares the banjia suffix with the first-group entry, but it opens the web page
        // selected by moveRecord() instead of an activity.
        requireView().findViewById<LinearLayout>(R.id.fragment_right_two_ll_banjia).setOnClickListener {
            val bundle = Bundle()
            val bean = BundleBean()
            bean.where_from_web = AppConstants.BundleKeys.moveRecord()
            bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
            ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
        }

        // The third and fourth groups start their activities with no extras.
        requireView().findViewById<LinearLayout>(R.id.fragment_right_three_ll_myGoods).setOnClickListener {
            ActivityDateUtils.startActivity(context, MyGoodsActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_right_three_ll_myacty).setOnClickListener {
            ActivityDateUtils.startActivity(context, MyActyActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_right_three_ll_myCollection).setOnClickListener {
            ActivityDateUtils.startActivity(context, CollectionRecordActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_right_three_ll_mystory).setOnClickListener {
            ActivityDateUtils.startActivity(context, MyStoryActivity::class.java)
        }

        requireView().findViewById<LinearLayout>(R.id.fragment_right_four_ll_complaints).setOnClickListener {
            ActivityDateUtils.startActivity(context, SuggestionActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_right_four_ll_recognition).setOnClickListener {
            ActivityDateUtils.startActivity(context, RecognitionActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_right_four_ll_call).setOnClickListener {
            //弹出客服对话框
            DialogHelper.getInstance().showCenterDialog(R.layout.dialog_call_service, activity?.supportFragmentManager, object : ViewConvertListener() {
                // The dialog is shown with the host activity's fragment manager, which is null if
                // the fragment has no activity at click time. Here both holder and dialog are
                // nullable, so each wiring call is silently skipped when either one is missing.
                override fun convert(holder: ViewHolder?, dialog: BaseNiceDialog?) {
                    //点击取消
                    holder?.getView<TextView>(R.id.dialog_call_tv_cancel)?.setOnClickListener(DismissListener(dialog))

                    //点击呼叫
                    holder?.getView<TextView>(R.id.dialog_call_tv_sure)?.setOnClickListener {
                        // The dialog is dismissed before the dialer is started, so it is gone when
                        // the user comes back.
                        dialog?.dismiss()
                        //呼叫电话
                        val intent = Intent(Intent.ACTION_DIAL)
                        // ACTION_DIAL only fills in the dialer and needs no call permission. The
                        // number is taken from the phone TextView of the dialog layout, so a text
                        // of 12345 gives the URI tel:12345.
                        intent.data = Uri.parse("tel:" + holder.getView<TextView>(R.id.dialog_call_tv_phone).getTrimmedText())
                        // Fragment.startActivity throws IllegalStateException if the fragment is
                        // no longer attached when the button is tapped.
                        startActivity(intent)
                    }

                }
            })

        }

    }


    companion object Factory {
        /**
         * The param is stored under BaseFragment.paramsKey in the arguments, which the system
         * restores when it recreates the fragment; constructor values would not survive that. This
         * class never reads it back.
         */
        fun newInstance(param: String): RightFragment {
            val fragment = RightFragment()
            val bundle = Bundle()
            bundle.putString(BaseFragment.paramsKey, param)
            fragment.arguments = bundle
            return fragment
        }
    }
}
