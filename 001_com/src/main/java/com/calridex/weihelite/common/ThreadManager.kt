/*
 * Eagerly created process-wide singleton that runs tasks on a cached thread pool or posts them to
 * the main thread.
 */
package com.calridex.weihelite.common

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * 后台线程与主线程任务调度。
 */
class ThreadManager private constructor() {
    /**
     * The cached pool creates threads on demand and reuses idle ones, so it sets no upper bound on
     * concurrent tasks.
     */
    private val workExecutor = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun runOnWorkThread(runnable: Runnable) {
        workExecutor.execute(runnable)
    }

    fun runOnUIThread(runnable: Runnable) {
        // Posting runs the task later, even when the caller is already on the main thread.
        mainHandler.post(runnable)
    }

    companion object {
        private val instance = ThreadManager()

        @JvmStatic
        fun getInstance(): ThreadManager = instance
    }
}
