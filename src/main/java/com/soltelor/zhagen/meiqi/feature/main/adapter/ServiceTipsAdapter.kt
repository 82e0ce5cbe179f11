/*
 * Binds service-tip messages into a RecyclerView list with three layouts, chosen by each item's
 * view type. The init block maps each type constant to its layout, and convert hands every bind to
 * convertItem. convertItem switches first on the holder's view type and then, for the payment
 * layout, on the message's own type field. Payment rows fill the title (amount or content),
 * colours, icon, address and a cycle or remark line, and expose the details button to the
 * adapter's child-click listener. Birthday and publish rows only show a time and a text.
 */
package com.soltelor.zhagen.meiqi.feature.main.adapter

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.CountdownFormat
import com.soltelor.zhagen.meiqi.model.ServiceTipsBean
import com.soltelor.zhagen.meiqi.model.ServiceTipsBean.DataBean.MessageListBean.TYPE_BIRTHDAY
import com.soltelor.zhagen.meiqi.model.ServiceTipsBean.DataBean.MessageListBean.TYPE_PAY
import com.soltelor.zhagen.meiqi.model.ServiceTipsBean.DataBean.MessageListBean.TYPE_ZHAGEN
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.DecimalFormat

class ServiceTipsAdapter(list: MutableList<ServiceTipsBean.DataBean.MessageListBean>?) : BaseMultiItemQuickAdapter<ServiceTipsBean.DataBean.MessageListBean, BaseViewHolder>(list) {

    /**
     * Each registered type must match what items report as their item type, otherwise the base
     * adapter has no layout registered to inflate for them.
     */
    init {
        //条目类型: 1 其他消息, 3 生日, 2 发布
        addItemType(TYPE_PAY, R.layout.item_service_tips_other)
        addItemType(TYPE_BIRTHDAY, R.layout.item_service_tips_birthday)
        addItemType(TYPE_ZHAGEN, R.layout.item_service_tips_zhagen_publish)
    }

    /**
     * Called by the base adapter for every bind, including rebinds of recycled holders; it only
     * forwards to convertItem.
     */
    override fun convert(helper: BaseViewHolder, item: ServiceTipsBean.DataBean.MessageListBean) {
        convertItem(helper, item)
    }


