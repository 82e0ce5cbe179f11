/*
 * Shows a paged list of selected houses fetched from getHouseList and opens a web detail page when
 * an item is tapped. refreshData starts again at page 1 with an empty dataList, while the
 * adapter's load-more callback asks for the next page. Each successful page is appended to
 * dataList, and the whole list is handed to the adapter again. pageIndex advances only after a
 * success, so a failed page is requested again with the same index.
 */
package com.soltelor.zhagen.meiqi.feature.main.sub

import android.os.Bundle
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.api.ContentApi
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.main.adapter.HomeSelectMoreAdapter
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.HomeListBean
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithCallbacks
import com.raltetia.baselib.base.BaseListTitleActivity
import com.raltetia.baselib.utils.ActivityDateUtils

class HomeSelectTitleActivity : BaseListTitleActivity() {
    /**
     * enableLoadMore is never changed in this class, so isSwipeEnabled always returns false.
     */
    private var enableLoadMore = false
    override fun isSwipeEnabled(): Boolean {
        return enableLoadMore
    }

    override fun initExtra() {
        super.initExtra()
        initTitle()
        initAdapter()
        initListeners()

        refreshData()
    }

    private fun loadData(isLoadMore: Boolean) {
        ContentApiFactory.apiService.getHouseList(
                        page = pageIndex
                ).requestWithCallbacks(
                view = this,
                onStart = {
                    if (!isLoadMore) {
                        // A load-more request keeps the current list on screen; only a first-page
                        // load shows the loading state.
                        getStateView().showLoading()
                    }
                },
                onFail = {
                    if (isLoadMore) {
                        // A failed next page only marks the adapter's load-more as failed, while a
                        // failed first page shows the error state.
                        homeAdapter.loadMoreFail()
                    } else {
                        getStateView().showError()
                    }
                },
                onSuccess = {
                    if (isLoadMore) {
                        homeAdapter.loadMoreComplete()
                    }
                    dataList.addAll(it.data.housePopularList)

                    if (dataList.size == 0) {
                        // Reached only when no items have been loaded in total, since each page is
                        // appended to the earlier ones.
                        getStateView().showEmpty()
                        return@requestWithCallbacks
                    }
                    getStateView().showContent()
                    homeAdapter.setBaseUrl(it.data.fileUrlDomain)
                    homeAdapter.setNewData(dataList)

                    if (it.data.size > it.data.housePopularList.size) {
                        // Reached when the response's size field exceeds this page's item count,
                        // for example size 10 with 4 items, and it ends load-more on the adapter.
                        homeAdapter.loadMoreEnd()
                    }

                    pageIndex++
                }
        )
    }

    private fun initListeners() {
        homeAdapter.setOnItemClickListener { _, _, position ->
            var bundle = Bundle()
            val bundleBean = BundleBean()
            bundleBean.where_from_web = AppConstants.BundleKeys.houseDetail()
            // position indexes dataList, which lines up with the adapter because setNewData is
            // always given dataList itself.
            bundleBean.house_popular_id = dataList[position].house_popular_id
            bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bundleBean)
            ActivityDateUtils.startActivityWithBundle(this, WebViewNoRightActivity::class.java, bundle)

        }

        homeAdapter.setOnLoadMoreListener({
            loadData(isLoadMore = true)
        }, recyclerView)

        // Retry reloads from page 1 with a cleared list.
        getStateView().setOnRetry {
            refreshData()
        }
    }

    private fun refreshData() {
        pageIndex = 1
        dataList.clear()
        loadData(false)
    }

    private var pageIndex = 1
    private lateinit var dataList: ArrayList<HomeListBean.DataBean.HousePopularListBean>

    private lateinit var homeAdapter: HomeSelectMoreAdapter
    private fun initAdapter() {
        dataList = ArrayList()
        homeAdapter = HomeSelectMoreAdapter(null)
        recyclerView.adapter = homeAdapter
    }

    private fun initTitle() {
        setTitle("房源精选")
    }
}
