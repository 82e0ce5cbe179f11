/*
 * Lists the current user's own stories page by page, with StoryPresenter fetching pages and
 * reporting back through showMeiQiList, onLoadMoreFailed and onStoryDeleted. The data list
 * collects every loaded row and is handed whole to the adapter after each page. loadFirstPage
 * empties it and resets currentPage to 1, and each page that yields rows moves currentPage on by
 * one, so load more asks for the next page. A full reload from page 1 follows a retry, a deletion,
 * or a publish screen that returns the expected result, and tapping a row opens its detail in a
 * web view.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.meiqi.adapter.MeiqiStoryMoreAdapter
import com.soltelor.zhagen.meiqi.feature.meiqi.ui.MeiQiStoryActivity
import com.soltelor.zhagen.meiqi.feature.meiqi.ui.PublishMeiQiStoryActivity
import com.soltelor.zhagen.meiqi.feature.personal.contract.MeiQiListContract
import com.soltelor.zhagen.meiqi.feature.personal.presenter.StoryPresenter
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.MeiQiListBean
import com.raltetia.baselib.base.BaseActivity
import com.raltetia.baselib.state.StateView
import com.raltetia.baselib.state.StateHost
import com.raltetia.baselib.utils.ActivityDateUtils
import kotlinx.android.synthetic.main.activity_mystory.*

/**
 * 我的故事
 */
class MyStoryActivity : BaseActivity(), MeiQiListContract.MeiQiListView {

    companion object {
        /**
         * Request code for the publish screen; onActivityResult reloads only when this code comes
         * back together with MeiQiStoryActivity's result code.
         */
        val REQUEST_CODE = 100
    }

    private lateinit var myStoryPresenterImp: StoryPresenter

    private lateinit var meiqiStoryMoreAdapter: MeiqiStoryMoreAdapter
    private lateinit var data: ArrayList<MeiQiListBean.DataBean.StoryListBean>
    // Index into data of the last long-pressed row, -1 until one happens; onStoryDeleted removes
    // the row at this index.
    private var selectedPosition = -1

    //从1开始
    private var currentPage = 1

    override fun getStateHost(): StateHost {
        return stateView()
    }

    /**
     * 获取状态视图
     */
    fun stateView(): StateView {
        return layout_list_sv
    }

    override fun initView() {
        var srl = findViewById<SwipeRefreshLayout>(R.id.fragment_flea_sr)
        srl.isEnabled = false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mystory
    }

    override fun initExtra() {
        super.initExtra()
        // Order matters: the adapter must exist before the listeners attach to it, and the
        // presenter comes last because creating it starts the first load.
        initTitleBar()
        initRecyclerView()
        setupListeners()
        initPresenter()
    }

    private fun initPresenter() {
        myStoryPresenterImp = StoryPresenter(this)
        loadFirstPage()
    }


    /**
     * 设置监听
     */
    private fun setupListeners() {
        //长按删除
        meiqiStoryMoreAdapter.setOnItemLongClickListener { adapter, view, position ->
            selectedPosition = position
            // This only asks the presenter to confirm. The row is removed later in onStoryDeleted,
            // using the selectedPosition recorded here.
            myStoryPresenterImp.confirmDeleteStory(data[position].story_id)
            true
        }
        //跳转
        meiqiStoryMoreAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            val bundleBean = BundleBean()
            bundleBean.story_id = data[position].story_id
            bundleBean.where_from_web = AppConstants.BundleKeys.storyDetail()
            bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bundleBean)
            ActivityDateUtils.startActivityWithBundle(this, WebViewNoRightActivity::class.java, bundle)
        }
        //重试
        stateView().setOnRetry { loadFirstPage() }
        //加载更多
        meiqiStoryMoreAdapter.setOnLoadMoreListener({ myStoryPresenterImp.loadStories(currentPage, true) }, layout_list_rv)
        //返回
        layout_titleBar_publish_back.setOnClickListener { finish() }
        //发布
        layout_titleBar_publish_tvRight.setOnClickListener {
            ActivityDateUtils.startActivityForResult(this, PublishMeiQiStoryActivity::class.java, REQUEST_CODE)
        }
    }

    /**
     * 初始化适配器
     */
    private fun initRecyclerView() {
        data = ArrayList()
        meiqiStoryMoreAdapter = MeiqiStoryMoreAdapter(null)
        layout_list_rv.adapter = meiqiStoryMoreAdapter
    }


    private fun initTitleBar() {
        layout_titleBar_publish_tvCenter.text = "我的故事"
    }

    /**
     * 展示我的故事列表
     */
    override fun showMeiQiList(myStoryListBean: MeiQiListBean, isLoadMore: Boolean) {
        if (isLoadMore) {
            meiqiStoryMoreAdapter.loadMoreComplete()
        }
        // After loadFirstPage the list is empty, so a first page holds only the new rows; on load
        // more the new rows are added after the earlier ones.
        data.addAll(myStoryListBean.data.storyList)
        // The empty view shows only when no rows exist at all; this returns before currentPage
        // moves, so the same page is requested next time.
        if (data.size == 0) {
            stateView().showEmpty()
            return
        }
        if (myStoryListBean.data.fileUserUrlDomain != null) {
            meiqiStoryMoreAdapter.setBaseUrl(myStoryListBean.data.fileUserUrlDomain)
        }
        stateView().showContent()
        meiqiStoryMoreAdapter.setNewData(data)
        //判断是否要继续加载
        if (myStoryListBean.data.size > myStoryListBean.data.storyList.size) {
            meiqiStoryMoreAdapter.loadMoreEnd()
        }
        // After page 1 this becomes 2, which the load more listener sends next.
        currentPage++
    }

    /**
     * 加载更多失败
     */
    override fun onLoadMoreFailed() {
        // currentPage is left unchanged, so the next load more attempt requests the same page
        // again.
        meiqiStoryMoreAdapter.loadMoreFail()
    }

    /**
     * 删除成功，移除条目并重新加载
     */
    override fun onStoryDeleted() {
        // Removes the row picked by the long press and redraws, then loadFirstPage clears the list
        // and fetches page 1 again.
        data.remove(data[selectedPosition])
        meiqiStoryMoreAdapter.notifyDataSetChanged()
        loadFirstPage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && resultCode == MeiQiStoryActivity.getResultCode()) {
            loadFirstPage()
        }
    }

    private fun loadFirstPage() {
        currentPage = 1
        // Clearing before the request keeps showMeiQiList from appending the new first page onto
        // old rows.
        data.clear()
        myStoryPresenterImp.loadStories(currentPage, false)
    }
}
