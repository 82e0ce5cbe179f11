/*
 * Logs the class name of each activity as it is created and destroyed through the Logger debug
 * channel, and ignores every other lifecycle event.
 */
package com.raltetia.baselib.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.orhanobut.logger.Logger

/**
 * Registered once in BaseApplication.onCreate, so it sees every activity's creation and
 * destruction. The other callbacks are empty.
 */
class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // componentName carries the fully qualified class name, so activities with the same simple
        // name in different packages stay distinguishable in the log.
        val name = activity.componentName
        Logger.d("onCreated: " + name.className)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        val name = activity.componentName
        Logger.d("onDestroy: " + name.className)
    }
}
