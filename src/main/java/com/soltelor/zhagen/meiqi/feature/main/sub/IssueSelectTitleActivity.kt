/*
 * Shows a paged list of featured topics and opens a web page when a topic is tapped. initExtra
 * sets up the adapter, then the listeners, then starts the first load. refreshTopics resets to
 * page 1, and fetchTopics requests pageIndex, appends the returned topics to the shared data list
 * and hands that list to the adapter. pageIndex only advances after a page that leaves the list
 * non-empty, so a failed or empty request is retried with the same page.
 */
package com.soltelor.zhagen.meiqi.feature.main.sub

import android.os.Bundle
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.main.adapter.IssueSelectAdapter
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.TopicListBean
import com.soltelor.zhagen.meiqi.api.ContentApi
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithCallbacks
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raltetia.baselib.base.BaseListTitleActivity
import com.raltetia.baselib.utils.ActivityDateUtils

class IssueSelectTitleActivity : BaseListTitleActivity() {

    private var pageIndex = 1
    private var loadMoreEnabled = false
    override fun isSwipeEnabled(): Boolean = loadMoreEnabled

    private lateinit var data: ArrayList<TopicListBean.DataBean.TopicsListBean>
    private lateinit var issueSelectAdapter: IssueSelectAdapter

    /**
     * Order matters here: initRecyclerView creates data and the adapter, both lateinit, which
     * initListeners and refreshTopics then use.
     */
    override fun initExtra() {
        super.initExtra()
        initTitle()
        initRecyclerView()
        initListeners()
        refreshTopics()
    }

    private fun fetchTopics(loadMore: Boolean) {
        // loadMore decides how feedback is shown. A load-more call updates the adapter's footer,
        // while a first load drives the full-screen loading, empty, content and error states.
        ContentApiFactory.apiService.getTopicList(pageIndex).requestWithCallbacks(this, onSuccess = {
            if (loadMore) issueSelectAdapter.loadMoreComplete()
            data.addAll(it.data.topicsList)
            if (data.size == 0) {
                getStateView().showEmpty()
            } else {
                it.data.fileUrlDomain?.let { issueSelectAdapter.setBaseUrl(it) }
                getStateView().showContent()
                issueSelectAdapter.setNewData(data)
                if (it.data.size > it.data.topicsList.size) {
                    issueSelectAdapter.loadMoreEnd()
                }
                pageIndex++
            }
        }, onFail = {
            if (loadMore) issueSelectAdapter.loadMoreFail() else getStateView().showError()
        }, onStart = {
            if (!loadMore) getStateView().showLoading()
        })
    }

    private fun initListeners() {
        // Type 1 opens the topic's link directly, type 2 opens the topic detail page by topics_id,
        // and any other type does nothing.
        issueSelectAdapter.setOnItemClickListener { adapter, v, position ->
            if (data[position].type == 1) {
                val bundle = Bundle()
                val bundleBean = BundleBean()
                bundleBean.url = data[position].link
                bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bundleBean)
                ActivityDateUtils.startActivityWithBundle(this, WebViewNoRightActivity::class.java, bundle)
            } else if (data[position].type == 2) {
                val bundle = Bundle()
                val bundleBean = BundleBean()
                bundleBean.where_from_web = AppConstants.BundleKeys.topicDetail()
                bundleBean.topics_id = data[position].topics_id
                bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bundleBean)
                ActivityDateUtils.startActivityWithBundle(this, WebViewNoRightActivity::class.java, bundle)
            }
        }
        issueSelectAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            fetchTopics(true)
        }, recyclerView)

        getStateView().setOnRetry {
            refreshTopics()
        }
    }

    /**
     * 数据刷新
     */
    private fun refreshTopics() {
        // Clearing data and resetting pageIndex to 1 makes the next success replace the list
        // instead of appending to stale items. This path serves both the first load and a retry.
        pageIndex = 1
        data.clear()
        fetchTopics(false)
    }

    private fun initRecyclerView() {
        data = ArrayList()
        issueSelectAdapter = IssueSelectAdapter(null)
        recyclerView.adapter = issueSelectAdapter
    }

    private fun initTitle() {
        setTitle("专题精选")
    }


}
