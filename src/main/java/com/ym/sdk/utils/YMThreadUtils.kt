/*
 * Posts blocks either to the main thread or to one background thread named ym_work. That thread
 * starts lazily on first use, and its looper runs every runOnWorkHandler block in order.
 */
package com.ym.sdk.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock

object YMThreadUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val workHandler by lazy {
        val thread = HandlerThread("ym_work")
        thread.start()
        Handler(thread.looper)
    }

    fun runOnMainHandler(block: () -> Unit) {
        mainHandler.post(block)
    }

    fun runOnMainHandlerDelay(delayMillis: Long, block: () -> Unit) {
        // The block is also the token here, so removeMainCallbacks with the same lambda instance
        // cancels it; blocks posted through runOnMainHandler carry no token.
        mainHandler.postAtTime(block, block, SystemClock.uptimeMillis() + delayMillis)
    }

    fun removeMainCallbacks(block: () -> Unit) {
        mainHandler.removeCallbacksAndMessages(block)
    }

    fun runOnWorkHandler(block: () -> Unit) {
        workHandler.post(block)
    }
}
