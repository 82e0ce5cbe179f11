/*
 * Shows the user's on-sale goods as a paged list, lets them take an item off the shelf and opens
 * an item's details. Control runs from refresh through the presenter's loadGoods to showGoodsUp,
 * which appends each page to data, hands it to the adapter and advances page. Load-more reuses the
 * same page counter, so refresh must reset it together with clearing data. Taking an item off the
 * shelf remembers its row, waits for the presenter's onGoodsTakenOff callback, then removes the
 * row and reloads from page 1.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.os.Bundle
import android.view.View

import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.base.BaseCommonListFragment
import com.soltelor.zhagen.meiqi.feature.personal.contract.GoodsUpContract
import com.soltelor.zhagen.meiqi.feature.personal.dapter.GoodsUpAdapter
import com.soltelor.zhagen.meiqi.feature.personal.presenter.GoodsOffShelfPresenter
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.GoodsUpBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raltetia.baselib.base.BaseFragment
import com.raltetia.baselib.utils.ActivityDateUtils
import kotlinx.android.synthetic.main.layout_list.*

class GoodsUpFragment : BaseCommonListFragment(), GoodsUpContract.GoodsUpView {
    override fun getBackgroundColor(): Int = _backgroundColor

    private lateinit var goodsUpPresenterImp: GoodsOffShelfPresenter
    private lateinit var goodsUpAdapter: GoodsUpAdapter
    private lateinit var data: ArrayList<GoodsUpBean.DataBean.GoodsListBean>
    private var initialized = false
    private var page = 1
    private val _backgroundColor = R.color._F6F6F6
    // Row picked for taking off the shelf; -1 until a status-1 item's status view is tapped.
    private var removePosition = -1

    companion object {
        fun newInstance(param: String) = GoodsUpFragment().apply {
            arguments = Bundle().apply {
                putString(BaseFragment.paramsKey, param)
            }
        }
    }

    override fun isSwipeEnabled(): Boolean = initialized

    override fun initView(view: View) {
        initViews()
        initPresenter()
        initListeners()
    }


    override fun loadData() {
        refresh()
    }

    private fun initListeners() {
        //在售 下架
        goodsUpAdapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            when (view.id) {
                R.id.item_goods_up_tv_status -> {
                    // Only items with status 1 can be taken off the shelf; the row is remembered
                    // so onGoodsTakenOff can remove it.
                    if (data[position].status == 1) {
                        removePosition = position
                        goodsUpPresenterImp.confirmOffShelf(data[position].market_id)
                    }
                }
            }
        }
        //在售 进入详情
        goodsUpAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val bean = data[position]
            val bundle = Bundle()
            BundleBean().apply {
                goods_id = bean.market_id
                where_from_web = AppConstants.BundleKeys.fromUpList()
                goodsStatus = bean.status
            }.also { bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), it) }
            // The detail screen is started for a result with MyGoodsActivity.REQUEST_UP, and the
            // bundle carries the item's market_id, its status and where it was opened from.
            ActivityDateUtils.startActivityForResultWithBundle(context, GoodsDetailsActivity::class.java, MyGoodsActivity.REQUEST_UP, bundle)
        }

        goodsUpAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Passes true to mark a load-more request, using the page already advanced by
            // showGoodsUp.
            goodsUpPresenterImp.loadGoods(page, true)
        }, layout_list_rv)

        layout_list_sv.setOnRetry {
            refresh()
        }
    }


    /**
     * 显示在售列表
     */
    override fun showGoodsUp(goodsUpBean: GoodsUpBean) {
        goodsUpAdapter.loadMoreComplete()
        // New goods are appended to the pages already loaded, so data holds every page fetched
        // since the last refresh.
        data.addAll(goodsUpBean.data.goodsList)
        // Empty only when the list is still empty after appending, i.e. the first page returned no
        // goods; page is not advanced in that case.
        if (data.size == 0) {
            layout_list_sv.showEmpty()
        } else {
            goodsUpBean.data.fileUserUrlDomain?.apply {
                goodsUpAdapter.setBaseUrl(this)
            }
            goodsUpAdapter.setNewData(data)
            // Ends load-more when the response's size field exceeds the number of goods it
            // returned, e.g. size 20 with 12 goods listed.
            if (goodsUpBean.data.size > goodsUpBean.data.goodsList.size) {
                goodsUpAdapter.loadMoreEnd()
            }
            page++
        }
    }

    /**
     * 确认下架
     */
    override fun onGoodsTakenOff() {
        // Drops the tapped row at once, then refresh reloads the whole list from page 1.
        goodsUpAdapter.remove(removePosition)
        refresh()
    }

    override fun onLoadMoreFailed() {
        goodsUpAdapter.loadMoreFail()
    }

    private fun initPresenter() {
        goodsUpPresenterImp = GoodsOffShelfPresenter(this)
    }

    fun refresh() {
        // Clearing data and resetting page must happen before loading, otherwise the first page
        // would be appended after stale rows and later pages would be skipped.
        data.clear()
        page = 1
        goodsUpPresenterImp.loadGoods(page, false)
    }

    private fun initViews() {
        data = arrayListOf()
        goodsUpAdapter = GoodsUpAdapter(null)
        layout_list_rv.adapter = goodsUpAdapter
    }
}
