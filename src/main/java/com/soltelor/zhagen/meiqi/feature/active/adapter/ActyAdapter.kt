/*
 * Binds each activity item into a list row, loading the picture from baseUrl plus the item's
 * relative path and rendering epoch-second timestamps as text. setBaseUrl must be called before
 * rows bind, otherwise the path is used unprefixed.
 */
package com.soltelor.zhagen.meiqi.feature.active.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.ImageLoader
import com.soltelor.zhagen.meiqi.getWeekday
import com.soltelor.zhagen.meiqi.model.ActivityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltetia.baselib.utils.ActivityDateUtils

class ActyAdapter(private val activities: ArrayList<ActivityBean.DataBean.ActivityListBean>) :
        BaseQuickAdapter<ActivityBean.DataBean.ActivityListBean, BaseViewHolder>(R.layout.item_fragment_acty, activities) {
    private var baseUrl = ""
    override fun convert(holder: BaseViewHolder, item: ActivityBean.DataBean.ActivityListBean) {
        bindActivity(holder, item)
    }

    @SuppressLint("SetTextI18n")
    protected fun bindActivity(helper: BaseViewHolder, item: ActivityBean.DataBean.ActivityListBean) {
        ImageLoader.loadImage(mContext, helper.getView(R.id.item_acty_iv_icon), baseUrl + item.picture)
        com.orhanobut.logger.Logger.d("url=$baseUrl${item.picture}")
        // Lets taps on the item_acty_tv_baoming view reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.item_acty_tv_baoming)
        val tvTime = helper.getView<TextView>(R.id.item_acty_tv_time)
        // start_time is in seconds and multiplied by 1000, so 60 becomes 60000 ms, for both the
        // date and the weekday.
        tvTime.text =
                ActivityDateUtils.formatIsoDate(item.start_time.toLong() * 1000).toString() + " " + getWeekday(item.start_time.toLong() * 1000)

        val tvNumber = helper.getView<TextView>(R.id.item_acty_tv_number)
        // For sign 12 and limit_sign 30 this reads 已报名12人/30人.
        tvNumber.text = "已报名${item.sign}人/${item.limit_sign}人"
        val tvEndTime = helper.getView<TextView>(R.id.item_acty_tv_end_time)
        // sign_end_time gets the same seconds-to-milliseconds scaling but the dotted date format.
        tvEndTime.text = "报名截止日期：${ActivityDateUtils.formatDotDate(item.sign_end_time.toLong()
                * 1000).toString()}"
        val tvTitle = helper.getView<TextView>(R.id.item_acty_tv_title)
        tvTitle.text = item.title
    }

    fun setBaseUrl(url: String) {
        baseUrl = url
    }
}
