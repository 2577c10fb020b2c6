package ru.zalririx.mafia.network.base

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.google.common.util.concurrent.SettableFuture
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Lets BackendAPI methods return ListenableFuture<T> for a NetBaseResponse T. The call is enqueued
 * with a BaseCallback, whose rules settle the future: a body whose code equals the HTTP status
 * completes it, anything else fails it with a NetError carrying the parsed body (see BaseCallback).
 * Cancelling the future cancels the call.
 */
class ListenableFutureCallAdapterFactory private constructor() : CallAdapter.Factory() {

    companion object {
        fun create() = ListenableFutureCallAdapterFactory()
    }

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != ListenableFuture::class.java || returnType !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(0, returnType)
        if (!NetBaseResponse::class.java.isAssignableFrom(getRawType(bodyType))) return null
        return BodyCallAdapter<NetBaseResponse>(bodyType)
    }

    private class BodyCallAdapter<T : NetBaseResponse>(private val bodyType: Type) : CallAdapter<T, ListenableFuture<T>> {

        override fun responseType(): Type = bodyType

        override fun adapt(call: Call<T>): ListenableFuture<T> {
            val future = SettableFuture.create<T>()
            future.addListener({ if (future.isCancelled) call.cancel() }, MoreExecutors.directExecutor())
            call.enqueue(object : BaseCallback<T>() {
                override fun processData(data: T) {
                    future.set(data)
                }

                override fun processApiError(error: NetError) {
                    future.setException(error)
                }

                override fun processError(error: NetError) {
                    future.setException(error)
                }
            })
            return future
        }
    }
}
