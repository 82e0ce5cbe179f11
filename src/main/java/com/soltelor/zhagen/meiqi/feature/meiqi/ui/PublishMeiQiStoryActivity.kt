/*
 * Collects a title, a body and picked images, and sends them to PublishPresenter when the right
 * title-bar button is tapped. SelectImgLayout reports each selection through its listener, which
 * stores it in selectedMedia for the next publish. Picker results arrive through onActivityResult
 * and are forwarded to that layout. On success the screen sets the result code that
 * MeiQiStoryActivity checks, then closes.
 */
package com.soltelor.zhagen.meiqi.feature.meiqi.ui

import android.content.Intent
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.getTrimmedText
import com.soltelor.zhagen.meiqi.feature.meiqi.contract.StoryContract
import com.soltelor.zhagen.meiqi.feature.meiqi.presenter.PublishPresenter
import com.soltelor.zhagen.meiqi.widget.SelectImgLayout
import com.soltelor.zhagen.meiqi.widget.XEditText
import com.luck.picture.lib.entity.LocalMedia
import com.raltetia.baselib.base.BaseActivity

/**
 * 发布美栖故事
 */
class PublishMeiQiStoryActivity: BaseActivity(), StoryContract.StoryView {

    /**
     * presenter
     */
    private lateinit var publishMeiQiStoryPresenterImp: PublishPresenter

    /**
     * img paths
     */
    private var selectedMedia: List<LocalMedia>? = null

    /**
     * published or not
     */
    private var published: Boolean = false

    /**
     * init
     */
    override fun initView() {
        setListeners()
        initPresenter()
    }

    /**
     * presenter
     */
    private fun initPresenter() {
        publishMeiQiStoryPresenterImp = PublishPresenter(this)
    }

    /**
     * 添加监听
     */
    private fun setListeners() {
        findViewById<TextView>(R.id.layout_titleBar_tvLeft).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.layout_titleBar_tvRight).setOnClickListener {
            val title = findViewById<XEditText>(R.id.act_publish_flea_publish_title).getTrimmedText()
            val content = findViewById<XEditText>(R.id.act_publish_flea_publish_content).getTrimmedText()
            // The text is trimmed when the button is tapped, so each tap sends the fields' current
            // contents.
            publishMeiQiStoryPresenterImp.publishStory(title, content, selectedMedia)
        }
        findViewById<SelectImgLayout>(R.id.act_publish_rv).setSelectedListener(object : SelectImgLayout.OnSelectedListener {
            override fun onSelected(selected: List<LocalMedia>?) {
                selectedMedia = selected
            }
        })
    }

    /**
     * 选照片回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded without checking the request code, so any activity started
        // from here must be the image picker or be handled by handlePickerResult.
        findViewById<SelectImgLayout>(R.id.act_publish_rv).handlePickerResult(data)
    }

    /**
     * 发布成功
     */
    override fun onPublishSuccess() {
        published = true
        showToast("发布故事成功")
        if (published)
            // This code matches MeiQiStoryActivity.getResultCode(), which triggers the reload of
            // the newest stories there.
            setResult(MeiQiStoryActivity.getResultCode())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the image layout's cache when the screen is destroyed, whether or not anything
        // was published.
        findViewById<SelectImgLayout>(R.id.act_publish_rv).clearCache()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_publish_story
    }
}
