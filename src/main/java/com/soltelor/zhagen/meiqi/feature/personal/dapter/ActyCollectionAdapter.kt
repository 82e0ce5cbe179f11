/*
 * Binds each collected activity to an item_acty_collection row: a join label and its colours
 * picked by join_status, an image from baseUrl plus the picture path, the title, and the start
 * date with its weekday. setBaseUrl must run before rows bind, because baseUrl is read only at
 * bind time. Taps on the join label reach the host through the adapter's child click listener, and
 * only rows with status 3 register them.
 */
package com.soltelor.zhagen.meiqi.feature.personal.dapter

import android.support.v4.content.ContextCompat
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.ImageLoader
import com.soltelor.zhagen.meiqi.common.TextSpanBuilder
import com.soltelor.zhagen.meiqi.getWeekday
import com.soltelor.zhagen.meiqi.model.CollectionActyListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltetia.baselib.utils.ActivityDateUtils

/**
 * com.soltelor.zhagen.meiqi.feature.personal.dapter.ActyCollectionAdapter
 */

@Suppress("DEPRECATED_IDENTITY_EQUALS")
class ActyCollectionAdapter(private val items: ArrayList<CollectionActyListBean.DataBean.CollectListBean>?) :
        BaseQuickAdapter<CollectionActyListBean.DataBean.CollectListBean, BaseViewHolder>(R.layout.item_acty_collection,
                items) {

    /**
     * Prefix joined to each item's picture path; until setBaseUrl is called it is empty, so the
     * raw path is loaded.
     */
    private var baseUrl: String = ""

    /**
     * convert is the library's bind hook; all the work happens in bindItem.
     */
    override fun convert(helper: BaseViewHolder, item: CollectionActyListBean.DataBean.CollectListBean) = bindItem(helper, item)


    @Suppress("USELESS_CAST")
    protected fun  bindItem(helper:BaseViewHolder ,item:CollectionActyListBean.DataBean.CollectListBean){
        //活动参加状态
        when(item.join_status){
            // Statuses 1, 2 and 4 put the address in the location field, and status 3 puts sign-up
            // counts there instead. Any other value sets neither field, so a reused row keeps its
            // previous text.
            1->{
                //活动结束
                helper.setText(R.id.item_acty_collection_tv_join,"已结束")
                helper.setTextColor(R.id.item_acty_collection_tv_join,ContextCompat.getColor(mContext, R.color.white))
                helper.setBackgroundRes(R.id.item_acty_collection_tv_join,R.drawable.my_act_tv_bg_shape_gray)
                helper.setText(R.id.item_acty_collection_tv_location,item.address)
            }
            2->{
                helper.setText(R.id.item_acty_collection_tv_join,"待参加")
                helper.setTextColor(R.id.item_acty_collection_tv_join,ContextCompat.getColor(mContext, R.color._4AB984))
                helper.setBackgroundRes(R.id.item_acty_collection_tv_join,R.drawable.my_act_tv_bg_shape)
                helper.setText(R.id.item_acty_collection_tv_location,item.address)
            }
            //报名未结束
            3->{
                // Builds, for example, sign 12 and limit_sign 30 into 已报名12人/30人, setting two
                // colour spans along the way.
                helper.setText(R.id.item_acty_collection_tv_location,TextSpanBuilder.from("已报名")
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color._A6A6A6))
                        .append(item.sign)
                        .append("人/")
                        .append(item.limit_sign)
                        .setForegroundColor(ContextCompat.getColor(mContext,R.color._F39800))
                        .append("人")
                        .build()
                )
                // Only this status turns the label into a 立刻报名 (sign up now) button and registers
                // it for child clicks.
                helper.setText(R.id.item_acty_collection_tv_join,"立刻报名")
                helper.setTextColor(R.id.item_acty_collection_tv_join,ContextCompat.getColor(mContext,R.color._FF6B50))
                helper.setBackgroundRes(R.id.item_acty_collection_tv_join,R.drawable.my_act_tv_bg_shape_red)
                //----报名点击----
                helper.addOnClickListener(R.id.item_acty_collection_tv_join)

            }
            //取消
            4 -> {
                helper.setText(R.id.item_acty_collection_tv_join, "已取消")
                helper.setTextColor(R.id.item_acty_collection_tv_join,ContextCompat.getColor(mContext, R.color.white))
                helper.setBackgroundRes(R.id.item_acty_collection_tv_join, R.drawable.my_act_tv_bg_shape_gray)
                helper.setText(R.id.item_acty_collection_tv_location, item.address)
            }
        }

        //Image
        ImageLoader.loadActivityImage(mContext,helper.getView(R.id.item_acty_collection_iv_icon),baseUrl+item.picture)

        //标题
        helper.setText(R.id.item_acty_collection_tv_title,item.title)

        //时间
        val startTime    = item.start_time
        //获取周几
        val weekDay = getWeekday(startTime.toLong()*1000)
        //时间格式化
        val startTimeStr  = ActivityDateUtils.formatIsoDate(startTime.toLong()*1000)
        // start_time is scaled by 1000 for both the weekday and the date helpers, and the text
        // reads as the date, a space, then the weekday.
        helper.setText(R.id.item_acty_collection_tv_time,"$startTimeStr $weekDay" )
    }
    fun  setBaseUrl(baseUrl:String){
        this.baseUrl =  baseUrl
    }
}
