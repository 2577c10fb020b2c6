/*
 * Builds a DialogFragment by reflection and attaches its arguments Bundle, keyed by request key,
 * view id, title, message and an optional parcelable.
 */
package ru.zalririx.mafia.ui.core.dialog

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.fragment.app.DialogFragment

@SuppressLint("RestrictedApi")
inline fun <reified T: DialogFragment> init(): T? {
    val constructor = T::class.constructors
    // Only the first constructor that reflection lists is tried, and it is called with no
    // arguments. The result is null only when T exposes no constructor.
    return constructor.firstOrNull()?.let { it.call() }
}

@SuppressLint("RestrictedApi")
inline fun <reified T : DialogFragment> newInstance(
    requestKey: String,
    viewId: Int?,
    title: String?,
    message: String?,
    data: Bundle? = null,
): T? = init<T>()?.also {
    it.arguments = Bundle().apply {
        putParcelable("input_data", data)
        putString("request_key", requestKey)
        // The view_id key is written only when viewId is non-null, so readers see it absent rather
        // than holding a default.
        viewId?.also { putInt("view_id", it) }
        putString("title", title)
        putString("message", message)
    }
}
