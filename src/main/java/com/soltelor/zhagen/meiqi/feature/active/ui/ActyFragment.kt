/*
 * Shows a paged list of activities of one type, with a banner header that can be hidden, and sends
 * taps to detail screens. Initial load, retry and pull-to-refresh reset page to 1 and ask
 * ActivityListPresenter for data. The presenter answers through showActivity, showJoinResult or
 * onLoadFailed. showActivity appends to listData, a list the adapter also holds, and advances page
 * after each non-empty result, so load-more asks for the next page. Banner and item taps put a
 * BundleBean under BundleKeys.bundleKey() and start the matching screen.
 */
package com.soltelor.zhagen.meiqi.feature.active.ui

import android.os.Bundle
import android.view.View
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.base.BaseCommonListFragment
import com.soltelor.zhagen.meiqi.common.BannerImageLoader
import com.soltelor.zhagen.meiqi.constant.AppConstants.BundleKeys
import com.soltelor.zhagen.meiqi.feature.active.adapter.ActyAdapter
import com.soltelor.zhagen.meiqi.feature.active.contract.ActivityContract
import com.soltelor.zhagen.meiqi.feature.active.presenter.ActivityListPresenter
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.flea.ui.FleaDetailsActivity
import com.soltelor.zhagen.meiqi.model.ActivityBean
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.JoinStatusBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raltetia.baselib.utils.ActivityDateUtils.startActivityWithBundle
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.fragment_flea.*
import kotlinx.android.synthetic.main.layout_list.*

/**
 * 活动 列表
 */
