/*
 * Binds each story entry to the item_meiqi_story_more row with a Glide-loaded cover (placeholder,
 * error image, rounded top corners), a circular avatar and three text fields. Unlike the plain
 * story row, it puts in a fixed default name when nickname is null or empty, and hides the title
 * and content views instead of leaving them blank. Image URLs are baseUrl joined with the item's
 * relative path.
 */
package com.soltelor.zhagen.meiqi.feature.meiqi.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.ImageLoader
import com.soltelor.zhagen.meiqi.model.MeiQiListBean
import com.soltelor.zhagen.meiqi.widget.RoundedCornersTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MeiqiStoryMoreAdapter(private val storyList: ArrayList<MeiQiListBean.DataBean.StoryListBean>?) :
    BaseQuickAdapter<MeiQiListBean.DataBean.StoryListBean, BaseViewHolder>(R.layout.item_meiqi_story_more, storyList) {

    /**
     * Prefix for picture and avatar paths; empty until setBaseUrl is called, and changing it does
     * not refresh rows already bound.
     */
    private var baseUrl: String = ""

    override fun convert(helper: BaseViewHolder, item: MeiQiListBean.DataBean.StoryListBean) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: MeiQiListBean.DataBean.StoryListBean) {

        val view = helper.getView<ImageView>(R.id.item_meiqi_story_more_bg)

        val options: RequestOptions = RequestOptions()
        options.placeholder(R.drawable.home_zt_load)
        options.error(R.drawable.home_zt_load)
        options.transform(RoundedCornersTransform(5f, RoundedCornersTransform.Corners.TOP))

        Glide.with(mContext)
            .load(baseUrl + item.picture)
            .apply(options)
            .into(view)

        ImageLoader.loadCircleImage(mContext, helper.getView(R.id.item_meiqi_story_circle_icon),baseUrl+ item.avatar)
        // Rows are recycled, so the name is written in both branches to avoid showing a previous
        // item's nickname.
        if (!item.nickname.isNullOrEmpty()){
            helper.getView<TextView>(R.id.item_meiqi_story_tv_name).text = item.nickname
        }else{
            helper.getView<TextView>(R.id.item_meiqi_story_tv_name).text = "美栖用户"
        }

        // Visibility is set in both branches because a recycled row keeps the state of an earlier
        // item; an item with an empty title bound after one with a title must hide the view again.
        if (!item.title.isNullOrEmpty()) {
            helper.getView<TextView>(R.id.item_meiqi_story_tv_desc1).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.item_meiqi_story_tv_desc1).text = item.title
        } else {
            helper.getView<TextView>(R.id.item_meiqi_story_tv_desc1).visibility = View.GONE
        }

        if (!item.content.isNullOrEmpty()) {
            helper.getView<TextView>(R.id.item_meiqi_story_tv_desc2).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.item_meiqi_story_tv_desc2).text = item.content
        } else {
            helper.getView<TextView>(R.id.item_meiqi_story_tv_desc2).visibility = View.GONE
        }
    }

    fun setBaseUrl(url: String) {
        baseUrl = url
    }

}
