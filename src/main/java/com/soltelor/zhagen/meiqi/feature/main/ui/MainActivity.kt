/*
 * Hosts the app's main screen: four fragments in a ViewPager, a bottom tab bar, and a title bar
 * whose contents change with the selected tab. initView builds the tab lists, wires the clicks and
 * creates the presenter, and selectTab keeps the pager, tab icons, tab colors and title bar in
 * step. Every onResume reloads the web data through H5Presenter and signs in to the IM SDK when
 * credentials and a token are stored. Login success, EventBus events and the message badge view
 * share the unread indicator. A nested click listener opens a city picker and saves the chosen
 * city's coordinates to SessionStore.
 */
package com.soltelor.zhagen.meiqi.feature.main.ui

import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.event.ImMessageEvent
import com.soltelor.zhagen.meiqi.event.LogoutEvent
import com.soltelor.zhagen.meiqi.base.BaseCommonActivity
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.flea.ui.PublishFleaActivity
import com.soltelor.zhagen.meiqi.feature.im.ui.DemoHelper
import com.soltelor.zhagen.meiqi.feature.main.adapter.FragmentAdapter
import com.soltelor.zhagen.meiqi.feature.main.contract.H5Contract
import com.soltelor.zhagen.meiqi.feature.main.presenter.H5Presenter
import com.soltelor.zhagen.meiqi.feature.main.sub.MessageActivity
import com.soltelor.zhagen.meiqi.model.H5DataBean
import com.soltelor.zhagen.meiqi.model.Location
import com.soltelor.zhagen.meiqi.model.MainDataBean
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.orhanobut.logger.Logger
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.jaeger.library.StatusBarUtil
import com.raltetia.baselib.base.BaseApplication
import com.raltetia.baselib.model.ChatUser
import com.raltetia.baselib.utils.ActivityDateUtils
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class MainActivity : BaseCommonActivity(), H5Contract.H5View {

    /**
     * Positions 0 to 3 of fragmentData, imageList and tvList must be in the same order, because
     * selectTab uses a single index for the page, the icon and the label.
     */
    private lateinit var fragmentData: ArrayList<Fragment>
    private lateinit var imageList: ArrayList<ImageView>
    private lateinit var tvList: ArrayList<TextView>

    /**
     * Stays null until setCityList is called, and while it is null a tap on the location area does
     * nothing.
     */
    private var cityList: List<MainDataBean.DataBean.CityListBean>? = null
    /**
     * Holds the index of the last city chosen in the picker, not a pager page. -1 means no city
     * has been picked yet.
     */
    private var currentTab = -1

    private lateinit var h5Presenter: H5Presenter

    override fun isEventBusEnabled() = true

    override fun getLayoutId() = R.layout.activity_main

    override fun shouldApplyEnterAnimation() = true
    override fun shouldApplyExitAnimation() = false

    /**
     * initTabs must run first: initViewPager reads fragmentData, and its selectTab(0) call indexes
     * imageList and tvList. h5Presenter is lateinit and is read in onResume, so initView has to
     * run before the first resume.
     */
    override fun initView() {
        initTabs()
        bindClickListeners()
        initViewPager()
        initPresenter()
    }

    private fun initPresenter() {
        h5Presenter = H5Presenter(this)
    }

    /**
     * Runs on every return to the foreground, so the web data is fetched again and the IM login
     * check is repeated each time.
     */
    override fun onResume() {
        super.onResume()
        h5Presenter.loadH5Data()
        loginIm()
    }

    /**
     * Does nothing unless the stored IM username, the IM password and the session token are all
     * non-empty. A session the SDK already holds only reloads local data, and any other case
     * starts a network login.
     */
    private fun loginIm() {
        val userId = SessionStore.imUsername
        val userPsw = SessionStore.imPassword

        if (userId.isNotEmpty() && userPsw.isNotEmpty()) {
            if (!SessionStore.isTokenEmpty()) {
                if (EMClient.getInstance().isLoggedInBefore) {
                    // ** 免登陆情况 加载所有本地群和会话
                    EMClient.getInstance().groupManager().loadAllGroups()
                    EMClient.getInstance().chatManager().loadAllConversations()
                    updateMessageBadge()
                } else {
                    EMClient.getInstance().login(userId, userPsw, LoginCallback(this))
                }
            }
        }
    }

    /**
     * Holds the activity only through a WeakReference so the pending SDK callback does not keep it
     * alive. If the activity has already been collected, a successful login is silently ignored.
     */
    class LoginCallback(activity: MainActivity) : EMCallBack {

        private val activityRef: WeakReference<MainActivity> = WeakReference(activity)

        override fun onSuccess() {
            val activity = activityRef.get()
            activity?.onLoginSuccess()
        }

        override fun onError(code: Int, error: String?) {

        }

        override fun onProgress(progress: Int, status: String?) {

        }
    }

    /**
     * Skipped while the activity is finishing, so a late login result does not touch a closing
     * screen.
     */
    private fun onLoginSuccess() {
        if (!isFinishing) {
            // ** 第一次登录或者之前logout后再登录，加载所有本地群和会话
            // ** manually load all local groups and conversations
            EMClient.getInstance().groupManager().loadAllGroups()
            EMClient.getInstance().chatManager().loadAllConversations()
            // Stores the signed-in user's nickname and avatar locally in an ObjectBox box.
            val database = BaseApplication.boxStore.boxFor(ChatUser::class.java)
            val chatUser = ChatUser()
            chatUser.userName = EMClient.getInstance().currentUser
            chatUser.nickName = SessionStore.userName
            chatUser.avatar = SessionStore.iconUrl
            // The id comes from the user name's hash, so the same IM user always gets the same id
            // on each login. For example, two logins as the same name both write the identical id.
            chatUser.id = chatUser.userName.hashCode().toLong()
            database.put(chatUser)
            Logger.d("登录成功")
            updateMessageBadge()
        }
    }

    /**
     * The badge uses INVISIBLE rather than GONE, so the title bar layout keeps its space whether
     * or not the dot is shown.
     */
    private fun updateMessageBadge() {
        val chatManager = EMClient.getInstance().chatManager()
        if (chatManager.unreadMessageCount > 0) {
            findViewById<View>(R.id.layout_message_right).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.layout_message_right).visibility = View.INVISIBLE
        }
    }

    /**
     * On logout the UI returns to the home tab, away from the "me" tab that needs a login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginOutMethod(event: LogoutEvent) {
        selectTab(0)
    }

    /**
     * Shows the badge for any incoming IM message event without reading the unread count, but only
     * while a session token exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getImMessage(event: ImMessageEvent) {
        if (!SessionStore.isTokenEmpty()) {
            findViewById<View>(R.id.layout_message_right).visibility = View.VISIBLE
        }
    }

    /**
     * Calls logout on DemoHelper with true and no callback every time this activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        DemoHelper.getInstance().logout(true, null)
    }

    private fun initViewPager() {
        val fragmentAdapter = FragmentAdapter(supportFragmentManager, fragmentData)

        act_main_vp.adapter = fragmentAdapter
        // There are four pages, so a limit of 4 keeps every other page around and switching tabs
        // never recreates a fragment.
        act_main_vp.offscreenPageLimit = 4
        selectTab(0)
    }

    private fun bindClickListeners() {
        layout_mainTab_main.setOnClickListener { selectTab(0) }
        layout_mainTab_flea.setOnClickListener { selectTab(1) }
        layout_mainTab_act.setOnClickListener { selectTab(2) }
        // selectTab(3) does not move the pager itself, unlike cases 0 to 2. That is why this
        // handler sets page 3 first, and only after checkLogin passes.
        layout_mainTab_me.setOnClickListener {
            if (checkLogin()) {
                act_main_vp.setCurrentItem(3, false)
                selectTab(3)
            }
        }

        layout_titleBar_main_rlLocation.setOnClickListener(CityPickerClickListener(this))

        layout_titleBar_main_ivRight.setOnClickListener {
            if (checkLogin()) {
                ActivityDateUtils.startActivity(this@MainActivity, MessageActivity::class.java)
            }
        }

        layout_titleBar_main_tvRight.setOnClickListener {
            if (checkLogin()) {
                ActivityDateUtils.startActivity(this@MainActivity,
                        PublishFleaActivity::class.java)
            }
        }
    }

    /**
     * Every icon and label is reset to its unselected state first, and then only the chosen
     * position is highlighted. Positions outside 0 to 3 leave all tabs unselected and the pager
     * and title bar unchanged.
     */
    private fun selectTab(position: Int) {
        // reset
        imageList[0].setBackgroundResource(R.drawable.tab_bth_home)
        imageList[1].setBackgroundResource(R.drawable.tab_bth_market)
        imageList[2].setBackgroundResource(R.drawable.tab_bth_activity)
        imageList[3].setBackgroundResource(R.drawable.tab_bth_mine)
        for (textView in tvList) {
            textView.setTextColor(ContextCompat.getColor(this, R.color._222))
        }

        when (position) {
            // Home is the only tab that shows the location picker and the message icon in the
            // title bar.
            0 -> {//首页
                act_main_vp.setCurrentItem(0, false)
                //通用TitleBar
                tiltBar_rl_content.visibility = View.VISIBLE
                layout_titleBar_main_rlLocation.visibility = View.VISIBLE
                layout_titleBar_main_ivRight.visibility = View.VISIBLE
                layout_titleBar_main_tvRight.visibility = View.GONE
                layout_titleBar_main_ll.visibility = View.GONE

                //标签
                imageList[0].setBackgroundResource(R.drawable.tab_bth_home_pre)
                tvList[0].setTextColor(ContextCompat.getColor(this, R.color.barcolor))
            }
            1 -> {//跳蚤市场
                act_main_vp.setCurrentItem(1, false)
                //通用TitleBar
                tiltBar_rl_content.visibility = View.VISIBLE
                layout_titleBar_main_rlLocation.visibility = View.GONE
                layout_titleBar_main_ll.visibility = View.VISIBLE
                layout_titleBar_main_tvTitle.text = "跳蚤市场"
                layout_titleBar_main_ivIcon.setBackgroundResource(R.drawable.nav_icon_market)
                layout_titleBar_main_ivRight.visibility = View.GONE
                layout_titleBar_main_tvRight.visibility = View.VISIBLE
                //标签
                imageList[1].setBackgroundResource(R.drawable.tab_bth_market_pre)
                tvList[1].setTextColor(ContextCompat.getColor(this, R.color.barcolor))
            }
            2 -> {//美栖活动
                act_main_vp.setCurrentItem(2, false)
                //通用TitleBar
                tiltBar_rl_content.visibility = View.VISIBLE
                layout_titleBar_main_rlLocation.visibility = View.GONE
                layout_titleBar_main_ll.visibility = View.VISIBLE
                layout_titleBar_main_tvTitle.text = "美栖活动"
                layout_titleBar_main_ivIcon.setBackgroundResource(R.drawable.nav_icon_act)
                layout_titleBar_main_ivRight.visibility = View.GONE
                layout_titleBar_main_tvRight.visibility = View.GONE

                //标签
                imageList[2].setBackgroundResource(R.drawable.tab_bth_activity_pre)
                tvList[2].setTextColor(ContextCompat.getColor(this, R.color.barcolor))
            }
            // The "me" page hides the shared title bar entirely and leaves the title bar's
            // children as the previous tab set them.
            3 -> {//我的
                //标签
                imageList[3].setBackgroundResource(R.drawable.tab_bth_mine_pre)
                tvList[3].setTextColor(ContextCompat.getColor(this, R.color.barcolor))
                //通用TitleBar
                tiltBar_rl_content.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    private fun initTabs() {
        fragmentData = ArrayList<Fragment>()
        fragmentData.add(HomeFragment())//首页
        fragmentData.add(CenterLeftFragment.newInstance("CenterLeftFragment"))//跳蚤市场(交易)
        fragmentData.add(CenterRightFragment.newInstance("CenterRightFragment"))//美栖活动
        fragmentData.add(RightFragment.newInstance("RightFragment"))//我的

        // init tab page
        imageList = ArrayList<ImageView>()
        // The image views are added in tab order. The resource ids do not run consecutively, but
        // list position is what selectTab relies on.
        imageList.add(findViewById<ImageView>(R.id.tab1))
        imageList.add(findViewById<ImageView>(R.id.tab2))
        imageList.add(findViewById<ImageView>(R.id.tab4))
        imageList.add(findViewById<ImageView>(R.id.tab5))

        tvList = ArrayList<TextView>()
        tvList.add(findViewById<TextView>(R.id.layout_maintab_tv_home))
        tvList.add(findViewById<TextView>(R.id.layout_maintab_tv_flea))
        tvList.add(findViewById<TextView>(R.id.layout_maintab_tv_act))
        tvList.add(findViewById<TextView>(R.id.layout_maintab_tv_me))
    }

    /**
     * The only way cityList gets filled. The picker reads the list when it opens, so a later call
     * changes what the next tap shows.
     */
    fun setCityList(cityList: List<MainDataBean.DataBean.CityListBean>) {
        this.cityList = cityList
    }

    private class CityPickerClickListener(private val activity: MainActivity) : View.OnClickListener {

        /**
         * Builds the display names in the same order as cityList, so the picker index option1
         * addresses both lists. For example, picking index 2 of three cities uses cityNames[2] and
         * cities[2].
         */
        override fun onClick(view: View?) {
            val cityList = activity.cityList
            if (cityList != null) {
                val cityNames = ArrayList<String>()
                for (cityBean in cityList) {
                    cityNames.add(cityBean.fullname)
                }
                val pvOptions = OptionsPickerBuilder(activity, CityPickerSelectListener(cityNames, cityList))
                        .setCancelColor(ContextCompat.getColor(activity, R.color._222))
                        .setSubmitColor(Color.parseColor("#4ab984"))
                        .build<String>()
                pvOptions.setPicker(cityNames, null, null)

                // On the first open the picker starts at the city whose full name matches the
                // default literal. After a pick it starts at the saved index.
                if (activity.currentTab == -1) {
                    pvOptions.setSelectOptions(cityNames.indexOf("深圳市"))
                } else {
                    pvOptions.setSelectOptions(activity.currentTab)//恢复上次选中位置
                }
                pvOptions.show()
            }

        }

        /**
         * An inner class, so it reaches the enclosing listener's activity to write currentTab and
         * update the title.
         */
        private inner class CityPickerSelectListener(private val cityNames: ArrayList<String>, private val cities: List<MainDataBean.DataBean.CityListBean>) : OnOptionsSelectListener {

            override fun onOptionsSelect(option1: Int, option2: Int, option3: Int, v: View?) {
                activity.currentTab = option1
                val selectCityName = cityNames[option1]
                activity.findViewById<TextView>(R.id.layout_titleBar_main_tvLeft).text = selectCityName
                val location = Location()
                // lng and lat are parsed with Double.valueOf, so a value that is not a number
                // throws NumberFormatException before the location is saved.
                location.longitude = java.lang.Double.valueOf(cities[option1].lng)
                location.latitude = java.lang.Double.valueOf(cities[option1].lat)
                SessionStore.setLocation(location)
            }
        }

    }

    /**
     * Sets the status bar to the same barcolor used for the selected tab label, with 0 as the
     * third argument.
     */
    override fun initStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.barcolor), 0)
    }

    /**
     * Only saves webUrlData when the response carries a non-null data object. Otherwise the
     * previously stored value stays as it was.
     */
    override fun showH5Data(data: H5DataBean) {
        val dataBean = data.data
        if (dataBean != null) {
            SessionStore.setWebUrlData(dataBean.webUrlData)
        }
    }

}
