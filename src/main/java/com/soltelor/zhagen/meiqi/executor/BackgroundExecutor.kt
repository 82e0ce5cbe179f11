/*
 * Holds one process-wide single-thread executor, reached through getInstance, so tasks passed to
 * execute run in submission order and never two at a time.
 */
package com.soltelor.zhagen.meiqi.executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs tasks one after another on a single background thread.
 */
class BackgroundExecutor private constructor() {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun execute(task: Runnable) {
        executor.execute(task)
    }

    companion object {
        private val instance = BackgroundExecutor()

        fun getInstance() = instance
    }
}
