/*
 * Binds top-topic entries into item_issue rows, each showing one picture. convert casts each item
 * to TopicsTopListBean and passes it to convertItem. convertItem builds Glide request options and
 * loads baseUrl joined with the item's picture path into the row's ImageView.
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

class IssueAdapter(private val topicList: ArrayList<MainDataBean.DataBean.TopicsTopListBean>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_issue, topicList) {
    /**
     * helper is force-unwrapped, so a null holder throws here instead of skipping the row.
     */
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        convertItem(helper!!, item as MainDataBean.DataBean.TopicsTopListBean)
    }

    /**
     * This prefix stays empty until setBaseUrl runs. Until then the picture path alone is used as
     * the URL.
     */
    private var baseUrl: String = ""


    protected fun convertItem(helper: BaseViewHolder, item: MainDataBean.DataBean.TopicsTopListBean) {

        // The options mirror HomeSelectAdapter: a placeholder, the launcher icon on error, and
        // corner radius 5f.
        val option = RequestOptions()
        option.placeholder(R.drawable.home_zt_load)
        option.error(R.mipmap.ic_launcher)
        option.transform(RoundedCornersTransform(5f, RoundedCornersTransform.Corners.ALL))

        // The URL is plain concatenation with no separator added, so baseUrl and picture must join
        // cleanly.
        Glide.with(mContext)
                .load(baseUrl + item.picture)
                .apply(option)
                .into(helper.getView<ImageView>(R.id.imageview))

    }

    /**
     * No rebind is triggered here. Rows that are already bound keep the old URL until they bind
     * again.
     */
    fun setBaseUrl(baseUrl: String) {
        this.baseUrl = baseUrl
    }

}
