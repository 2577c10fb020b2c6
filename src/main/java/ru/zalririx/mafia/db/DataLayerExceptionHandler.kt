/*
 * Coroutine exception handler that writes each exception it receives to the Android debug log and
 * does nothing else, so the exception is neither rethrown nor passed on. The log tag is the class
 * of the given DataLayerImpl.
 */
package ru.zalririx.mafia.db

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key passed in is the one this element is stored under in a coroutine context.
 */
class DataLayerExceptionHandler(key: CoroutineExceptionHandler.Key, private val impl: DataLayerImpl)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.d("${impl::class}", exception.toString())
    }
}
