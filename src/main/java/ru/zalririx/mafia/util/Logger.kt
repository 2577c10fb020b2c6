/*
 * Routes the app's logging between Android logcat and Firebase Crashlytics, depending on whether
 * the installed app is debuggable. The d, v, i and w calls reach logcat only in debuggable builds.
 * The e calls go through logFabric, which in other builds sends the message, a short call-site
 * trace and city and user keys to Crashlytics, and in debuggable builds writes to logcat at ERROR.
 * log builds the text from the message, throwable and format arguments, and takes the tag from the
 * caller's frame when none is given.
 */
package ru.zalririx.mafia.util

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase
import java.io.PrintWriter
import java.io.StringWriter
import ru.zalririx.mafia.ApplicationProvider

object Logger {

    /**
     * Read once, when the object is first used, from the FLAG_DEBUGGABLE bit of the application's
     * flags.
     */
    private var isDebug = (ApplicationProvider.appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    /**
     * Index into a Throwable created inside getLogTag. It must step over the logger's own frames,
     * such as getLogTag, log and the public entry point with any default-argument wrapper, so the
     * tag names the caller; it must change if that call depth changes.
     */
    private const val CALL_STACK_INDEX = 4
    /**
     * Upper bound on one logcat write; for example, 9000 characters are written as pieces of 4000,
     * 4000 and 1000.
     */
    private const val MAX_LOG_LENGTH = 4000
    private const val CITY = "city"
    private const val USER = "user"

    private fun getElementTag(element: StackTraceElement): String {
        // Produces a tag such as "(Foo.kt:42) on bar".
        return "(${element.fileName}:${element.lineNumber}) on ${element.methodName}"
    }

    private fun getLogTag(): String {
        val stackTrace = Throwable().stackTrace
        // Falls back to unknown_tag when the trace has fewer than five frames.
        val elements = stackTrace.getOrNull(CALL_STACK_INDEX)
        return if (elements != null) {
            getElementTag(elements)
        } else {
            "unknown_tag"
        }
    }

    /**
     * This level and v, i and w below are dropped entirely in non-debuggable builds.
     */
    fun d(tag: String? = null, message: String? = null, throwable: Throwable? = null) {
        if (isDebug) {
            log(tag, Log.DEBUG, throwable, message)
        }
    }

    fun v(tag: String? = null, message: String? = null, throwable: Throwable? = null) {
        if (isDebug) {
            log(tag, Log.VERBOSE, throwable, message)
        }
    }

    fun i(tag: String? = null, message: String? = null, throwable: Throwable? = null) {
        if (isDebug) {
            log(tag, Log.INFO, throwable, message)
        }
    }

    fun w(tag: String? = null, message: String? = null, throwable: Throwable? = null) {
        if (isDebug) {
            log(tag, Log.WARN, throwable, message)
        }
    }

    /**
     * Errors are not filtered here; logFabric picks where they go.
     */
    fun e(tag: String? = null, message: String? = null, throwable: Throwable? = null) {
        logFabric(tag, message, throwable)
    }

    fun e(throwable: Throwable?) = e(tag = null, message = null, throwable = throwable)

    /**
     * Sends the exception straight to Crashlytics in every build, without the debug check or the
     * custom keys.
     */
    fun recordException(ex: Exception) {
        Firebase.crashlytics.recordException(ex)
    }

    private fun log(tag: String?, priority: Int, t: Throwable?, message: String?, vararg args: Any?) {
        val tag = tag ?: getLogTag()
        var msg = message
        // An empty message counts as absent, so "" with no throwable writes nothing, and "" with a
        // throwable prints only the stack trace.
        if (msg != null && msg.isEmpty()) msg = null

        if (msg == null) {
            if (t == null) {
                return // Swallow message if it's null and there's no throwable.
            }
            msg = getStackTraceString(t)
        } else {
            if (args.isNotEmpty()) {
                // Format arguments are applied only when a message exists.
                msg = java.lang.String.format(msg!!, *args)
            }
            if (t != null) {
                // Appends the throwable's printed stack trace after the message.
                msg += """
            ${getStackTraceString(t)}
            """.trimIndent()
            }
        }
        // Messages longer than MAX_LOG_LENGTH characters are split into pieces of at most that
        // length.
        for (chunk in msg!!.chunked(MAX_LOG_LENGTH)) {
            // ASSERT priority goes through Log.wtf; every other priority is written with
            // Log.println.
            if (priority == Log.ASSERT) {
                Log.wtf(tag, chunk)
            } else {
                Log.println(priority, tag, chunk)
            }
        }
    }

    private fun getStackTraceString(t: Throwable): String {
        // Captures, as one string, the text printStackTrace would print, including causes.
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false)
        t.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    fun logBundleSize(tag: String, bundle: Bundle) {
        val parcel = Parcel.obtain()
        try {
            parcel.writeBundle(bundle)
            val kilobyte = 1024
            // Size in kilobytes of the parcelled bundle; for example, 150000 bytes gives about
            // 146.5.
            val size = parcel.dataSize() / kilobyte.toFloat()
            // Below 1 KB the text is "< 1"; otherwise the value is truncated, so 146.5 shows as
            // 146.
            val sizeStr = if (size < 1) {
                "< 1"
            } else {
                size.toInt().toString()
            }
            // Bundles over 100 KB are logged as errors and also passed to logFabric; smaller ones
            // are logged only at INFO.
            if (size > 100) {
                Log.e(tag, "parcel size: $sizeStr KB")
                logFabric(tag, "parcel size: $sizeStr KB", null)
            } else {
                Log.i(tag, "parcel size: $sizeStr KB")
            }
        } finally {
            // Returns the pooled Parcel even when writing the bundle throws.
            parcel.recycle()
        }
    }

    private fun logFabric(tag: String?, errorMsg: String?, throwable: Throwable?) {
        if (!isDebug) {
            try {
                val stackTraceStr = with(StringBuilder()) {
                    val callStackCount = Thread.currentThread().stackTrace.size
                    var divider = ""
                    // Collects at most four frames, at indices 3 to 6 of the current thread's
                    // trace, joined by " - ".
                    for (i in 3 until (if (callStackCount > 7) 7 else callStackCount)) {
                        this.append(divider)
                        divider = " - "
                        val fullFunctionLine = Thread.currentThread().stackTrace[i].toString()
                        // Turns a frame such as "a.b.Foo.bar(Foo.kt:42)" into "Foo.kt:42", and
                        // then into "Foo.42": the file name up to its first dot, plus the part
                        // after the colon.
                        val fileLine = fullFunctionLine.substring(
                                fullFunctionLine.indexOf('(') + 1, fullFunctionLine.length - 1
                        )
                        val index = fileLine.indexOf('.')
                        val colonIndex = fileLine.indexOf(':')
                        val fileName = if (index >= 0) fileLine.substring(0, index) else fileLine
                        val lineNumber = fileLine.substring(colonIndex + 1)
                        this.append(fileName).append('.').append(lineNumber)
                    }
                    this.toString()
                }
                val msg = "Error msg: \n$errorMsg\n\nStackTrace:\n$stackTraceStr"
                val crashlytics = Firebase.crashlytics

                // Keys are set before the log line and the exception are recorded, so those
                // entries carry the current city and user.
                crashlytics.setCustomKeys {
                    key(CITY, ApplicationProvider.appDic.prefManager.cityTextId ?: "no_city_text_id")
                    // The auth token itself is never sent, only a hash of it to tell users apart
                    val token = ApplicationProvider.appDic.prefManager.token
                    key(USER, token?.let { "user_" + Integer.toHexString(it.hashCode()) } ?: "no_authenticated_user")
                }

                crashlytics.log(msg)
                // With no throwable, only the log line is recorded.
                if (throwable != null) {
                    crashlytics.recordException(throwable)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            log(tag ?: getLogTag(), Log.ERROR, throwable, errorMsg)
        }
    }
}
