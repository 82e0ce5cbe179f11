/*
 * Binds each taken-off goods item to an item_fragment_goods_down row: a status note, the image
 * from baseUrl plus the picture path, the title, the price and the take-off time. Delete and
 * modify taps are registered on every row and reach the host through the child click listener.
 */
package com.soltelor.zhagen.meiqi.feature.personal.dapter

import android.widget.ImageView
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.ImageLoader
import com.soltelor.zhagen.meiqi.model.GoodsUpBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltetia.baselib.utils.ActivityDateUtils

/**
 * Filename: com.soltelor.zhagen.meiqi.feature.personal.dapter.GoodsDownAdapter
 */
class GoodsDownAdapter (private val items: ArrayList<GoodsUpBean.DataBean.GoodsListBean>?)
    : BaseQuickAdapter<GoodsUpBean.DataBean.GoodsListBean, BaseViewHolder>(R.layout.item_fragment_goods_down,
    items) {

    /**
     * Empty until setBaseUrl is called, and read only when a row binds.
     */
    private var baseUrl: String = ""
    override fun convert(helper: BaseViewHolder, item: GoodsUpBean.DataBean.GoodsListBean)    = bindItem(helper,item)

    protected fun bindItem (helper:BaseViewHolder, item:GoodsUpBean.DataBean.GoodsListBean) {

        helper.addOnClickListener(R.id.item_goods_down_tv_delete)
        helper.addOnClickListener(R.id.item_goods_down_tv_modify)
        // Status 2 reads as taken off and 3 as failed review; other values leave the note as the
        // reused row had it.
        when (item.status) {
            // 2 商品已下架
            2 -> helper.setText(R.id.item_goods_down_tv_desc, "商品已下架")
            //  3 审核未通过
            3 -> helper.setText(R.id.item_goods_down_tv_desc, "商品审核未通过，请重新编辑")
        }
        ImageLoader.loadGoodsImage(mContext, helper.getView<ImageView>(R.id.item_goods_down_iv_icon) , baseUrl + item.picture)
        helper.getView<TextView>(R.id.item_goods_down_tv_title).text = item.title
        // Integer division drops the remainder, so a price of 1999 shows as 19.
        helper.getView<TextView>(R.id.item_goods_down_tv_price).text = (item.price.toLong() / 100).toString()
        helper.getView<TextView>(R.id.item_goods_down_tv_time).text = "下架时间：" + ActivityDateUtils.formatDotDate(item.time.toLong() * 1000)

    }

    fun setBaseUrl(url: String) {
        baseUrl = url
    }


}
