/*
 * Binds flea-market goods rows for a BaseQuickAdapter list: convert hands each item to bindItem,
 * which fills the row's two images and its texts. Both image paths are joined onto the shared
 * prefix in baseUrl, so the prefix must be set through setUrlDomain or setFileUserUrlDomain before
 * rows bind, or the raw paths are loaded as they are.
 */
package com.soltelor.zhagen.meiqi.feature.flea.adapter

import android.widget.ImageView
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.ImageLoader
import com.soltelor.zhagen.meiqi.model.FleaListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltetia.baselib.utils.ActivityDateUtils

/**
 * 跳蚤市场商品列表（最新/热门、商品收藏）
 */
class FleaAdapter (private val items: ArrayList<FleaListBean.DataBean.GoodsListBean>?)
    : BaseQuickAdapter<FleaListBean.DataBean.GoodsListBean, BaseViewHolder>(R.layout.item_flea,
    items) {

    /**
     * Prefix joined to each item's picture and avatar path; set it through setUrlDomain or
     * setFileUserUrlDomain.
     */
    private var baseUrl: String = ""
    override fun convert(helper: BaseViewHolder, item: FleaListBean.DataBean.GoodsListBean)    = bindItem(helper,item)

    protected fun bindItem (helper:BaseViewHolder, item:FleaListBean.DataBean.GoodsListBean) {

        // Joined by plain string concatenation, so baseUrl must end exactly where the stored paths
        // begin; with an empty prefix the path is loaded unchanged.
        ImageLoader.loadGoodsImage(mContext, helper.getView<ImageView>(R.id.item_flea_iv_icon), baseUrl + item.picture)
        ImageLoader.loadCircleImage(mContext, helper.getView<ImageView>(R.id.item_flea_iv_avatar), baseUrl + item.avatar)
        helper.getView<TextView>(R.id.item_flea_tv_name).text = item.nickname
        helper.getView<TextView>(R.id.item_flea_tv_title).text = item.title
        // price is in hundredths, and Long division drops the remainder, so 1999 shows as 19.
        helper.getView<TextView>(R.id.item_flea_tv_price).text = (item.price.toLong() / 100).toString()
        // time is epoch seconds, widened to Long before ×1000 to get milliseconds.
        helper.getView<TextView>(R.id.item_flea_tv_time).text = ActivityDateUtils.formatDotDate(item.time.toLong() * 1000)
        helper.getView<TextView>(R.id.item_flea_tv_address).text = item.address
        helper.getView<TextView>(R.id.item_flea_tv_scan).text = item.scan

    }

    fun setUrlDomain(url: String) {
        baseUrl = url
    }

    /**
     * A null domain becomes an empty prefix rather than null, so the concatenation in bindItem
     * never produces the text null.
     */
    fun setFileUserUrlDomain(url: String?) {
        baseUrl = url ?: ""
    }


}
