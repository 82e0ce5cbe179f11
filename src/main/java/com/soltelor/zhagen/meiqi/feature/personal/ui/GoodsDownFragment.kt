/*
 * Lists the user's off-shelf goods in a paged RecyclerView with actions to edit, delete, or open
 * an item's details. loadData builds the adapter, listeners and presenter. Each onVisible clears
 * goodsData and requests page 1, while scrolling to the end requests the current page.
 * GoodsDownPresenter answers through showGoodsDown, which appends the batch, gives the whole list
 * to the adapter and advances page, or through onGoodsDeleted, which drops the chosen row and
 * reloads from page 1. All click handlers index goodsData by adapter position.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.os.Bundle
import android.view.View

import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.base.BaseCommonListFragment
import com.soltelor.zhagen.meiqi.feature.flea.ui.PublishFleaActivity
import com.soltelor.zhagen.meiqi.feature.personal.contract.GoodsDownContract
import com.soltelor.zhagen.meiqi.feature.personal.dapter.GoodsDownAdapter
import com.soltelor.zhagen.meiqi.feature.personal.presenter.GoodsDownPresenter
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.GoodsUpBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raltetia.baselib.base.BaseFragment
import com.raltetia.baselib.utils.ActivityDateUtils
import kotlinx.android.synthetic.main.layout_list.*

class GoodsDownFragment : BaseCommonListFragment(),
        GoodsDownContract.GoodsDownView {
    override fun getBackgroundColor() = R.color._F6F6F6

    private lateinit var goodsDownPresenter: GoodsDownPresenter

    // Holds every batch loaded since the last reset; setNewData hands this list to the adapter,
    // and click handlers read market_id from it by position.
    private lateinit var goodsData: ArrayList<GoodsUpBean.DataBean.GoodsListBean>

    // Read by isSwipeEnabled; it stays false within this class.
    private var loadEnabled = false

    override fun initView(view: View) {


    }
    override fun isSwipeEnabled() = loadEnabled


    // The order matters: initListeners registers on the adapter, so initAdapter has to create it
    // first.
    override fun loadData() {
        initAdapter()
        initListeners()
        initPresenter()
    }

    private fun initAdapter() {
        goodsData = ArrayList()
        // The adapter starts empty; showGoodsDown fills it through setNewData.
        adapter = GoodsDownAdapter(null)
        layout_list_rv.adapter = adapter
    }

    private fun initPresenter() {
        goodsDownPresenter = GoodsDownPresenter(this)
    }

    private lateinit var adapter: GoodsDownAdapter
    // The next page to request: it starts at 1, is increased by each non-empty showGoodsDown, and
    // is reset by onVisible.
    private var page = 1

    override fun onVisible() {
        // Resets paging: showGoodsDown appends to goodsData, so it must be emptied and page set back
        // to 1 before the first batch.
        goodsData.clear()
        page = 1
        goodsDownPresenter.loadGoods(page, false)
    }

    private fun initListeners() {
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
            /** 修改商品 */
                R.id.item_goods_down_tv_modify -> {
                    val bundle = Bundle()
                    val bundleBean = BundleBean()
                    bundleBean.hasData = true
                    bundleBean.goods_id = goodsData[position].market_id
                    bundle.putSerializable(
                            AppConstants.BundleKeys.bundleKey(),
                            bundleBean)
                    ActivityDateUtils.startActivityWithBundle(
                            context, PublishFleaActivity::class.java, bundle)
                }
            /** 删除商品 */
                R.id.item_goods_down_tv_delete -> {
                    // Stored so onGoodsDeleted can remove this row once the delete succeeds.
                    selectedPosition = position
                    val marketId = goodsData[position].market_id
                    goodsDownPresenter.deleteGoods(marketId)
                }
            }

        }
        //条目点击
        adapter.setOnItemClickListener { _, _, position ->

            val dataBean = this.goodsData[position]

            val bundle = Bundle()
            val bundleBean = BundleBean()
            bundleBean.goods_id =  dataBean.market_id
            bundleBean.where_from_web = AppConstants.BundleKeys.fromDownList()
            bundle.putSerializable(AppConstants.BundleKeys.bundleKey(),bundleBean)
            // Started for a result with REQUEST_DOWN, and where_from_web set to the down list, so
            // GoodsDetailsActivity shows its delete and edit actions.
            ActivityDateUtils.startActivityForResultWithBundle(
                    this.context,
                    GoodsDetailsActivity::class.java,
                    MyGoodsActivity.REQUEST_DOWN,
                    bundle)

        }

        //上拉加载数据
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // true marks this as a load-more request; page already points past the last batch
            // shown.
            goodsDownPresenter.loadGoods(page, true)
        }, layout_list_rv)

        //状态提示点击之后重新加载
        layout_list_sv.setOnRetry {
            // Retry runs the full reset in onVisible rather than a load-more.
            onVisible()
        }
    }

    override fun onLoadMoreFailed() {
        adapter.loadMoreFail()
    }

    //待删除的position
    private var selectedPosition = -1

    override fun showGoodsDown(goodsUpBean: GoodsUpBean) {
        // Ends the adapter's load-more state before the new rows are added.
        adapter.loadMoreComplete()

        this.goodsData.addAll(goodsUpBean.data.goodsList)
        // The accumulated list is checked, so the empty view appears only when nothing has been
        // loaded since the last reset.
        if (goodsData.size == 0) {
            layout_list_sv.showEmpty()
        } else {
            val baseUrl = goodsUpBean.data.fileUserUrlDomain
            if (baseUrl != null)
                adapter.setBaseUrl(baseUrl)
            adapter.setNewData(goodsData)
            // For example, data.size 20 with a goodsList of 5 ends load-more; when the two are
            // equal, further loads stay enabled.
            if (goodsUpBean.data.size > goodsUpBean.data.goodsList.size) {
                adapter.loadMoreEnd()
            }
            // page advances only when the list is non-empty, so an empty result repeats the same
            // page next time.
            page++
        }
    }

    override fun onGoodsDeleted() {
        // The row is removed right away; onVisible then clears goodsData and reloads from page 1,
        // so the list matches the server again.
        adapter.remove(selectedPosition)

        onVisible()

    }


    // newInstance stores param in the arguments under BaseFragment.paramsKey.
    companion object Factory {
        fun newInstance(param: String): GoodsDownFragment {
            val fragment = GoodsDownFragment()
            val args = Bundle()
            args.putString(BaseFragment.paramsKey, param)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
