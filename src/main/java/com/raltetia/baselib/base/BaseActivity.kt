/*
 * Base screen whose onCreate runs a fixed setup order: window and orientation, the subclass
 * layout, status bar, optional EventBus registration, subclass view and data hooks, registry
 * entry, progress dialog, extra hook, then the leak watcher. onDestroy undoes the registry and
 * EventBus steps and hands the activity to the watcher. Taps outside a focused EditText hide the
 * soft keyboard. Every forward navigation through the two-argument startActivityForResult and
 * every finish plays a slide animation unless a subclass turns it off.
 */
package com.raltetia.baselib.base

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import com.jaeger.library.StatusBarUtil
import com.raltetia.baselib.R
import com.raltetia.baselib.utils.ActivityUtils
import com.raltetia.baselib.utils.EventBusUtils
import com.raltetia.baselib.utils.LeakUtils
import com.raltetia.baselib.utils.ProgressDialogUtils
import com.squareup.leakcanary.RefWatcher
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlin.properties.Delegates

abstract class BaseActivity : RxAppCompatActivity(),BaseView {
    /**
     * Reading this before onCreate assigns it throws, because Delegates.notNull has no initial
     * value.
     */
    protected var mContext: Context by Delegates.notNull()
    /**
     * Assigned only after initView and initData have run, so calling showProgress or showLoading
     * from those hooks throws.
     */
    protected var progressDialog: ProgressDialogUtils by Delegates.notNull()
    private var refWatcher: RefWatcher? = null
    /**
     * Created on first lookup and never cleared here, so cached views live as long as the
     * activity.
     */
    private var viewCache: HashMap<Int, View?>? = null
    open val baseActivity:BaseActivity
    get() = this
    override fun getRxActivity(): RxAppCompatActivity {
        return baseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mContext = this
        // initView runs after this, so subclasses can look up views from getLayoutId in it.
        setContentView(getLayoutId())
        initStatusBar()
        // isEventBusEnabled is read again in onDestroy; it must return the same value both times
        // or registration and unregistration will not match.
        if (isEventBusEnabled()) {
            EventBusUtils.register(this)
        }
        initView()
        initData(savedInstanceState)
        // Paired with removeActivity in onDestroy, so the registry holds each activity only while
        // it is alive.
        ActivityUtils.addActivity(this)
        initProgressDialog()
        initExtra()
        // May stay null; onDestroy calls watch only through a safe call.
        refWatcher = BaseApplication.getRefWatcher(this)
    }

    private fun initProgressDialog() {
        progressDialog = ProgressDialogUtils(this, R.style.dialog_transparent_style)
    }
    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initView()


    open fun initExtra() {

    }

    open fun initData(savedInstanceState: Bundle?){

    }

    protected open fun initStatusBar() {
        //设置状态栏颜色
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_black), 0)
    }

    fun showProgress(text: String) {
        progressDialog.showWithText(text)
    }

    fun dismissProgress() {
        progressDialog.dismiss()
    }

    open fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * overridePendingTransition is called right after finish so the closing transition uses the
     * right-slide pair.
     */
    override open fun finish() {
        super.finish()
        if (shouldApplyExitAnimation()) {
            applyExitAnimation()
        }
    }

    /**
     * The enter animation follows each call of this two-argument overload, after the target has
     * been requested.
     */
    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        if (shouldApplyEnterAnimation()) {
            applyEnterAnimation()
        }
    }

    open fun shouldApplyEnterAnimation(): Boolean {
        return true
    }

    open fun shouldApplyExitAnimation(): Boolean {
        return true
    }

    protected fun applyEnterAnimation() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left)
    }

    protected fun applyExitAnimation() {
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right)
    }

    /**
     * Only the finger-up event is checked, and the event is always passed on to super, so the tap
     * still reaches its view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            val v = currentFocus
            if (shouldHideKeyboard(v, ev)) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The !! holds because shouldHideKeyboard returns false for a null view.
                imm.hideSoftInputFromWindow(v!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * An EditText at window (100,200) sized 300x50 spans x 100..400 and y 200..250; a tap at
     * (150,220) is inside and keeps the keyboard, while (150,300) is outside and returns true. The
     * comparisons are strict, so a tap exactly on an edge counts as outside. Any focused view that
     * is not an EditText returns false.
     */
    private fun shouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    open fun isEventBusEnabled(): Boolean = false

    override fun showLoading(msg: String) {
        showProgress(msg)
    }

    override fun hideLoading() {
        dismissProgress()
    }

    /**
     * Registry removal and leak fixes run before super, EventBus unregistration after it, and the
     * watcher gets the activity last, once it is fully torn down.
     */
    override fun onDestroy() {
        ActivityUtils.removeActivity(this)
        LeakUtils.fixGestureBoostLeak()
        LeakUtils.fixInputMethodLeak(this)
        super.onDestroy()
        if (isEventBusEnabled()) {
            EventBusUtils.unregister(this)
        }
        refWatcher?.watch(this)
    }

    /**
     * A hit returns the stored view; a miss calls findViewById and stores the result. A stored
     * null reads as a miss, so ids that are not found are looked up again on every call.
     */
    open fun <T : View> findViewCached(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: T? = viewCache!!.get(id) as T?
        if (view == null) {
            view = findViewById<View>(id) as T
            viewCache!!.put(id, view)
        }
        return view
    }
}
