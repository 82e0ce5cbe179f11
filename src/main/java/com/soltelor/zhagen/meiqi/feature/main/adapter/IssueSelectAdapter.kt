/*
 * Binds topic entries to item_issue_select_more, where each row shows only a background image.
 * convert casts the item and passes it to convertItem, which loads baseUrl + picture through
 * ImageLoader; setBaseUrl sets that prefix.
 */
package com.soltelor.zhagen.meiqi.feature.main.adapter

import android.widget.ImageView

import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.ImageLoader
import com.soltelor.zhagen.meiqi.model.TopicListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class IssueSelectAdapter(private val topicList: ArrayList<TopicListBean.DataBean.TopicsListBean>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_issue_select_more, topicList) {
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // The !! and the cast throw on a null holder or on an item that is not a TopicsListBean.
        convertItem(helper!!, item as TopicListBean.DataBean.TopicsListBean)
    }

    private var baseUrl: String = ""


    protected fun convertItem(helper: BaseViewHolder, item: TopicListBean.DataBean.TopicsListBean) {

        // The load runs even when baseUrl is empty, in which case only the picture value is
        // requested.
        ImageLoader.loadImage(mContext, helper.getView<ImageView>(R.id.item_issue_select_more_bg), "" + baseUrl + item.picture)

    }

    /**
     * Takes effect only for rows bound after this call.
     */
    fun setBaseUrl(baseUrl: String) {
        this.baseUrl = baseUrl
    }

}
