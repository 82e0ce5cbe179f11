/*
 * Binds each story entry to the item_meiqistory row: the avatar goes through ImageLoader as a
 * circle, the cover picture is loaded by Glide with a placeholder and rounded top corners, and
 * nickname, title and content fill three text views. Both image paths are prefixed with baseUrl,
 * so setBaseUrl must be called before rows bind.
 */
package com.soltelor.zhagen.meiqi.feature.meiqi.adapter

import android.widget.ImageView
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.ImageLoader
import com.soltelor.zhagen.meiqi.model.MainDataBean
import com.soltelor.zhagen.meiqi.widget.CircleImageView
import com.soltelor.zhagen.meiqi.widget.RoundedCornersTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MeiQiStoryAdapter(private val storyList: ArrayList<MainDataBean.DataBean.StoryListBean>?) :
        BaseQuickAdapter<MainDataBean.DataBean.StoryListBean, BaseViewHolder>(R.layout.item_meiqistory, storyList) {

    /**
     * Starts empty, so until setBaseUrl runs the item paths are used unprefixed; setting it later
     * does not rebind rows already on screen.
     */
    private var baseUrl: String = ""

    override fun convert(helper: BaseViewHolder, item: MainDataBean.DataBean.StoryListBean) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: MainDataBean.DataBean.StoryListBean) {

        ImageLoader.loadCircleImage(mContext, helper.getView<CircleImageView>(R.id.item_story_ivIcon), baseUrl + item.avatar)
        val options: RequestOptions = RequestOptions()
        options.placeholder(R.drawable.home_squre_load)
        options.error(R.drawable.home_squre_load)
        // Rounds only the top corners, with a radius of 5.
        options.transform(RoundedCornersTransform(5f, RoundedCornersTransform.Corners.TOP))
        Glide.with(mContext)
                .load(baseUrl+ item.picture)
                .apply(options)
                .into(helper.getView<ImageView>(R.id.item_story_ivBg))

        helper.getView<TextView>(R.id.item_story_tv_name).text = item.nickname
        helper.getView<TextView>(R.id.item_story_tvTitle).text = item.title
        helper.getView<TextView>(R.id.item_story_tvDesc).text = item.content
    }

    fun setBaseUrl(baseUrl: String) {
        this.baseUrl = baseUrl
    }

}
