/*
 * Registers a one-shot fragment result listener for an activity or fragment that implements
 * OnFragmentResultListener. The result bundle must carry a FragmentResult under result_key and may
 * carry a Bundle under user_data. Both go first to the implementer's own onFragmentResultListener,
 * then to the optional completion.
 */
package ru.zalririx.mafia.extensions

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.core.BaseCompatActivity
import ru.zalririx.mafia.ui.core.FragmentResult
import ru.zalririx.mafia.ui.core.OnFragmentResultListener

internal fun OnFragmentResultListener.setUpFragmentResultListener(
    requestKey: String,
    completion: ((FragmentResult, Bundle?) -> Unit)? = null,
) {
    // Any other implementer yields nulls, and the function returns without registering.
    val (fm, owner) = when (val o = this) {
        is BaseCompatActivity -> o.supportFragmentManager to o
        /**
         * Use child fragment manager is important, because we need to handle result for specified
         * fragment layer cause [OnFragmentResultListener] should work only for direct fragment
         * (not activity root)
         */
        is BaseAppFragment -> o.childFragmentManager to o
        else -> null to null
    }

    // Nothing to setup
    if (fm == null) return
    if (owner == null) return

    // The listener is tied to owner's lifecycle; a bundle without a FragmentResult is ignored and
    // leaves the listener registered.
    fm.setFragmentResultListener(requestKey, owner as LifecycleOwner) { _, resultBundle ->
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            resultBundle.getParcelable("result_key", FragmentResult::class.java)
        } else {
            @Suppress("DEPRECATION")
            resultBundle.getParcelable<FragmentResult>("result_key")
        } ?: return@setFragmentResultListener

        val userData: Bundle? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            resultBundle.getParcelable("user_data", Bundle::class.java)
        } else {
            @Suppress("DEPRECATION")
            resultBundle.getParcelable("user_data")
        }

        onFragmentResultListener(requestKey, result, userData)

        completion?.invoke(result, userData)

        // Clearing both the listener and the stored result after delivery makes this one-shot, so
        // a later result for the same key needs a new setup call.
        fm.clearFragmentResultListener(requestKey)
        fm.clearFragmentResult(requestKey)
    }
}
