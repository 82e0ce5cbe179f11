/*
 * Gives BaseTitleActivity a shared list layout as its content and, like the fragment version,
 * styles the swipe-refresh spinner and list in initExtra and routes refresh gestures to
 * onListRefresh. Lookups go through a separate non-null view cache, and the state host is the
 * state view cast to StateHost.
 */
package com.raltetia.baselib.base

import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.raltetia.baselib.R
import com.raltetia.baselib.state.StateView
import com.raltetia.baselib.state.StateHost

abstract class BaseListTitleActivity : BaseTitleActivity(), BaseStateView {

    private val swipeEnabled = true
    private val backgroundColorRes = R.color.white

    override fun getContentLayoutId(): Int = R.layout.fragment_base_list

    open fun getStateView() = findViewCached<StateView>(R.id.layout_list_sv)

    /**
     * Unlike the fragment version this is non-null, and the cast throws if the state view is not
     * found.
     */
    override fun getStateHost() = getStateView() as StateHost

    val recyclerView: RecyclerView
    get() = findViewCached(R.id.layout_list_rv)


    /**
     * BaseActivity.onCreate calls this after setContentView and initView, so the list views
     * already exist.
     */
    override fun initExtra() {
        val context = this
        findViewCached<SwipeRefreshLayout>(R.id.fragment_flea_sr).setColorSchemeColors(ContextCompat.getColor(context, R.color.barcolor),
                ContextCompat.getColor(context, R.color.barcolor))
        findViewCached<RecyclerView>(R.id.layout_list_rv).setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
        // 下拉刷新的开关
        findViewCached<SwipeRefreshLayout>(R.id.fragment_flea_sr).setEnabled(isSwipeEnabled())
        findViewCached<SwipeRefreshLayout>(R.id.fragment_flea_sr).setOnRefreshListener { onListRefresh() }
    }

    open fun onListRefresh() {

    }

    open fun isSwipeEnabled(): Boolean = swipeEnabled

    open val backgroundColor: Int
        get() = backgroundColorRes

    private var listViewCache: HashMap<Int, View?>? = null
    /**
     * Replaces the BaseActivity cache for every lookup made through findViewCached on this class.
     */
    override fun <T : View> findViewCached(id: Int): T {
        if (listViewCache == null) {
            listViewCache = HashMap()
        }
        var view: T? = listViewCache!!.get(id) as T?
        if (view == null) {
            view = findViewById<View>(id) as T
            listViewCache!!.put(id, view)
        }
        return view
    }


}
