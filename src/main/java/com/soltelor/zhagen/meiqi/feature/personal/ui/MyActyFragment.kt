/*
 * Shows a paged list of the user's activities for one type taken from the fragment arguments, and
 * opens a web detail page or a group chat from it. initView reads the type and wires the list,
 * click handlers and presenter, and loadData asks the presenter for the first page. The presenter
 * answers through showMyActy, onLoadMoreFailed and showChat. The data list and page counter are
 * shared by the load callbacks and the click handlers. A first load resets both, and each
 * non-empty page appends rows and advances the counter.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.base.BaseCommonListFragment
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.im.ui.ChatActivity
import com.soltelor.zhagen.meiqi.feature.personal.contract.MyActyContract
import com.soltelor.zhagen.meiqi.feature.personal.dapter.MyActyAdapter
import com.soltelor.zhagen.meiqi.feature.personal.presenter.MyActivityPresenter
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.JoinChatBean
import com.soltelor.zhagen.meiqi.model.MyActyBean
import com.soltelor.zhagen.meiqi.widget.WrapContentLinearLayoutManager
import com.raltetia.baselib.base.BaseFragment
import com.raltetia.baselib.utils.ActivityDateUtils
import java.util.ArrayList
import kotlinx.android.synthetic.main.layout_list.*

class MyActyFragment : BaseCommonListFragment(), MyActyContract.MyActyView {

    private lateinit var myAllActyAdapter: MyActyAdapter
    private var type = TYPE_ALL
    private var page = 1
    private lateinit var myActyPresenterImp: MyActivityPresenter
    private lateinit var data: ArrayList<MyActyBean.DataBean.JoinListBean>


    private var hasMore: Boolean = false
    private val backgroundColor = R.color._F6F6F6

    override fun getBackgroundColor() = backgroundColor

    override fun isSwipeEnabled() = hasMore

    override fun initView(view: View) {
        initArguments()
        initRecyclerView()
        initListeners()
        initPresenter()
    }

    override fun loadData() {
        loadFirstPage()
    }

    private fun initPresenter() {
        myActyPresenterImp = MyActivityPresenter(this)
    }

    private fun initArguments() {
        // The !! throws if the fragment was built without arguments, which newInstance always
        // supplies.
        type = arguments!!.getInt(BaseFragment.paramsKey)
    }

    private fun initRecyclerView() {
        // Click handlers index this list by adapter position, so it has to hold the same rows, in
        // the same order, as the adapter.
        data = arrayListOf()
        myAllActyAdapter = MyActyAdapter(null)
        layout_list_rv.layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        layout_list_rv.adapter = myAllActyAdapter
    }

    private fun initListeners() {
        // Tapping a row opens the web detail page for that row's activity_id, flagged with the
        // sign-detail source key.
        myAllActyAdapter.setOnItemClickListener { adapter, _, position ->
            var bundle = Bundle()
            var bundleBean = BundleBean()
            bundleBean.where_from_web = AppConstants.BundleKeys.signDetail()
            bundleBean.activity_id = data[position].activity_id
            bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bundleBean)
            ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)

        }
        // A child-view tap only asks the presenter for chat info, and the chat screen opens later
        // in showChat.
        myAllActyAdapter.setOnItemChildClickListener { adapter, view, position ->
            var activityId = data[position].activity_id
            myActyPresenterImp.loadChatInfo(activityId)
        }
        // Load-more sends the current page with the flag set to true. showMyActy has already
        // advanced the counter, so after page 1 loads this requests page 2.
        myAllActyAdapter.setOnLoadMoreListener({ myActyPresenterImp.loadMyActivities(type, page, true) }, layout_list_rv)
        layout_list_sv.setOnRetry { loadFirstPage() }
    }

    private fun loadFirstPage() {
        page = 1
        // Clearing before the request means the first response replaces old rows instead of
        // appending to them.
        data.clear()
        myActyPresenterImp.loadMyActivities(type, page, false)
    }


    override fun onLoadMoreFailed() {
        myAllActyAdapter.loadMoreFail()
    }

    override fun showMyActy(myActyBean: MyActyBean) {
        myAllActyAdapter.loadMoreComplete()
        myActyBean.data?.fileUserUrlDomain?.let {
            myAllActyAdapter.setBaseUrl(it)
        }
        // Rows pile up across pages, and setNewData is handed the whole accumulated list each
        // time.
        data.addAll(myActyBean.data.joinList)
        // The list is empty here only if nothing has loaded since the last reset. The empty view
        // is shown and the method returns before page++ and before the end-of-list check.
        if (data.size == 0) {
            layout_list_sv.showEmpty()
            return
        } else {
            myAllActyAdapter.setNewData(data)
        }
        // a page shorter than the page size is the last one
        if (myActyBean.data.joinList.size < myActyBean.data.size) {
            // For example, with a size of 10 and 7 rows returned, the list is marked as finished.
            myAllActyAdapter.loadMoreEnd()
        }
        // The counter advances even on the last page.
        page++

    }

    override fun showChat(joinChatBean: JoinChatBean) {
        var bundle = Bundle()
        // The group id goes under the "userId" key, paired with the group chat type.
        bundle.putString("userId", joinChatBean.data.chatGroupId)
        bundle.putInt("chatType", ChatActivity.CHATTYPE_GROUP)
        ActivityDateUtils.startActivityWithBundle(context, ChatActivity::class.java, bundle)
    }


    companion object {
        /**
         * Type codes are stored by newInstance and passed unchanged to the presenter.
         */
        val TYPE_ALL = 0
        val TYPE_ONGOING = 1
        val TYPE_FINISHED = 2
        val TYPE_CANCELLED = 3

        /**
         * The type is stored under BaseFragment.paramsKey, and initArguments reads it back.
         */
        fun newInstance(type: Int): MyActyFragment {
            val args = Bundle()
            args.putInt(BaseFragment.paramsKey, type)
            val fragment = MyActyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
