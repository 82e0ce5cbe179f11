/*
 * Binds popular house entries to item_home_select_more: a background image under baseUrl, the
 * alias as the title, and a price range. convert casts each item and passes it to convertItem.
 * convertItem checks the prefix that setBaseUrl fills before it loads any image, so setBaseUrl
 * must run before the first bind for images to appear.
 */
package com.soltelor.zhagen.meiqi.feature.main.adapter

import android.widget.ImageView

import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.ImageLoader
import com.soltelor.zhagen.meiqi.model.HomeListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HomeSelectMoreAdapter(private  val topList:ArrayList<HomeListBean.DataBean.HousePopularListBean>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_home_select_more, topList) {
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // The !! and the cast throw on a null holder or on an item that is not a
        // HousePopularListBean.
        convertItem(helper!!, item as HomeListBean.DataBean.HousePopularListBean)
    }

    private var baseUrl:String = ""



    protected fun convertItem(helper: BaseViewHolder, item: HomeListBean.DataBean.HousePopularListBean) {


        // With no base URL, no image load is started for this row.
        if (baseUrl.length != 0) {
            ImageLoader.loadImage(mContext, helper.getView<ImageView>(R.id.item_home_select_more_bg), baseUrl + item.picture)
        }

        // An empty alias leaves the title view as it was.
        if (item.alias.length > 0) {
            helper.setText(R.id.item_home_select_title, item.alias)
        }

        // Both bounds are divided by 100 before being joined as "min-max".
        helper.setText(R.id.item_select_home_tv_price, (item.min_price / 100).toString() + "-" + (item.max_price / 100).toString())



    }

    fun setBaseUrl(baseUrl:String){
        this.baseUrl = baseUrl
    }

}
