/*
 * Shows a paged list of the user's favourited flea-market goods inside a common list fragment.
 * loadData creates the list and adapter, wires the click, long-press, load-more and retry
 * listeners, then creates the presenter and requests the first page. The presenter reports back
 * through showFleas, onLoadMoreFailed and onCollectionCancelled, which all work on the shared
 * goodsData list and the page counter. A long press cancels a favourite through the presenter and
 * then reloads from page one.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.os.Bundle
import android.view.View
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.base.BaseCommonListFragment
import com.soltelor.zhagen.meiqi.feature.flea.adapter.FleaAdapter
import com.soltelor.zhagen.meiqi.feature.flea.ui.FleaDetailsActivity
import com.soltelor.zhagen.meiqi.feature.personal.contract.FleaListContract
import com.soltelor.zhagen.meiqi.feature.personal.presenter.CollectionGoodsPresenter
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.FleaListBean
import com.soltelor.zhagen.meiqi.model.FleaListBean.DataBean.GoodsListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raltetia.baselib.utils.ActivityDateUtils
import kotlinx.android.synthetic.main.layout_list.*

class CollectionGoodsFragment : BaseCommonListFragment(), FleaListContract.FleaListView {

    override fun getBackgroundColor() = R.color._F6F6F6

    /**
     * 收藏商品适配器
     */
    private lateinit var fleaAdapter: FleaAdapter
    /**
     * 加载列表标志
     */
    override fun isSwipeEnabled() = false
    /**
     * 加载列表数据
     */
    private lateinit var goodsData: ArrayList<GoodsListBean>
    /**
     * 页数
     */
    private var page = 1
    /**
     * 选中的Item的位置
     */
    private var selectedPosition = -1
    /**
     * P层
     */
    private lateinit var collectionGoodsPresenterImp: CollectionGoodsPresenter

    override fun initView(view: View) {
    }

    // Order matters here: initAdapter creates goodsData and fleaAdapter, which the listeners and
    // refreshData use, so calling those first would hit an uninitialized lateinit property.
    override fun loadData() {
        initAdapter()
        initListeners()
        initPresenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun initPresenter(){
        collectionGoodsPresenterImp = CollectionGoodsPresenter(this)
        refreshData()
    }
    // Restarts paging by dropping cached items, resetting page to 1 and asking for the first page
    // with false, whereas load-more passes true; both the retry view and the hosting activity call
    // this.
    fun refreshData() {
        goodsData.clear()
        page = 1
        collectionGoodsPresenterImp.loadGoods(page,false)
    }

    private fun initListeners() {
        //item的点击监听事件
        fleaAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val bean = goodsData[position]
            // The item's market_id travels as goods_id and chatUser as chat_id inside a
            // serializable BundleBean, and requestCode lets the hosting activity recognise the
            // return.
            val bundle = Bundle()
            val beanBundle = BundleBean()
            beanBundle.goods_id = bean.market_id
            beanBundle.chat_id = bean.chatUser
            bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), beanBundle)
            ActivityDateUtils.startActivityForResultWithBundle(context, FleaDetailsActivity::class.java, requestCode, bundle)
        }
        //item的长按事件
        fleaAdapter.onItemLongClickListener = BaseQuickAdapter.OnItemLongClickListener { adapter, view, position ->
            selectedPosition = position
            // The favourite is cancelled at once, and selectedPosition is stored so
            // onCollectionCancelled knows which row to drop; returning true consumes the long
            // press.
            val marketId = goodsData[position].market_id
            collectionGoodsPresenterImp.cancelCollection(marketId)
            true
        }
        //上拉加载更多
        fleaAdapter.setOnLoadMoreListener({
            // page already points at the next unloaded page because showFleas increments it after
            // each delivered page.
            collectionGoodsPresenterImp.loadGoods(page, true)
        }, layout_list_rv)
        //重新请求数据监听事件
        layout_list_sv.setOnRetry { refreshData() }
    }

    override fun onLoadMoreFailed() {
        fleaAdapter.loadMoreFail()
    }

    // Items are appended, so the empty check covers the accumulated total and shows the empty
    // state only when nothing has loaded at all.
    override fun showFleas(it: FleaListBean) {
        goodsData.addAll(it.data.goodsList)
        if (goodsData.size == 0) { //有无数据显示
            layout_list_sv.showEmpty()
            return
        }
        val fleaDomain = it.data.fileUserUrlDomain
        fleaAdapter.setFileUserUrlDomain(fleaDomain)
        fleaAdapter.setNewData(goodsData)
        // For example, data.size 10 with 4 goods in this page calls loadMoreEnd and stops further
        // load-more requests.
        if (it.data.size > it.data.goodsList.size) {
            fleaAdapter.loadMoreEnd()
        }
        // After the first page arrives, page becomes 2, so the next load-more asks for page 2.
        page++
    }

    // Drops the long-pressed row and then reloads the list from page 1.
    override fun onCollectionCancelled() {
        goodsData.remove(goodsData[selectedPosition])
        fleaAdapter.notifyDataSetChanged()
        refreshData()
    }

    private fun initAdapter() {
        goodsData = ArrayList()
        fleaAdapter = FleaAdapter(null)
        layout_list_rv.setHasFixedSize(true)
        layout_list_rv.adapter = fleaAdapter
    }

    companion object {
        /**
         * Serves both as the request code when opening the details screen and as the result code
         * the hosting activity compares against.
         */
        val requestCode = 200
    }
}