    @SuppressLint("SetTextI18n")
    protected fun convertItem(helper: BaseViewHolder, item: ServiceTipsBean.DataBean.MessageListBean) {
        // itemViewType comes from the item's type as registered in init, so the branch taken here
        // matches the inflated layout and the view ids it looks up.
        when (helper.itemViewType) {
            TYPE_PAY -> {

                helper.getView<TextView>(R.id.item_service_tips_tv_type).text = item.title
                // item.time is treated as seconds and scaled to milliseconds, so 1600000000
                // reaches the formatter as 1600000000000.
                helper.getView<TextView>(R.id.item_service_tips_tv_time).text = CountdownFormat.formatDateTime(item.time.toLong() * 1000L)
                // Only types 1, 4 and 5 change the views below; a payment row with another type
                // keeps whatever a recycled holder last showed in them.
                when (item.type) {
                    1 -> {
                        helper.getView<TextView>(R.id.item_service_tips_tv_desc).apply {
                            // Set back to visible because types 4 and 5 hide this view, and the
                            // holder may be reused from such a row.
                            visibility = View.VISIBLE
                            text = item.remark
                        }
                        helper.getView<TextView>(R.id.item_service_tips_tv_title).apply {
                            setTextColor(ContextCompat.getColor(mContext, R.color._00A0E9))
                            val m = DecimalFormat("#.00")
                            // money is divided by 100 and formatted to two decimals; the # in the
                            // pattern allows no leading zero, so a result of 0.5 prints as ￥.50.
                            text = "￥${m.format(item.money / 100)}"
                        }
                        helper.getView<TextView>(R.id.item_service_tips_tv_details).apply {
                            setTextColor(ContextCompat.getColor(mContext, R.color._00A0E9))
                            setBackgroundResource(R.drawable.item_service_tips_tv_bg_blue)
                        }
                        helper.getView<ImageView>(R.id.item_service_tips_iv_icon).setBackgroundResource(R.drawable.msg_icon_jf)
                        helper.getView<TextView>(R.id.item_service_tips_tv_location).text = item.address_name
                        // order_type 1 shows a start-to-end billing period; every other order_type
                        // shows the single service_time.
                        if (item.order_type == 1) {
                            helper.getView<TextView>(R.id.item_service_tips_tv_cycle).text = "账单周期：${CountdownFormat.formatDate(item.service_start_time.toLong())} 至 ${CountdownFormat.formatDate(item.service_end_time.toLong())}"
                        } else {
                            helper.getView<TextView>(R.id.item_service_tips_tv_cycle).text = "服务时间：${CountdownFormat.formatDate(item.service_time.toLong())}"
                        }

                    }
                    4 -> {
                        // Hidden here, and shown again only by type 1.
                        helper.getView<TextView>(R.id.item_service_tips_tv_desc).apply {
                            visibility = View.GONE
                        }
                        helper.getView<TextView>(R.id.item_service_tips_tv_title).apply {
                            setTextColor(ContextCompat.getColor(mContext, R.color._52514F))
                            text = item.content
                        }
                        helper.getView<TextView>(R.id.item_service_tips_tv_details).apply {
                            setTextColor(ContextCompat.getColor(mContext, R.color._F39800))
                            setBackgroundResource(R.drawable.item_service_tips_tv_bg_yellow)
                        }
                        helper.getView<ImageView>(R.id.item_service_tips_iv_icon).setBackgroundResource(R.drawable.msg_icon_bj)
                        helper.getView<TextView>(R.id.item_service_tips_tv_location).text = item.address_name
                        helper.getView<TextView>(R.id.item_service_tips_tv_cycle).text = item.remark
                    }
                    // Binds the same views in the same way as type 4 and differs only in the icon
                    // drawable.
                    5 -> {
                        helper.getView<TextView>(R.id.item_service_tips_tv_desc).apply {
                            visibility = View.GONE
                        }
                        helper.getView<TextView>(R.id.item_service_tips_tv_title).apply {
                            setTextColor(ContextCompat.getColor(mContext, R.color._52514F))
                            text = item.content

                        }

                        helper.getView<TextView>(R.id.item_service_tips_tv_details).apply {
                            setTextColor(ContextCompat.getColor(mContext, R.color._F39800))
                            setBackgroundResource(R.drawable.item_service_tips_tv_bg_yellow)
                        }
                        helper.getView<ImageView>(R.id.item_service_tips_iv_icon).setBackgroundResource(R.drawable.msg_icon_repair)
                        helper.getView<TextView>(R.id.item_service_tips_tv_location).text = item.address_name
                        helper.getView<TextView>(R.id.item_service_tips_tv_cycle).text = item.remark
                    }
                }


                // Registers the details button with the adapter's child-click listener for payment
                // rows only; the birthday and publish layouts register no clickable child.
                helper.addOnClickListener(R.id.item_service_tips_tv_details)

            }
            // Birthday and publish rows bind only the timestamp, scaled from seconds as above, and
            // the content text.
            TYPE_BIRTHDAY -> {
                helper.getView<TextView>(R.id.item_service_tips_birthday_tv_time).text = CountdownFormat.formatDateTime(item.time.toLong() * 1000L)
                helper.getView<TextView>(R.id.item_service_tips_birthday_tv_desc).text = item.content

            }
            TYPE_ZHAGEN -> {
                helper.getView<TextView>(R.id.item_service_tips_zhagen_tv_time).text = CountdownFormat.formatDateTime(item.time.toLong() * 1000L)
                helper.getView<TextView>(R.id.item_service_tips_zhagen_tv_desc).text = item.content
            }
        }

    }
}
