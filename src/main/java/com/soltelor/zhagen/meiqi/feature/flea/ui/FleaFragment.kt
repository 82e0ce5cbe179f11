/*
 * Lists second-hand goods one page at a time for a single list type, latest or hot, given as a
 * fragment argument, with pull-to-refresh, load-more and retry. pageNo holds the next page to
 * request: every entry point resets it to 1, and onGoodsLoaded increments it after each non-empty
 * result. goodsData gathers all loaded items and is handed whole to the adapter. setListeners
 * needs the fleaAdapter created in initView. Tapping an item opens FleaDetailsActivity with that
 * item's market id and chat user.
 */
package com.soltelor.zhagen.meiqi.feature.flea.ui

import android.os.Bundle
import android.view.View
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.base.BaseCommonListFragment
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.feature.flea.adapter.FleaAdapter
import com.soltelor.zhagen.meiqi.feature.flea.contract.FleaListContract
import com.soltelor.zhagen.meiqi.feature.flea.presenter.FleaPresenter
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.FleaListBean
import com.raltetia.baselib.base.BaseFragment
import com.raltetia.baselib.utils.ActivityDateUtils
import kotlinx.android.synthetic.main.fragment_flea.*
import kotlinx.android.synthetic.main.layout_list.*

/**
 * 跳蚤市场二手商品列表
 */
class FleaFragment : BaseCommonListFragment(), FleaListContract.FleaListView {

    // Next page to request, not the last page shown.
    private var pageNo = 1
    private var type = LATEST_TYPE
    private lateinit var goodsData: ArrayList<FleaListBean.DataBean.GoodsListBean>
    private lateinit var fleaAdapter: FleaAdapter
    private lateinit var presenter: FleaPresenter

    companion object {
        private const val LATEST_TYPE = 1
        private const val HOT_TYPE = 2
        fun getLatestType(): Int {
            return LATEST_TYPE
        }

        fun getHotType(): Int {
            return HOT_TYPE
        }

        fun newInstance(type: Int): FleaFragment {
            val args = Bundle()
            // readArguments reads this with !!, so a fragment created without these arguments
            // throws.
            args.putInt(BaseFragment.paramsKey, type)
            val fragment = FleaFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getBackgroundColor()= R.color._F6F6F6
    override fun initExtra() {
        super.initExtra()
        readArguments()
        setListeners()
        createPresenter()
    }

    private fun readArguments() {
        type = arguments!!.getInt(BaseFragment.paramsKey)
    }

    private fun createPresenter() {
        presenter = FleaPresenter(this)
    }

    override fun onListRefresh() {
        fragment_flea_sr.isRefreshing = true
        pageNo = 1
        // The trailing flags differ by entry point: true,false here, false,true for load-more, and
        // false,false for the first load and for retry.
        presenter.loadGoodsList(type, pageNo, true, false)
    }

    private fun setListeners() {

        fleaAdapter.setOnItemClickListener { _, _, position ->
            if (goodsData.size > 0) {
                val goodsListBean = goodsData[position]
                val bundle = Bundle()
                val bundleBean = BundleBean()
                bundleBean.goods_id = goodsListBean.market_id
                bundleBean.chat_id = goodsListBean.chatUser
                bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bundleBean)
                ActivityDateUtils.startActivityWithBundle(context, FleaDetailsActivity::class.java, bundle)
            }
        }
        layout_list_sv.setOnRetry {
            reloadFirstPage()
        }
        // Load-more requests pageNo, which was already advanced past the last page loaded.
        fleaAdapter.setOnLoadMoreListener({ presenter.loadGoodsList(type, pageNo, false, true) }, layout_list_rv)
    }

    private fun reloadFirstPage() {
        pageNo = 1
        // Results are appended, so retry clears the list first.
        goodsData.clear()
        presenter.loadGoodsList(type, pageNo, false, false)
    }

    override fun loadData() {
        pageNo = 1
        presenter.loadGoodsList(type, pageNo, false, false)
    }

    override fun initView(view: View) {
        goodsData = ArrayList()
        fleaAdapter = FleaAdapter(null)
        layout_list_rv.adapter = fleaAdapter
    }

    override fun onGoodsLoaded(data: FleaListBean, refresh: Boolean) {
        if (refresh) {
            // A refresh drops the old pages before page 1 is appended.
            goodsData.clear()
            fragment_flea_sr.isRefreshing = false
        }
        fleaAdapter.loadMoreComplete()
        data.data.fileUserUrlDomain?.run { fleaAdapter.setUrlDomain(this) }
        data.data.goodsList?.run { goodsData.addAll(this) }
        // With nothing loaded, it shows the empty state and returns without advancing pageNo.
        if (goodsData.size == 0) {
            layout_list_sv.showEmpty()
            return
        }
        fleaAdapter.setNewData(goodsData)
        // Fewer items returned than data.size ends load-more; for example, 7 items against 10
        // marks the last page.
        if ((data.data.goodsList?.size ?: 0) < data.data.size) {
            fleaAdapter.loadMoreEnd()
        }
        pageNo++
    }

    override fun onLoadFailed(loadMore: Boolean) {
        if (loadMore) {
            // Only a load-more failure resets the footer; the refresh spinner stops in every case.
            fleaAdapter.loadMoreFail()
        }
        fragment_flea_sr.isRefreshing = false
    }

    override fun onResume() {
        super.onResume()
        // Stops a refresh spinner that is still showing when the fragment resumes.
        if (fragment_flea_sr.isRefreshing) {
            fragment_flea_sr.isRefreshing = false
        }
    }

}
