/*
 * Binds AMap points of interest into item_around_life rows, each showing a photo, title, star
 * rating, type, address snippet and an optional phone button. convert casts each item from Any to
 * PoiItem and hands it to convertItem. Text fields and the rating are written only when their
 * value is non-empty. The phone button's visibility follows tel. Taps on the location button and
 * the phone button are routed to the adapter's item-child click listener.
 */
package com.soltelor.zhagen.meiqi.feature.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.services.core.PoiItem
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iarcuschin.simpleratingbar.SimpleRatingBar

class AroundLifeAdapter(private val items: ArrayList<PoiItem>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_around_life, items) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        convertItem(helper, item as PoiItem)
    }


    protected fun convertItem(helper: BaseViewHolder, item: PoiItem) {
        val picList = item.photos
        val tel = item.tel
        val title = item.title
        val typeDes = item.typeDes
        val snippet = item.snippet
        val rating = item.poiExtension.getmRating()

        // Only the first photo is shown. With no photos the row falls back to the local icon_wsc
        // drawable.
        if (item.photos.size > 0){
            ImageLoader.loadIcon(mContext, helper.getView<ImageView>(R.id.item_around_life_icon), picList[0].url)
        }else{
            helper.setImageResource(R.id.item_around_life_icon,R.drawable.icon_wsc)
        }

        if (title != null && title.length != 0) {
            helper.setText(R.id.item_around_life_tv_title, title)
        }
        if (rating != null && rating.length != 0) {
            // The rating string must hold numeric text because toFloat parses it, so "4.5" sets
            // the bar to 4.5.
            val mRatingBar = helper.getView<SimpleRatingBar>(R.id.item_around_life_star)
            mRatingBar.rating = rating.toFloat()
        }

        if (typeDes != null && typeDes.length != 0) {
            helper.setText(R.id.item_around_life_tv_foodType, typeDes)
        }
        if (snippet != null && snippet.length != 0) {
            helper.setText(R.id.item_around_life_tv_gaodeLocation, snippet)
        }

        // The phone button is shown only when tel is non-empty.
        if (tel != null && tel.length != 0) {
            val phoneButton = helper.getView<TextView>(R.id.item_around_life_iv_phone)
            phoneButton.visibility=View.VISIBLE
        }else{
            // GONE is set explicitly because a reused row may come from an item that had a phone.
            val phoneButton = helper.getView<TextView>(R.id.item_around_life_iv_phone)
            phoneButton.visibility=View.GONE
        }

        // Both ids are registered, so a single child-click handler must tell the two taps apart by
        // view id.
        helper.addOnClickListener(R.id.item_around_life_btn_location)
        helper.addOnClickListener(R.id.item_around_life_iv_phone)


    }

}
