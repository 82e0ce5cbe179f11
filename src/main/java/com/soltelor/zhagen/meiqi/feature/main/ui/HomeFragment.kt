/*
 * Builds the home screen from one presenter response: a banner carousel, top topics, selected
 * houses, a two-column story grid, a city list and a two-row message panel. loadData creates the
 * adapters first, then attaches listeners to them, then creates the presenter;
 * afterActivityCreated then asks it for data. The presenter answers through showMainData,
 * showServiceTips or showEmptyState. Every click handler builds a BundleBean, stores it under
 * AppConstants.BundleKeys.bundleKey() and opens a screen. Login and notification events from the
 * event bus reload only the message panel.
 */
package com.soltelor.zhagen.meiqi.feature.main.ui

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.event.LoginEvent
import com.soltelor.zhagen.meiqi.event.NotificationReceivedEvent as MessageEvent
import com.soltelor.zhagen.meiqi.base.BaseCommonFragment
import com.soltelor.zhagen.meiqi.common.BannerImageLoader
import com.soltelor.zhagen.meiqi.common.CountdownFormat
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.active.ui.ActyDetailsActivity
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.flea.ui.FleaDetailsActivity
import com.soltelor.zhagen.meiqi.feature.main.adapter.HomeSelectAdapter
import com.soltelor.zhagen.meiqi.feature.main.adapter.IssueAdapter
import com.soltelor.zhagen.meiqi.feature.main.contract.MainContract
import com.soltelor.zhagen.meiqi.feature.main.presenter.MainPresenter
import com.soltelor.zhagen.meiqi.feature.main.sub.AroundLifeActivity
import com.soltelor.zhagen.meiqi.feature.main.sub.CleanActivity
import com.soltelor.zhagen.meiqi.feature.main.sub.HomeSelectTitleActivity
import com.soltelor.zhagen.meiqi.feature.main.sub.IssueSelectTitleActivity
import com.soltelor.zhagen.meiqi.feature.main.sub.RepairOnlineActivity
import com.soltelor.zhagen.meiqi.feature.main.sub.ServiceTipsActivity
import com.soltelor.zhagen.meiqi.feature.meiqi.adapter.MeiQiStoryAdapter
import com.soltelor.zhagen.meiqi.feature.meiqi.ui.MeiQiStoryActivity
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.Location
import com.soltelor.zhagen.meiqi.model.MainDataBean
import com.soltelor.zhagen.meiqi.model.ServiceTipsBean
import com.soltelor.zhagen.meiqi.widget.RItemDecoration
import com.raltetia.baselib.base.BaseApplication
import com.raltetia.baselib.utils.ActivityDateUtils
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.fragment_left.*
import kotlinx.android.synthetic.main.item_footer.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页
 */
class HomeFragment : BaseCommonFragment(), MainContract.MainView {


    /**
     * Banner image URLs, one per entry of bannerList and in the same order, so a banner position
     * maps to the same index in both lists.
     */
    private lateinit var bannerData: ArrayList<String>
    /**
     * The banner click handler looks up the clicked position here. It is only replaced together
     * with the images given to the banner, so clicks always match what is shown.
     */
    private lateinit var bannerList: List<MainDataBean.DataBean.BannerListBean>

    /**
     * Story rows that back the grid; a click position is used as an index into this list.
     */
    private lateinit var meiqiStoryData: ArrayList<MainDataBean.DataBean.StoryListBean>
    /**
     * House rows that back homeSelectAdapter; a click position is used as an index into this list.
     */
    private lateinit var selectHomeData: ArrayList<MainDataBean.DataBean.HouseTopListBean>
    /**
     * Topic rows that back issueAdapter; the type of the clicked row decides which screen opens.
     */
    private lateinit var issuedata: ArrayList<MainDataBean.DataBean.TopicsTopListBean>

    private lateinit var issueAdapter: IssueAdapter
    private lateinit var homeSelectAdapter: HomeSelectAdapter
    private lateinit var meiQiStoryAdapter: MeiQiStoryAdapter

