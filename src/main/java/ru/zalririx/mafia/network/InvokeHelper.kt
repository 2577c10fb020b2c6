package ru.zalririx.mafia.network

import android.content.Context
import com.google.common.util.concurrent.ListenableFuture
import ru.zalririx.mafia.ApplicationProvider

/**
 * Runs [future] through the network layer: its value goes to [process], an error is shown in
 * [context] through NetErrorHandler.
 */
fun <T> invokeHelper(future: ListenableFuture<T>, context: Context, process: (T) -> Unit) {
    ApplicationProvider.appDic.networkLayer.netInvoker.invokeCall(future) { result ->
        result.onSuccess(process).onFailure { NetErrorHandler.onFailureProcessor(it, context) }
    }
}
