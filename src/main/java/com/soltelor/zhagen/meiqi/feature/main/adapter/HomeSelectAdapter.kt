/*
 * Binds the home page's top house entries to item_home_select, with one image per row. The base
 * adapter calls convert for each item, which casts the item and passes it to convertItem;
 * convertItem loads baseUrl + picture through Glide with a placeholder, an error image and rounded
 * corners. setBaseUrl only changes the shared prefix used by later binds.
 */
package com.soltelor.zhagen.meiqi.feature.main.adapter

import android.widget.ImageView

import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.model.MainDataBean
import com.soltelor.zhagen.meiqi.widget.RoundedCornersTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HomeSelectAdapter(private  val topList:ArrayList<MainDataBean.DataBean.HouseTopListBean>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_home_select, topList) {
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // This line throws on a null holder, through the !!, and on any item that is not a
        // HouseTopListBean, through the cast.
        convertItem(helper!!, item as MainDataBean.DataBean.HouseTopListBean)
    }

    /**
     * Prefix for item.picture; until setBaseUrl is called, the bare picture value is loaded.
     */
    private var baseUrl:String = ""


    protected fun convertItem(helper: BaseViewHolder, item: MainDataBean.DataBean.HouseTopListBean) {

        // Options are rebuilt on each bind: a placeholder while loading, the launcher icon on
        // failure, and corner radius 5f.
        val option = RequestOptions()
        option.placeholder(R.drawable.home_zt_load)
        option.error(R.mipmap.ic_launcher)
        option.transform(RoundedCornersTransform(5f, RoundedCornersTransform.Corners.ALL))

        Glide.with(mContext)
                .load(baseUrl + item.picture)
                .apply(option)
                .into(helper.getView<ImageView>(R.id.item_home_select_ivbg))



    }

    /**
     * Set this before rows bind; rows already on screen keep their old URL until rebound.
     */
    fun setBaseUrl(baseUrl:String){
        this.baseUrl = baseUrl
    }

}