    /**
     * Footer added once to the story grid. Its link opens the full story list, and it is hidden
     * whenever no stories arrive.
     */
    private lateinit var footView: View

    /**
     * Lateinit, so afterActivityCreated, the refresh listener and both event handlers throw if
     * they run before loadData has created it.
     */
    private lateinit var mainPresenter: MainPresenter

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun initView(view: View) {

    }

    /**
     * The order matters. setListeners calls setOnItemClickListener on the three adapters, which
     * are lateinit, so initIssueRecycler and initStoryViews must run before it.
     */
    override fun loadData() {
        initBanner()
        initIssueRecycler()
        initStoryViews()
        setListeners()
        initPresenter()
    }

    /**
     * Runs on every resume, so the login panel follows a login or logout that happened on another
     * screen.
     */
    override fun onResume() {
        super.onResume()
        tryLoadData()
    }

    /**
     * Covers the fragment becoming visible again without a resume, for example when switching
     * tabs.
     */
    override fun onVisible() {
        super.onVisible()
        tryLoadData()
    }

    /**
     * Loads no data itself. It shows one of the two message panels depending on whether the stored
     * token is empty, and it stops any refresh spinner that is still running.
     */
    fun tryLoadData() {
        if (SessionStore.isTokenEmpty()) {
            layout_message_ll_login.visibility = View.GONE
            layout_message_ll_not_login.visibility = View.VISIBLE
        } else {
            layout_message_ll_login.visibility = View.VISIBLE
            layout_message_ll_not_login.visibility = View.GONE
        }
        if (fragmentleft_swipeRefresh.isRefreshing) {
            fragmentleft_swipeRefresh.isRefreshing = false
        }
    }

    private fun initPresenter() {
        mainPresenter = MainPresenter(this)
    }

    /**
     * Passing false marks this as a first load rather than a pull-to-refresh, so showMainData does
     * not touch the refresh spinner for this call.
     */
    override fun afterActivityCreated() {
        mainPresenter.init()
        mainPresenter.loadMainData(false)
    }

