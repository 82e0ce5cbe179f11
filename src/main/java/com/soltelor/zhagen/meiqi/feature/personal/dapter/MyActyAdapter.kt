package com.soltelor.zhagen.meiqi.feature.personal.dapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.CountdownFormat
import com.soltelor.zhagen.meiqi.common.ImageLoader
import com.soltelor.zhagen.meiqi.getWeekday
import com.soltelor.zhagen.meiqi.model.MyActyBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltetia.baselib.utils.ActivityDateUtils

/**
 * com.soltelor.zhagen.meiqi.feature.personal.dapter.MyActyAdapter
 */

@Suppress("NAME_SHADOWING")
class MyActyAdapter(private val items: ArrayList<MyActyBean.DataBean.JoinListBean>)
    : BaseQuickAdapter<MyActyBean.DataBean.JoinListBean, BaseViewHolder>(R.layout.item_fragment_my_acty,
    items) {

    /**
     * Prefix joined to each item's picture path; set it through setBaseUrl.
     */
    private var baseUrl: String = ""

    override fun convert(helper: BaseViewHolder, item: MyActyBean.DataBean.JoinListBean) = bindItem(helper, item)



   /**
    * join_status 1 means to attend, 2 ended, 3 cancelled. Each branch sets the visibility of
    * line2, the end time and the chat entry, because holders are reused and a row must not keep
    * another row's countdown or chat entry.
    */
   @Suppress("USELESS_CAST")
    protected fun bindItem(helper: BaseViewHolder, item: MyActyBean.DataBean.JoinListBean) {
      when (item.join_status) {
          //待参加
          1 -> {

              helper.getView<TextView>(R.id.line2).visibility = View.VISIBLE
              helper.getView<TextView>(R.id.item_my_act_tv_end_time).visibility = View.VISIBLE
              // The chat entry is shown and registered for clicks only in state 1.
              helper.getView<LinearLayout>(R.id.item_my_act_ll_chat).visibility = View.VISIBLE
              helper.getView<TextView>(R.id.item_my_act_tv_join).setTextColor(ContextCompat.getColor(mContext, R.color._4AB984))
              helper.getView<TextView>(R.id.item_my_act_tv_join).setBackgroundResource(R.drawable.my_act_tv_bg_shape)
              helper.getView<TextView>(R.id.item_my_act_tv_join).text = "待参加"
              val endTime = item.end_time
              // Seconds left until end_time: an end 3600 s after now gives 3600. The value goes
              // negative once the end has passed.
              val mCountDown = (endTime.toLong() * 1000 - System.currentTimeMillis()) / 1000
              //计算距离活动结束的剩余时间
              helper.setText(R.id.item_my_act_tv_end_time, "活动剩余: " + CountdownFormat.formatCountdown(mCountDown))

              //参与聊天
             helper.addOnClickListener(R.id.item_my_act_ll_chat)
          }
          //已结束
          2 -> {
              helper.getView<TextView>(R.id.line2).visibility = View.GONE
              helper.getView<TextView>(R.id.item_my_act_tv_end_time).visibility = View.GONE
              helper.getView<LinearLayout>(R.id.item_my_act_ll_chat).visibility = View.GONE
              helper.getView<TextView>(R.id.item_my_act_tv_join).setTextColor(ContextCompat.getColor(mContext, R.color.white))
              helper.getView<TextView>(R.id.item_my_act_tv_join).setBackgroundResource(R.drawable.my_act_over_tv_bg_shape)
              helper.getView<TextView>(R.id.item_my_act_tv_join).text = "已结束"
          }
          //取消
          3 -> {
              helper.getView<TextView>(R.id.line2).visibility = View.GONE
              helper.getView<TextView>(R.id.item_my_act_tv_end_time).visibility = View.GONE
              helper.getView<LinearLayout>(R.id.item_my_act_ll_chat).visibility = View.GONE
              helper.getView<TextView>(R.id.item_my_act_tv_join).setTextColor(ContextCompat.getColor(mContext, R.color.white))
              helper.getView<TextView>(R.id.item_my_act_tv_join).setBackgroundResource(R.drawable.my_act_over_tv_bg_shape)
              helper.getView<TextView>(R.id.item_my_act_tv_join).text = "已取消"
          }
      }

      //Image
        ImageLoader.loadActivityImage(mContext, helper.getView<ImageView>(R.id.item_my_act_iv_icon), baseUrl+ item.picture)
        com.orhanobut.logger.Logger.d("url="+baseUrl+item.picture)

        //标题
      helper.getView<TextView>(R.id.item_my_act_tv_title).text = item.title

        //时间
      val startTime = item.start_time
      //获取周几
      val weekDay = getWeekday(startTime.toLong()*1000)
      //时间格式化
      val startTimeStr  = ActivityDateUtils.formatIsoDate(startTime.toLong()*1000)
      // start_time is epoch seconds, widened to Long before ×1000. The label is the date followed
      // by the weekday.
      helper.getView<TextView>(R.id.item_my_act_tv_time).text = "$startTimeStr $weekDay"

        // The address is shown for every status.
        helper.getView<TextView>(R.id.item_my_act_tv_location).text = item.address

    }
    /**
     * Rows that are already bound keep the old prefix until they are bound again.
     */
    fun  setBaseUrl(baseUrl:String){
       this.baseUrl = baseUrl
    }
}
