/*
 * Completes BaseFragment with a shared list layout: initExtra colours the swipe-refresh spinner
 * and list background, applies the swipe switch and routes refresh gestures to onListRefresh. It
 * keeps its own view cache in place of the parent's, and the base onDestroyView clears it through
 * the overridden clearViewCache.
 */
package com.raltetia.baselib.base

import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.raltetia.baselib.R
import com.raltetia.baselib.state.StateView
import com.raltetia.baselib.state.StateHost

abstract class BaseListFragment : BaseFragment(), BaseStateView{

    private val swipeEnabled = true
    /**
     * Null before the view exists or after it is destroyed.
     */
    open val stateView:StateView?
    get() = findViewCached<StateView>(R.id.layout_list_sv)

    private val backgroundColorRes = R.color.white

    override fun getLayoutId() = R.layout.fragment_base_list

    /**
     * Runs from onViewCreated after initView, so the view exists and the !! lookups hold as long
     * as the layout contains these ids. Colours are skipped without a context; the refresh switch
     * and listener are set regardless.
     */
    override fun initExtra() {
        val context = context
        if (context != null) {
            findViewCached<SwipeRefreshLayout>(R.id.fragment_flea_sr)!!.setColorSchemeColors(ContextCompat.getColor(context, R.color.barcolor),
                    ContextCompat.getColor(context, R.color.barcolor))
            findViewCached<RecyclerView>(R.id.layout_list_rv)!!.setBackgroundColor(ContextCompat.getColor(context, getBackgroundColor()))
        }
        // 下拉刷新的开关
        findViewCached<SwipeRefreshLayout>(R.id.fragment_flea_sr)!!.setEnabled(isSwipeEnabled())
        findViewCached<SwipeRefreshLayout>(R.id.fragment_flea_sr)!!.setOnRefreshListener { onListRefresh() }
    }

    open fun onListRefresh() {

    }

    open fun isSwipeEnabled(): Boolean {
        return swipeEnabled
    }
    override fun getStateHost(): StateHost? = stateView
    open fun getBackgroundColor(): Int = backgroundColorRes

    private var listViewCache: HashMap<Int, View?>? = null
    /**
     * Overrides the base cache entirely, so every base-class lookup through findViewCached uses
     * this map.
     */
    override fun <T : View> findViewCached(id: Int): T? {
        if (listViewCache == null) {
            listViewCache = HashMap()
        }
        var view: T? = listViewCache!!.get(id) as T?
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(id) as T?
            listViewCache!!.put(id, view)
        }
        return view
    }

    override fun clearViewCache() {
        listViewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