    private fun setListeners() {
        // Topic type 1 opens its link directly as a URL. Type 2 opens the topic detail page by
        // topics_id. Any other type does nothing.
        issueAdapter.setOnItemClickListener { adapter, view, position ->
            run {
                if (issuedata[position].type == 1) {
                    val bundle = Bundle()
                    val bean = BundleBean()
                    bean.url = issuedata[position].link
                    bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
                    ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
                } else if (issuedata[position].type == 2) {
                    val bundle = Bundle()
                    val bean = BundleBean()
                    bean.where_from_web = AppConstants.BundleKeys.topicDetail()
                    bean.topics_id = issuedata[position].topics_id
                    bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
                    ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
                }

            }
        }
        // Every house opens its detail page in the web screen, keyed by house_popular_id.
        homeSelectAdapter.setOnItemClickListener { adapter, view, position ->
            run {
                val bundle = Bundle()
                val bean = BundleBean()
                bean.where_from_web = AppConstants.BundleKeys.houseDetail()
                bean.house_popular_id = selectHomeData[position].house_popular_id
                bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
                ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
            }
        }
        // Every story opens its detail page in the web screen, keyed by story_id.
        meiQiStoryAdapter.setOnItemClickListener { adapter, view, position ->
            run {
                val bundle = Bundle()
                val bean = BundleBean()
                bean.where_from_web = AppConstants.BundleKeys.storyDetail()
                bean.story_id = meiqiStoryData[position].story_id
                bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
                ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
            }
        }

        fragment_left_rl_HomeMore.setOnClickListener {
            ActivityDateUtils.startActivity(context, HomeSelectTitleActivity::class.java)
        }

        fragment_left_rl_issueMore.setOnClickListener {
            ActivityDateUtils.startActivity(context, IssueSelectTitleActivity::class.java)
        }



        // The banner's content field means something different for each type: a URL for type 1,
        // and an id for types 2 to 6. For example, a type 6 banner with content "g7" sets goods_id
        // to "g7" and chat_id to the banner's member_id, then opens FleaDetailsActivity.
        fragmentleft_top_banner.setOnBannerListener(object : OnBannerListener {

            override fun OnBannerClick(position: Int) {
                // Types outside 1 to 6 fall into the empty else branch, so clicking such a banner
                // does nothing.
                val type = bannerList[position].type//type -- 1:链接, 2:活动, 3:专题, 4:房源, 5:美栖故事, 6:二手闲置
                val bundle = Bundle()
                val bean = BundleBean()
                when (type) {
                    1 -> {
                        bean.url = bannerList[position].content
                        bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
                        ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
                    }
                    2 -> {
                        bean.activity_id = bannerList[position].content
                        bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
                        ActivityDateUtils.startActivityWithBundle(context, ActyDetailsActivity::class.java, bundle)
                    }
                    3 -> {
                        bean.where_from_web = AppConstants.BundleKeys.topicDetail()
                        bean.topics_id = bannerList[position].content
                        bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
                        ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
                    }
                    4 -> {
                        bean.where_from_web = AppConstants.BundleKeys.houseDetail()
                        bean.house_popular_id = bannerList[position].content
                        bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
                        ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
                    }
                    5 -> {
                        bean.where_from_web = AppConstants.BundleKeys.storyDetail()
                        bean.story_id = bannerList[position].content
                        bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
                        ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
                    }
                    6 -> {
                        bean.goods_id = bannerList[position].content
                        bean.chat_id = bannerList[position].member_id
                        bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
                        ActivityDateUtils.startActivityWithBundle(context, FleaDetailsActivity::class.java, bundle)
                    }
                    else -> {

                    }
                }
            }
        })

        // This and the four service entries below open their screens only when checkLogin()
        // returns true.
        layout_fragment_left_ll_aroundLife.setOnClickListener {
            if (checkLogin()) {
                val bundle = Bundle()
                ActivityDateUtils.startActivityWithBundle(context, AroundLifeActivity::class.java, bundle)
            }
        }

        layout_fragment_left_ll_repair.setOnClickListener {
            if (checkLogin()) {
                ActivityDateUtils.startActivity(context, RepairOnlineActivity::class.java)
            }
        }
        layout_fragment_left_ll_clean.setOnClickListener {
            if (checkLogin()) {
                ActivityDateUtils.startActivity(context, CleanActivity::class.java)
            }
        }
        // The payment entry has no screen of its own. It opens the web screen with where_from_web
        // set to the payment key.
        layout_fragment_left_ll_money.setOnClickListener {
            if (checkLogin()) {
                val bundle = Bundle()
                val bean = BundleBean()
                bean.where_from_web = AppConstants.BundleKeys.payment()
                bundle.putSerializable(AppConstants.BundleKeys.bundleKey(), bean)
                ActivityDateUtils.startActivityWithBundle(context, WebViewNoRightActivity::class.java, bundle)
            }
        }

        fragmentleft_ll_service_tips.setOnClickListener {
            if (checkLogin()) {
                ActivityDateUtils.startActivity(context, ServiceTipsActivity::class.java)
            }
        }

        // Passing true tells showMainData to stop the spinner when the data arrives.
        // showEmptyState also stops it if the load returns nothing.
        fragmentleft_swipeRefresh.setOnRefreshListener {
            fragmentleft_swipeRefresh.isRefreshing = true
            mainPresenter.loadMainData(true)
        }

    }

