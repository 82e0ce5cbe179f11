/*
 * Binds each listed goods item to an item_fragment_goods_up row, styling its status button from
 * status and filling in the image, title, price and publish time. The button is registered for
 * child clicks on every row, whatever its status, so the host decides what a tap does.
 */
package com.soltelor.zhagen.meiqi.feature.personal.dapter

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.ImageLoader
import com.soltelor.zhagen.meiqi.model.GoodsUpBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltetia.baselib.utils.ActivityDateUtils

/**
 * Filename: com.soltelor.zhagen.meiqi.feature.personal.dapter.GoodsUpAdapter
 */
class GoodsUpAdapter (private val items: ArrayList<GoodsUpBean.DataBean.GoodsListBean>?)
    : BaseQuickAdapter<GoodsUpBean.DataBean.GoodsListBean, BaseViewHolder>(R.layout.item_fragment_goods_up,
        items) {

    /**
     * Prefix for picture paths; it stays empty until setBaseUrl, and only rows bound afterwards
     * use a new value.
     */
    private var baseUrl: String = ""
    override fun convert(helper: BaseViewHolder, item: GoodsUpBean.DataBean.GoodsListBean)    = bindItem(helper,item)

    protected fun bindItem (helper:BaseViewHolder, item:GoodsUpBean.DataBean.GoodsListBean) {

       val view =  helper.getView<TextView>(R.id.item_goods_up_tv_status)

        // 0 shows 审核中 (under review) in grey, while 1 and 2 both read 下架商品 (take off) but differ
        // in colour and background. Other values keep the reused row's look.
        when(item.status){
            //0 审核中
            0 -> {
                view.text = "审核中..."
                view.setTextColor(ContextCompat.getColor(mContext, R.color._A6A6A6))
                view.setBackgroundResource(R.drawable.goods_up_tv_shape_shenhe)
            }
         //  1 可下架
             1 -> {
                view.text = "下架商品"
                view.setTextColor(ContextCompat.getColor(mContext, R.color._F39800))
                 view.setBackgroundResource(R.drawable.goods_up_tv_shape_can_xiajia)
            }
            //2 不可下架
            2 -> {
                view.text = "下架商品"
                view.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                view.setBackgroundResource(R.drawable.goods_up_tv_shape_can_not_xiajia)
            }

        }

        helper.addOnClickListener(R.id.item_goods_up_tv_status)
        ImageLoader.loadGoodsImage(mContext, helper.getView<ImageView>(R.id.item_goods_up_icon), baseUrl + item.picture)
        helper.getView<TextView>(R.id.item_goods_up_tv_title).text = item.title
        // The price is divided by 100 with the remainder dropped, so 250 becomes 2.
        helper.getView<TextView>(R.id.item_goods_down_tv_price).text = (item.price.toLong() / 100 ).toString()
        // time is multiplied by 1000 before formatting, as in the other adapters.
        helper.getView<TextView>(R.id.item_goods_up_tv_time).text = "发布时间："+ ActivityDateUtils.formatDotDate(item.time.toLong() * 1000)

    }

    fun setBaseUrl(url: String) {
        baseUrl = url
    }


}