class ActyFragment : BaseCommonListFragment(), ActivityContract.ActivityView {
  companion object {
    val TYPE_LATEST = 1

    val TYPE_HOT = 2

    /**
     * Stores the type under paramsKey, which readArguments reads back during initView; callers
     * pass TYPE_LATEST or TYPE_HOT.
     */
    fun newInstance(type: Int): ActyFragment {
      val fragment = ActyFragment()
      val bundle = Bundle()
      bundle.putInt(paramsKey, type)
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun getBackgroundColor() = R.color._F6F6F6

  /**
   * 页号
   */
  private var page = 1
  /**
   * 活动类型
   */
  private var type = TYPE_LATEST

  /**
   * 列表
   */
  private lateinit var listData: ArrayList<ActivityBean.DataBean.ActivityListBean>
  /**
   * 适配器
   */
  private lateinit var adapter: ActyAdapter

  // Created in initPresenter; because it is lateinit, any load before initView runs fails.
  private lateinit var presenter: ActivityListPresenter

  /**
   * banner header
   */
  private lateinit var bannerHeader: View
  /**
   * banner
   */
  private lateinit var bannerView: Banner
  /**
   * banner 数据
   */
  private lateinit var bannerList: List<ActivityBean.DataBean.ActivityBannerBean>

  // Unlike refreshData, this keeps the current items on screen; they are cleared later in
  // showActivity when its refresh flag is set.
  override fun onListRefresh() {
    //下拉刷新
    fragment_flea_sr.isRefreshing = true
    page = 1
    presenter.loadActivities(type, page, true, false)
  }

  // Depends on initView having run already, because refreshData uses the lateinit listData and
  // presenter.
  override fun loadData() {
    refreshData()
  }

  // The listeners call the presenter only when they fire later, so creating the presenter after
  // setListeners is enough.
  override fun initView(view: View) {
    readArguments() //读取参数
    setupRecyclerView()
    setListeners()
    initPresenter()
  }

  private fun readArguments() {
    //读取参数
    type = arguments?.getInt(paramsKey)!!
  }

  // Turns off any refresh indicator still showing when the fragment becomes visible again.
  override fun onResume() {
    super.onResume()
    if (fragment_flea_sr.isRefreshing) {
      fragment_flea_sr.isRefreshing = false
    }
  }

  /**
   * 初始化RecyclerView
   */
  private fun setupRecyclerView() {
    // The adapter keeps this same list object, so the clear and addAll calls made later change
    // what it shows.
    listData = java.util.ArrayList()
    adapter = ActyAdapter(listData)
    //初始化头Banner
    bannerHeader = layoutInflater.inflate(R.layout.layout_banner_header, null)
    bannerView = bannerHeader.findViewById(R.id.fragmentcenterRight_top_banner)
    adapter.addHeaderView(bannerHeader)
    layout_list_rv.adapter = adapter
  }

  /**
   * 添加监听器
   */
  private fun setListeners() {
    adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
      override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        //跳转详情
        if (listData.size > 0) {
          val bean = listData[i]
          val bundle = Bundle()
          val bundleBean = BundleBean()
          bundleBean.activity_id = bean.activity_id
          bundle.putSerializable(BundleKeys.bundleKey(), bundleBean)
          startActivityWithBundle(context, ActyDetailsActivity::class.java, bundle)
        }
      }
    }

    adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
      override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        //查询参加状态
        if (checkLogin()) {
          presenter.loadJoinStatus(listData[i].activity_id)
        }
      }
    }

    adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
      override fun onLoadMoreRequested() {
        // The previous successful showActivity has already advanced page; for example, after page
        // 1 loads, page is 2 and page 2 is requested here.
        presenter.loadActivities(type, page, false, true)
      }
    }, layout_list_rv)

    layout_list_sv.setOnRetry {
      refreshData()
    }

    //头部Banner点击事件
    bannerView.setOnBannerListener(object : OnBannerListener {
      override fun OnBannerClick(i: Int) {
        //1 webview 详情  2 活动 3 话题 4 隐居
        val bannerType = bannerList[i].type
        val bundle = Bundle()
        val bean = BundleBean()
        when (bannerType) {
          1 -> {
            bean.url = bannerList[i].content
            bundle.putSerializable(BundleKeys.bundleKey(), bean)
            startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
          }
          2 -> {
            bean.activity_id = bannerList[i].content
            bundle.putSerializable(BundleKeys.bundleKey(), bean)
            startActivityWithBundle(context, ActyDetailsActivity::class.java, bundle)
          }
          3 -> {
            bean.where_from_web = BundleKeys.topicDetail()
            bean.topics_id = bannerList[i].content
            bundle.putSerializable(BundleKeys.bundleKey(), bean)
            startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
          }
          4 -> {
            bean.where_from_web = BundleKeys.houseDetail()
            bean.house_popular_id = bannerList[i].content
            bundle.putSerializable(BundleKeys.bundleKey(), bean)
            startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
          }
          5 -> {
            bean.where_from_web = BundleKeys.storyDetail()
            bean.story_id = bannerList[i].content
            bundle.putSerializable(BundleKeys.bundleKey(), bean)
            startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
          }
          6 -> {
            bean.goods_id = bannerList[i].content
            // Only type 6 also forwards the banner's member_id, as chat_id.
            bean.chat_id = bannerList[i].member_id
            bundle.putSerializable(BundleKeys.bundleKey(), bean)
            startActivityWithBundle(context, FleaDetailsActivity::class.java, bundle)
          }
        }
      }
    })
  }

  // Clears the items at once, unlike onListRefresh; the initial load and the retry button use this
  // path.
  private fun refreshData() {
    page = 1
    listData.clear()
    presenter.loadActivities(type, page, false, false)
  }

  private fun initPresenter() {
    presenter = ActivityListPresenter(this)
  }

  override fun showJoinResult(joinStatusBean: JoinStatusBean, activityId: String) {
    //跳转H5查看详情
    val bundle = Bundle()
    val bean = BundleBean()
    // Status 3 or 4 opens the sign detail page; any other status opens the signup page.
    if (joinStatusBean.data.join_status == 3 || joinStatusBean.data.join_status == 4) {
      bean.where_from_web = BundleKeys.signDetail()
    } else {
      bean.where_from_web = BundleKeys.activitySign()
    }
    bean.activity_id = activityId
    bundle.putSerializable(BundleKeys.bundleKey(), bean)
    startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
  }

  override fun showActivity(data: ActivityBean, refresh: Boolean) {
    //刷新
    if (refresh) {
      listData.clear()
      fragment_flea_sr.isRefreshing = false
    }

    adapter.loadMoreComplete()

    //添加 domain
    data.data?.fileUrlDomain?.let {
      adapter.setBaseUrl(it)
    }
    //banner
    if (data.data.activityBanner?.isNotEmpty() == true) {
      bannerHeader.visibility = View.VISIBLE
      bannerList = data.data.activityBanner //banner 列表
      //显示banner列表
      val list = java.util.ArrayList<String>()
      data.data.activityBanner[0].picture?.let {
        list.add(data.data.fileUrlDomain + it)
        bannerView.setImages(list).setImageLoader(BannerImageLoader()).start()
      }
    } else {
      bannerHeader.visibility = View.GONE
    }
    listData.addAll(data.data.activityList)
    // Emptiness is checked on the whole accumulated list, so an empty load-more page after earlier
    // data does not show the empty view.
    if (listData.size == 0) {
      layout_list_sv.showEmpty()
    } else {
      adapter.setNewData(listData)
      // Ends load-more when the page comes back short; for example, 7 items against a size of 10
      // ends it, while 10 of 10 leaves it open.
      if (data.data.activityList.size < data.data.size) {
        adapter.loadMoreEnd()
      }
      // Advances on every result that leaves listData non-empty, including an empty load-more page
      // added to existing data.
      page++
    }
  }

  override fun onLoadFailed(loadMore: Boolean) {
    // Only load-more failures mark the load-more footer as failed; the refresh spinner is stopped
    // in every case.
    if (loadMore) {
      adapter.loadMoreFail()
    }
    fragment_flea_sr.isRefreshing = false
  }
}
