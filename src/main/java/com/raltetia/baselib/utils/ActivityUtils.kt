/*
 * Keeps one process-wide stack of activities that callers must push and remove explicitly.
 */
package com.raltetia.baselib.utils

import android.app.Activity
import java.util.Stack

object ActivityUtils {

  private val activityStack: Stack<Activity> = Stack<Activity>()

  /**
   * 添加Activity到堆栈
   */
  fun addActivity(activity: Activity) {
    activityStack.add(activity)
  }

  /**
   * 从堆栈移除Activity
   */
  fun removeActivity(activity: Activity?) {
    if (activity != null) {
      // The remove call matches by equals and drops only the first matching entry.
      activityStack.remove(activity)
    }
  }
}
