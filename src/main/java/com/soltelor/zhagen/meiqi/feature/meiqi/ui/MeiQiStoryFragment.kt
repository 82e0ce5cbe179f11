/*
 * Shows one page of the story list, newest or hot, chosen by the type stored in its arguments.
 * Every load reads that type back and calls MeiQiListPresenter.loadList with the current page. The
 * two flags tell a load-more request apart from a pull-to-refresh. Results come back through
 * showList, which adds them to the shared data list and pushes that list to the adapter. Failures
 * come back through onLoadFailed. The page counter resets to 1 on loadData, refresh and
 * reloadStories. It advances only after a non-empty result is shown.
 */
package com.soltelor.zhagen.meiqi.feature.meiqi.ui

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.base.BaseCommonListFragment
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.meiqi.contract.MeiQiListContract
import com.soltelor.zhagen.meiqi.feature.meiqi.adapter.MeiqiStoryMoreAdapter
import com.soltelor.zhagen.meiqi.feature.meiqi.presenter.MeiQiListPresenter
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.MeiQiListBean
import com.soltelor.zhagen.meiqi.model.MeiQiListBean.DataBean.StoryListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raltetia.baselib.base.BaseFragment
import com.raltetia.baselib.utils.ActivityDateUtils

/**
 * 美栖故事碎片
 */
class MeiQiStoryFragment: BaseCommonListFragment(), MeiQiListContract.MeiQiListView {

    /**
     * The type values 1 and 2 are stored in the arguments and passed unchanged to the presenter.
     */
    companion object {
        private const val LATEST_TYPE = 1
        private const val HOT_TYPE = 2
        fun getLatestType(): Int {
            return LATEST_TYPE
        }

        fun getHotType(): Int {
            return HOT_TYPE
        }

        /**
         * newInstance，根据最新和热门，更新不同数据
         */
        fun newInstance(type: Int): MeiQiStoryFragment {
            val fragment = MeiQiStoryFragment()
            val bundle = Bundle()
            // A fragment made without newInstance has no arguments, so every arguments?.let block
            // below skips loading for it.
            bundle.putInt(paramsKey, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 上拉加载的页数
     */
    private var page = 1

    /**
     * MeiQiAdapter
     */
    private lateinit var meiqiStoryMoreAdapter: MeiqiStoryMoreAdapter

    /**
     * stories
     */
    private lateinit var data: ArrayList<StoryListBean>

    /**
     * MeiQi presenter
     */
    private lateinit var presenter: MeiQiListPresenter

    /**
     * First load: both flags are false, so showList neither clears the list nor stops the refresh
     * spinner.
     */
    override fun loadData() {
        page = 1
        arguments?.let {
            val type = it.getInt(paramsKey)
            presenter.loadList(type, page, false, false)
        }
    }

    /**
     * initView
     */
    override fun initView(view: View) {

        //init
        initRecyclerView()
        // The adapter must exist before initListeners attaches to it, or the lateinit access
        // throws. The presenter must be set before any load call.
        initListeners()
        initPresenter()
    }

    /**
     * RecyclerView
     */
    private fun initRecyclerView() {
        data = ArrayList()

        view!!.findViewById<RecyclerView>(R.id.layout_list_rv).setHasFixedSize(true)
        // The adapter starts empty; it receives the data list in showList through setNewData.
        meiqiStoryMoreAdapter = MeiqiStoryMoreAdapter(null)
        view!!.findViewById<RecyclerView>(R.id.layout_list_rv).adapter = meiqiStoryMoreAdapter

    }

    /**
     * presenter
     */
    private fun initPresenter() {
        presenter = MeiQiListPresenter(this)
    }

    /**
     * onRefresh
     */
    override fun onListRefresh() {
        // Only this call passes true as the last flag, which is the flag showList uses to clear
        // old stories and stop the spinner.
        page = 1
        arguments?.let {
            val type = it.getInt(paramsKey)
            presenter.loadList(type, page, false, true)
        }
    }

    /**
     * init Listeners
     */
    private fun initListeners() {
        meiqiStoryMoreAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            val bundleBean = BundleBean()
            bundleBean.where_from_web = AppConstants.BundleKeys.storyDetail()
            // The position indexes data, the same list handed to setNewData, so rows and stories
            // line up.
            bundleBean.story_id = data[position].story_id
            bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bundleBean)
            ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
        }
        stateView?.setOnRetry {
           reloadStories()
        }
        // Load-more keeps the current page and passes true as the third flag, so the results are
        // appended after the stories already shown.
        val loadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {
            arguments?.let {
                run {
                    val type = it.getInt(paramsKey)
                    presenter.loadList(type, page, true, false)
                }
            }
        }
        meiqiStoryMoreAdapter.setOnLoadMoreListener(loadMoreListener, view?.findViewById<RecyclerView>(R.id.layout_list_rv))
    }

    /***********************************************************************************************
     * MeiQiList View
     */

    /**
     * 显示 list
     */
    override fun showList(meiQiListBean: MeiQiListBean, refresh: Boolean) {
        if (refresh) {
            data.clear()
            view!!.findViewById<SwipeRefreshLayout>(R.id.fragment_flea_sr).isRefreshing = false
        }

        meiqiStoryMoreAdapter.loadMoreComplete()
        data.addAll(meiQiListBean.data.storyList)
        // If nothing is shown after adding, the empty state appears and the method returns before
        // setNewData and page++. For example, a refresh that returns no stories leaves the list
        // cleared and the page at 1.
        if (data.size == 0) {
            stateView?.showEmpty()
            return
        }

        val baseUrl = meiQiListBean.data.fileUserUrlDomain
        if(baseUrl != null)
            meiqiStoryMoreAdapter.setBaseUrl(baseUrl)
        meiqiStoryMoreAdapter.setNewData(data)

        // Ends load-more when the response's size field exceeds the number of stories it carries.
        // For example, size 20 with 12 stories stops further loading, while size 10 with 10
        // stories does not.
        if (meiQiListBean.data.size > meiQiListBean.data.storyList.size)
            meiqiStoryMoreAdapter.loadMoreEnd()

        page++
    }

    /**
     * reload stories
     */
    fun reloadStories() {
        // data is cleared at once, so the list is empty until the response arrives. Because the
        // refresh flag is false, showList will not clear it again or touch the spinner.
        page = 1
        data.clear()
        arguments?.let {
            val type = it.getInt(paramsKey)
            presenter.loadList(type, page, false, false)
        }
    }

    /**
     * load failed
     */
    override fun onLoadFailed() {
        // Resets both the load-more footer and the pull-to-refresh spinner, since either kind of
        // load may have failed.
        meiqiStoryMoreAdapter.loadMoreFail()
        view!!.findViewById<SwipeRefreshLayout>(R.id.fragment_flea_sr).isRefreshing = false
    }
}
