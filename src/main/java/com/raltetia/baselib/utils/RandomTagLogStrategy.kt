/*
 * LogStrategy for the Logger library, writing through Log.println. Tag "App" becomes "App-0" to
 * "App-9", and a null tag becomes "null-" plus the digit.
 */
package com.raltetia.baselib.utils

import android.util.Log
import com.orhanobut.logger.LogStrategy
import java.util.Random

/**
 * Writes each line under the given tag plus a random suffix, so logcat does not fold identical
 * consecutive lines into one.
 */
class RandomTagLogStrategy : LogStrategy {
    private val random = Random()

    override fun log(priority: Int, tag: String?, message: String) {
        Log.println(priority, tag + "-" + random.nextInt(10), message)
    }
}
