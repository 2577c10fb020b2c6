/*
 * Reflection factories that build a DialogFragment subclass by calling its first constructor with
 * no arguments; newInstance also writes the argument keys that GeneralDialogV2.onCreate reads.
 */
package ru.zalririx.mafia.ui.dialogs

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

inline fun <reified T : DialogFragment> init(): T? {
    // Null when the class exposes no constructor.
    return T::class.constructors.firstOrNull()?.call()
}

// Creates the dialog through its first constructor and fills in the common arguments
inline fun <reified T: DialogFragment> newInstance(requestKey: String, @LayoutRes viewId: Int?, title: String?, message: String?, data: Bundle? = null): T? {
    return T::class.constructors.firstOrNull()
        ?.call()
        ?.apply {
            arguments = Bundle().apply {
                putParcelable("input_data", data)
                putString("request_key", requestKey)
                // Omitted when null, so onCreate reads -1 and adds no body layout.
                viewId?.run { putInt("view_id", this) }
                putString("title", title)
                putString("message", message)
            }
        }
}
