/*
 * Application base that fills shared statics during onCreate: the application context, a
 * main-thread Handler and an ObjectBox store. It also installs a LeakCanary watcher and a
 * lifecycle logger for every activity. Utilities such as ToastUtils and NetworkUtils read context
 * from the companion, so they only work after onCreate has run.
 */
package com.raltetia.baselib.base

import android.app.Application
import android.content.Context
import android.os.Handler
import com.raltetia.baselib.model.ChatUserModel
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import io.objectbox.BoxStore
import kotlin.properties.Delegates

open class BaseApplication : Application() {
    /**
     * Null until onCreate; getRefWatcher reads it from whichever instance is the running
     * application.
     */
    private var refWatcher: RefWatcher? = null
    override fun onCreate() {
        super.onCreate()
        // Set first. Reading context before Application.onCreate throws, because the notNull
        // delegate is still empty.
        context = applicationContext
        refWatcher = initRefWatcher()
        registerActivityLifecycleCallbacks(activityCallbacks)
        // Handler() binds to the calling thread's looper, which here is the main thread.
        mainHandler= Handler()
        initBoxStore()


    }

    private fun initBoxStore() {
        boxStore = ChatUserModel.createStoreBuilder().androidContext(this).build()
    }

    private fun initRefWatcher(): RefWatcher {
        // The analyzer runs in its own process, so no watcher is installed there.
        return if (LeakCanary.isInAnalyzerProcess(this)) RefWatcher.DISABLED else LeakCanary.install(this)
    }

    /**
     * A property initializer, so it exists before onCreate registers it.
     */
    private val activityCallbacks = ActivityLifecycleLogger()
    companion object {

        var mainHandler: Handler? =null

        var context: Context by Delegates.notNull()
        private set
        lateinit var boxStore: BoxStore

        fun getRefWatcher(context: Context?): RefWatcher? {
            // The cast throws if context is null or the application is not a BaseApplication.
            val app = context?.applicationContext as BaseApplication
            return app.refWatcher
        }

        // Before onCreate has set boxStore, reading it throws
        // UninitializedPropertyAccessException.
        fun getBoxStoreInstance(): BoxStore {
            return boxStore
        }
    }
}
