/*
 * Runs blocks on a shared pool of four background threads or on the Android main thread, either
 * posted, posted after a delay, or inline.
 */
package ru.zalririx.mafia.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object Dispatching {
    private val pool: ExecutorService = Executors.newFixedThreadPool(4)

    fun globalAsync(executor: ExecutorService? = null, block: () -> Unit) {
        (executor ?: pool).execute(block)
    }

    fun mainAsync(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    /**
     * Runs inline when already on the main thread, keeping order with the caller; otherwise posts
     * it to the main looper.
     */
    fun onUiThread(block: () -> Unit) =
        if (Thread.currentThread().isMainThread) block.invoke() else mainAsync(block)

    fun mainAsyncAfter(delayMs: Long, block: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed(block, delayMs)
    }
}
