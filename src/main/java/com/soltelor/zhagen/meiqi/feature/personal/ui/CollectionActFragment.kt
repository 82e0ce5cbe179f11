/*
 * Shows a paged list of the user's collected activities. loadData builds the list and adapter,
 * wires the listeners, then creates the presenter and requests page 1. The presenter answers
 * through showCollections, onLoadMoreFailed and onCollectionCancelled. The list in data backs the
 * adapter: showCollections appends to it and advances page, while reloadData clears it and starts
 * again from page 1. initRecyclerView must run before bindListeners and reloadData, because both
 * use the lateinit adapter and list it creates.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.base.BaseCommonListFragment
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.feature.active.ui.ActyDetailsActivity
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.personal.contract.CollectionActyContract
import com.soltelor.zhagen.meiqi.feature.personal.dapter.ActyCollectionAdapter
import com.soltelor.zhagen.meiqi.feature.personal.presenter.CollectionActPresenter
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.CollectionActyListBean
import com.soltelor.zhagen.meiqi.widget.WrapContentLinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raltetia.baselib.utils.ActivityDateUtils
import kotlinx.android.synthetic.main.layout_list.*

class CollectionActFragment : BaseCommonListFragment(), CollectionActyContract.CollectionActyView {


    private lateinit var collectionActPresenterImp: CollectionActPresenter
    private val bgColor = R.color._F6F6F6
    override fun getBackgroundColor(): Int = bgColor
    private lateinit var actyCollectionAdapter: ActyCollectionAdapter


    override fun isSwipeEnabled(): Boolean = false

    /**列表数据*/
    private lateinit var data: ArrayList<CollectionActyListBean.DataBean.CollectListBean>
    // The next page to request; it starts at 1 and goes up by one after each batch that leaves the
    // list non-empty.
    private var page: Int = 1

    // Index of the last long-pressed row, -1 until one is pressed; onCollectionCancelled reads it.
    private var selectedPosition: Int = -1


    override fun loadData() {
        initRecyclerView()
        bindListeners()
        initPresenter()
    }

    private fun initPresenter() {
        collectionActPresenterImp = CollectionActPresenter(this)
        reloadData()
    }

    // Empties the list and resets to page 1 before asking for the first page; the false flag marks
    // a fresh load, while load-more passes true.
    fun reloadData() {
        data.clear()
        page = 1
        collectionActPresenterImp.loadCollections(page, false)
    }

    private fun bindListeners() {
        actyCollectionAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = data[position]
            val bundle = Bundle()
            val bundleBean = BundleBean()
            bundleBean.activity_id = bean.activity_id
            bundleBean.chat_id = bean.chat_group_id
            bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bundleBean)
            // Opens the activity details for a result, using this fragment's request code of 100.
            ActivityDateUtils.startActivityForResultWithBundle(context, ActyDetailsActivity::class.java, requestCode(), bundle)
        }

        actyCollectionAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (checkLogin() && data[position].join_status == 3) {
                val bundle = Bundle()
                val bundleBean = BundleBean()
                bundleBean.where_from_web = AppConstants.BundleKeys.activitySign()
                bundleBean.activity_id = data[position].activity_id
                bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bundleBean)
                ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
            }
        }

        // A long press sends the removal request immediately and records the row for the callback;
        // returning true consumes the press.
        actyCollectionAdapter.setOnItemLongClickListener { adapter, view, position ->
            selectedPosition = position
            val collection = data[position]
            collectionActPresenterImp.removeCollection(collection.activity_id)
            return@setOnItemLongClickListener true
        }
        actyCollectionAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {

            // Requests the current page, which the last showCollections has already advanced.
            collectionActPresenterImp.loadCollections(page, true)
        }, layout_list_rv)
        layout_list_sv.setOnRetry {
            reloadData()
        }
    }

    override fun onLoadMoreFailed() {

        actyCollectionAdapter.loadMoreFail()
    }

    override fun showCollections(it: CollectionActyListBean) {
        // New items are appended before the size check. The empty view therefore shows only when
        // the whole list is empty, for example when page 1 returns nothing, and page is not
        // advanced then.
        data.addAll(it.data.collectList)
        if (data.size == 0) {
            layout_list_sv.showEmpty()
            return
        }
        val fileUrlDomain = it.data.fileUrlDomain
        if (fileUrlDomain != null) {
            actyCollectionAdapter.setBaseUrl(fileUrlDomain)
        }
        actyCollectionAdapter.setNewData(data)
        //真是数据和应该得到的数据对比
        if (it.data.size > it.data.collectList.size) {
            actyCollectionAdapter.loadMoreEnd()
        }
        page++

    }

    override fun onCollectionCancelled() {
        // Drops the remembered row for an immediate update, then reloadData clears the list and
        // fetches page 1 again.
        data.remove(data[selectedPosition])
        actyCollectionAdapter.notifyDataSetChanged()
        reloadData()
    }


    private fun initRecyclerView() {
        data = ArrayList()
        actyCollectionAdapter = ActyCollectionAdapter(null)
        layout_list_rv.layoutManager = WrapContentLinearLayoutManager(context, LinearLayout.VERTICAL, false)
        layout_list_rv.adapter = actyCollectionAdapter

    }


    override fun initView(view: View) {

    }


    companion object {

        /**
         * Request code of 100, used by requestCode() when opening activity details.
         */
        private val REQUEST_CODE = 100
        //获取 大活动的请求码
        fun requestCode(): Int {
            return REQUEST_CODE
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