    private fun initStoryViews() {
        // The !! requires the fragment to be attached to a context when this runs. Both arguments
        // are the same colour, so the spinner shows a single colour.
        fragmentleft_swipeRefresh.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.barcolor), ContextCompat.getColor(context!!, R.color.barcolor))
        homeSelectAdapter = HomeSelectAdapter(null)
        fragmentleft_rv_homeselect.addItemDecoration(RItemDecoration())
        fragmentleft_rv_homeselect.adapter = homeSelectAdapter


        // Stories are laid out two per row in a staggered grid. Turning off nested scrolling makes
        // the grid move with its parent instead of scrolling on its own.
        fragmentleft_rv_story.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        fragmentleft_rv_story.isNestedScrollingEnabled = false
        meiQiStoryAdapter = MeiQiStoryAdapter(null)
        fragmentleft_rv_story.adapter = meiQiStoryAdapter
        // Inflated with no parent, so the footer is not attached to anything until addFooterView
        // adds it to the story adapter.
        footView = LayoutInflater.from(context).inflate(R.layout.item_footer, null)
        meiQiStoryAdapter.addFooterView(footView)

        footView.item_footer_tv_meiQi.setOnClickListener {
            ActivityDateUtils.startActivity(context, MeiQiStoryActivity::class.java)
        }

    }

    private fun initIssueRecycler() {

        // The adapter starts with no data; showMainData fills it with setNewData.
        issueAdapter = IssueAdapter(null)
        fragmentLeft_rv_issue.addItemDecoration(RItemDecoration())
        fragmentLeft_rv_issue.adapter = issueAdapter
    }

    private fun initBanner() {
        // Only sets where the page indicator sits. Images and the image loader are set each time
        // new banner data arrives.
        fragmentleft_top_banner.setIndicatorGravity(BannerConfig.RIGHT)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_left
    }

    /**
     * A section whose list comes back null or empty keeps what it showed before. The only
     * exception is the story grid, which is cleared.
     */
    override fun showMainData(mainDataBean: MainDataBean, isRefresh: Boolean) {
        if (isRefresh) {
            fragmentleft_swipeRefresh.isRefreshing = false
        }
        // When the domain is null the adapters keep their previous base URL. Banner image paths
        // are joined by plain concatenation: a domain "D/" with picture "p.jpg" gives "D/p.jpg", and
        // without a domain the picture path is used as it is.
        val fileUrlDomain = mainDataBean.data.fileUrlDomain
        if (fileUrlDomain != null) {
            issueAdapter.setBaseUrl(fileUrlDomain)
            homeSelectAdapter.setBaseUrl(fileUrlDomain)
        }
        // An empty banner list keeps the banners shown and the list their clicks index.
        if (mainDataBean.data.bannerList.isNotEmpty()) {
            bannerList = mainDataBean.data.bannerList
            bannerData = ArrayList()
            bannerList.forEach {
                bannerData.add(fileUrlDomain.orEmpty() + it.picture)
            }
            fragmentleft_top_banner.setImages(bannerData).setImageLoader(BannerImageLoader()).start()
        }
        // Topics are copied into a new list that is shared by issuedata and the adapter, so click
        // positions index exactly the rows on screen.
        val topicsTopList = mainDataBean.data.topicsTopList
        if (topicsTopList != null && topicsTopList.size > 0) {
            issuedata = ArrayList()
            topicsTopList.forEach {
                issuedata.add(it)
            }
            issueAdapter.setNewData(issuedata)
        }
        // Houses follow the same rule as topics: a null or empty list leaves the current rows and
        // selectHomeData unchanged.
        val houseTopList = mainDataBean.data.houseTopList
        if (houseTopList != null && houseTopList.size > 0) {
            selectHomeData = ArrayList()
            houseTopList.forEach {
                selectHomeData.add(it)
            }
            homeSelectAdapter.setNewData(selectHomeData)
        }
        val storyList = mainDataBean.data.storyList
        // Story images use their own domain, fileUserUrlDomain, which is separate from the domain
        // used for topics and houses.
        val fileUserUrlDomain = mainDataBean.data.fileUserUrlDomain
        if (fileUserUrlDomain != null) {
            meiQiStoryAdapter.setBaseUrl(fileUserUrlDomain)
        }
        // Unlike the other sections, an empty story list clears the grid and hides the footer, so
        // the link to more stories only shows when there are stories.
        if (storyList != null && storyList.size > 0) {
            meiqiStoryData = ArrayList()
            storyList.forEach {
                meiqiStoryData.add(it)
            }
            meiQiStoryAdapter.setNewData(meiqiStoryData)
            footView.visibility = View.VISIBLE
        } else {
            meiQiStoryAdapter.setNewData(null)
            footView.visibility = View.GONE

        }

        // The cast assumes the host activity is a MainActivity and throws otherwise.
        val cityList = mainDataBean.data.cityList
        if (cityList != null && cityList.size > 0) {
            (activity as MainActivity).setCityList(cityList)
            cityList.forEach {
                if (it.fullname == "深圳市") {
                    val location = Location()
                    location.longitude = it.lng.toDouble()
                    location.latitude = it.lat.toDouble()
                    SessionStore.setLocation(location)
                }
            }
        }

        // One message hides the second row. Two or more messages fill both rows from the first two
        // entries and ignore the rest. An empty list leaves the panel as it was. Each time is
        // parsed as a Long before CountdownFormat formats it.
        if (mainDataBean.data.messageList.size > 0) {
            if (mainDataBean.data.messageList.size == 1) {
                message_ll_two_content.visibility = View.GONE
                val messageListBean = mainDataBean.data.messageList[0]
                message_tv_one_content.text = messageListBean.name
                message_tv_one_time.text = CountdownFormat.format(messageListBean.time.toLong())
            } else {
                message_ll_two_content.visibility = View.VISIBLE
                val messageListBean = mainDataBean.data.messageList[0]
                message_tv_one_content.text = messageListBean.name
                message_tv_one_time.text = CountdownFormat.format(messageListBean.time.toLong())
                val messageListBean2 = mainDataBean.data.messageList[1]
                message_tv_two_content.text = messageListBean2.name
                message_tv_two_time.text = CountdownFormat.format(messageListBean2.time.toLong())
            }
        }


    }

    /**
     * Fills the message panel from a service tips response, using the same one-row or two-row
     * rules as in showMainData.
     */
    override fun showServiceTips(serviceTipsBean: ServiceTipsBean) {
        if (serviceTipsBean.data.messageList.size > 0) {
            if (serviceTipsBean.data.messageList.size == 1) {
                message_ll_two_content.visibility = View.GONE
                val messageListBean = serviceTipsBean.data.messageList[0]
                message_tv_one_content.text = messageListBean.name
                message_tv_one_time.text = CountdownFormat.format(messageListBean.time.toLong())
            } else {
                message_ll_two_content.visibility = View.VISIBLE
                val messageListBean = serviceTipsBean.data.messageList[0]
                message_tv_one_content.text = messageListBean.name
                message_tv_one_time.text = CountdownFormat.format(messageListBean.time.toLong())
                val messageListBean2 = serviceTipsBean.data.messageList[1]
                message_tv_two_content.text = messageListBean2.name
                message_tv_two_time.text = CountdownFormat.format(messageListBean2.time.toLong())
            }
        }
    }

    /**
     * 监听登入对象
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginInMethod(event: LoginEvent) {
        // The tips reload runs 500 ms after the login event. If BaseApplication.mainHandler is
        // null, the safe call skips the reload entirely.
        BaseApplication.mainHandler?.postDelayed(object : Runnable {
            override fun run() {
                mainPresenter.loadServiceTips()//加载消息

            }
        }, 500)
    }

    /**
     * A received notification reloads the message panel straight away, with no delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(event: MessageEvent) {
        mainPresenter.loadServiceTips()//加载消息

    }

    /**
     * Stops only the refresh spinner. Banners, lists and messages already on screen stay as they
     * are.
     */
    override fun showEmptyState() {
        fragmentleft_swipeRefresh.isRefreshing = false
    }
}
