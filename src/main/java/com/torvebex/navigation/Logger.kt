/*
 * Writes debug and error logs only when the given context's application is flagged debuggable, so
 * a null context logs nothing. A missing tag is built from a caller stack frame, a throwable's
 * stack trace is appended to the message, and long output is split into pieces before printing.
 */
package com.torvebex.navigation

import android.content.Context
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import java.io.PrintWriter
import java.io.StringWriter

object Logger {
    private const val MAX_LOG_LENGTH = 4000

    /**
     * Depth into a fresh Throwable's stack trace, counted from getLogTag's own frame; the frame at
     * that depth names the caller, so adding or removing a wrapper call shifts which frame is
     * reported.
     */
    private const val CALL_STACK_INDEX = 4

    private fun getElementTag(element: StackTraceElement): String {
        return "(${element.fileName}:${element.lineNumber}) on ${element.methodName}"
    }

    private fun getLogTag() : String {
        val index = CALL_STACK_INDEX

        val stackTrace = Throwable().stackTrace

        // A trace shorter than five frames gives unknown_tag instead of throwing.
        return when (val element = stackTrace.getOrNull(index)) {
            null -> "unknown_tag"
            else -> getElementTag(element)
        }
    }

    private fun isDebug(context: Context?): Boolean {
        // A null context or missing applicationInfo gives false.
        return context?.applicationInfo?.let { it.flags and FLAG_DEBUGGABLE != 0 } ?: false
    }

    fun d(
        c: Context?,
        tag: String? = null,
        message: String?,
        throwable: Throwable? = null,
    ) {
        if (isDebug(c)) {
            log(tag, android.util.Log.DEBUG, throwable, message)
        }
    }

    fun e(
        c: Context?,
        tag: String? = null,
        message: String?,
        throwable: Throwable? = null,
    ) {
        if (isDebug(c)) {
            log(tag, android.util.Log.ERROR, throwable, message)
        }
    }

    private fun log(
        tag: String?,
        priority: Int,
        t: Throwable?,
        message: String?,
        vararg args: Any?,
    ) {
        val actualTag = tag ?: getLogTag()

        // An empty message counts as absent, so with no throwable nothing is logged.
        val msg =  when (message?.isEmpty()) {
            true -> null
            else -> message
        }

        val fullMessage: String? = when {
            msg == null -> if (t == null) {
                return // Swallow message if it's null and there's no throwable.
            } else {
                getStackTraceString(t)
            }
            else -> {
                // d and e pass no args, so their messages are never run through String.format.
                val formatted = if (args.isNotEmpty()) String.format(msg, *args) else msg
                if (t == null) formatted
                else formatted + "\n            ${getStackTraceString(t)}\n            ".trimIndent()
            }
        }


        fullMessage?.also {messageStr ->
            val length = messageStr.length

            // Example: a 9000-character message is printed as chunks of 4000, 4000 and 1000, each
            // with the same tag.
            if (length < MAX_LOG_LENGTH) {
                when (priority) {
                    android.util.Log.ASSERT -> android.util.Log.wtf(actualTag, messageStr)
                    else -> android.util.Log.println(priority, actualTag, messageStr)
                }
            } else {
                messageStr.chunked(MAX_LOG_LENGTH).forEach { part ->
                    when (priority) {
                        android.util.Log.ASSERT -> android.util.Log.wtf(actualTag, part)
                        else -> android.util.Log.println(priority, actualTag, part)
                    }
                }
            }
        }
    }

    private fun getStackTraceString(t: Throwable): String {
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false)
        t.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }
}
