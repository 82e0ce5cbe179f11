/*
 * Base fragment with lazy loading: loadData runs once, at whichever comes later of onViewCreated
 * and setUserVisibleHint(true), so a ViewPager page loads only when it is shown. onCreateView
 * inflates the layout and registers EventBus; onViewCreated runs the progress dialog, view, data
 * and extra hooks in that order. onDestroyView resets viewCreated, unregisters EventBus and clears
 * the view cache; dataLoaded is never reset, so a recreated view does not load again.
 */
package com.raltetia.baselib.base

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raltetia.baselib.R
import com.raltetia.baselib.utils.EventBusUtils
import com.raltetia.baselib.utils.ProgressDialogUtils
import com.squareup.leakcanary.RefWatcher
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

abstract class BaseFragment : Fragment(), BaseView {
    /**
     * True only between onViewCreated and onDestroyView.
     */
    private var viewCreated: Boolean = false
    /**
     * Set once and never reset, so loadData runs at most once per fragment instance.
     */
    private var dataLoaded: Boolean = false
    private var mContext: Context? = null
    private var mProgressDialog: ProgressDialogUtils? = null
    private var rootView: View? = null
    private var refWatcher: RefWatcher? = null

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Throws if the fragment is detached or hosted by anything other than a BaseActivity.
     */
    open val baseActivity: BaseActivity
        get() = activity as BaseActivity

    override fun getRxActivity(): RxAppCompatActivity {
        return baseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        mContext = context
        // Registered once per view, matching the unregister in onDestroyView.
        if (isEventBusEnabled()) {
            EventBusUtils.register(this)
        }
        refWatcher = BaseApplication.getRefWatcher(context)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        initProgressDialog()
        initView(view)
        initData(savedInstanceState)
        initExtra()
        // Lazy Loading
        tryLoadData()

    }

    /**
     * ViewPager may set the hint before the view exists. Then tryLoadData does nothing, and
     * onViewCreated loads later. onVisible fires only once the view is created, so a page made
     * visible before its view exists gets no onVisible call.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        tryLoadData()
        if (isVisibleToUser && userVisibleHint && viewCreated) {
            onVisible()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        afterActivityCreated()
    }

    private fun tryLoadData() {
        // All three conditions are needed. For example, hint true with view false waits, and hint
        // true with view true and not yet loaded calls loadData, then blocks any later call.
        if (userVisibleHint && viewCreated && !dataLoaded) {
            loadData()
            dataLoaded = true
        }
    }

    private fun initProgressDialog() {
        // Rebuilt on each view creation; context is null if the fragment is detached at that
        // moment.
        mProgressDialog = ProgressDialogUtils(context, R.style.dialog_transparent_style)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    open fun initExtra() {

    }


    protected abstract fun initView(view: View)

    open fun isEventBusEnabled(): Boolean = false

    open fun afterActivityCreated() {}

    open fun onVisible() {}

    protected abstract fun loadData()

    open fun initData(savedInstanceState: Bundle?) {

    }

    fun showProgress(text: String) {
        mProgressDialog?.showWithText(text)
    }

    fun dismissProgress() {
        mProgressDialog?.dismiss()
    }


    override fun showLoading(msg: String) {
        showProgress(msg)
    }


    override fun hideLoading() {
        dismissProgress()
    }


    /**
     * The view returned by onCreateView; throws while there is none.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
        if (isEventBusEnabled()) {
            EventBusUtils.unregister(this)
        }
        // The cached views belong to the destroyed hierarchy; clearing the cache stops a recreated
        // view from getting stale ones.
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        refWatcher?.watch(this)
    }

    /**
     * Returns null while there is no view; a stored null reads as a miss, so ids that are not
     * found are looked up again.
     */
    open fun <T : View> findViewCached(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: T? = viewCache!!.get(id) as T?
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(id) as T?
            viewCache!!.put(id, view)
        }
        return view
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {

        val paramsKey = "PARAMS"
    }
}
