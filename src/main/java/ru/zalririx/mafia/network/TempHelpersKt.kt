package ru.zalririx.mafia.network

import com.google.common.util.concurrent.ListenableFuture

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.NotificationCenter

/** Runs the future through [netLayer] and passes the resulting value (null on failure) to [callback]. */
fun <T> ListenableFuture<T>.addCallback(
    netLayer: NetworkLayer = ApplicationProvider.appDic.networkLayer.netInvoker,
    callback: ((T?) -> Unit)?
) {
    netLayer.invokeCall(this) {
        it.process { value, _ -> callback?.invoke(value) }
    }
}

/**
 * Hands the value or the error to [process]; a failure is also
 * posted as a network error notification.
 */
infix fun <T> Result<T>?.process(process: ((T?, Throwable?) -> Unit)?) {
    // A null Result takes this branch too: the callback gets no value and no error, and nothing is
    // posted.
    if (this?.isFailure == true) {
        val f = exceptionOrNull()

        process?.invoke(null, f)

        // Posted after the callback has run, so the caller handles the failure before any global
        // listeners; on the main thread, where the observers come and go (callbacks run on the
        // network layer's thread, and a screen started meanwhile would miss the error).
        Dispatching.onUiThread { NotificationCenter.post(NotificationCenter.networkErrorOccurred, f) }
    } else {
        process?.invoke(this?.getOrNull(), null)
    }
}
