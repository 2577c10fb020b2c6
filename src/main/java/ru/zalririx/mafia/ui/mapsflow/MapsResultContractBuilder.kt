/*
 * Carries a chosen address suggestion from the maps screen back to a caller through the fragment
 * result API. An instance fills a Bundle with the suggestion under ADDRESS_SUGGEST, and build
 * hands that Bundle out to be sent as the result. The companion's setupResultListener registers a
 * one-shot listener under REQUEST_KEY on the caller's fragment manager. It reports Ok with a
 * MapOutput when a suggestion arrives, or Cancel when none does. It then removes both the listener
 * and the result.
 */
package ru.zalririx.mafia.ui.mapsflow

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import ru.zalririx.mafia.network.model.AddressSuggestion
import ru.zalririx.mafia.ui.core.FragmentResult
import ru.zalririx.mafia.ui.core.OnFragmentResultListener

class MapsResultContractBuilder {
    companion object {
        const val ADDRESS_SUGGEST = "address_suggest"
        val REQUEST_KEY: String = MapsResultContractBuilder::class.java.name

        fun setupResultListener(
            resultListener: OnFragmentResultListener?,
            onCompletion: (FragmentResult, MapOutput?) -> Unit
        ) {
            var lifecycleOwner: LifecycleOwner? = null
            var fragmentManager: FragmentManager? = null

            // Only an activity or a fragment is handled. For any other listener, or null, both
            // stay null, nothing is registered and onCompletion is never called.
            when (resultListener) {
                is AppCompatActivity -> {
                    lifecycleOwner = resultListener
                    fragmentManager = resultListener.supportFragmentManager
                }

                is Fragment -> {
                    lifecycleOwner = resultListener
                    // For a fragment caller, the result has to be set on its child fragment
                    // manager to reach this listener.
                    fragmentManager = resultListener.childFragmentManager
                }
            }

            lifecycleOwner?.let {
                // Clearing first drops any listener or pending result left by an earlier call, so
                // the new callback doesn't receive a stale result.
                fragmentManager?.clearFragmentResultListener(REQUEST_KEY)
                fragmentManager?.clearFragmentResult(REQUEST_KEY)

                fragmentManager?.setFragmentResultListener(
                    REQUEST_KEY,
                    it
                ) { _, result ->
                    val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        result.getParcelable(ADDRESS_SUGGEST, AddressSuggestion::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        result.getParcelable(ADDRESS_SUGGEST)
                    }
                    // A missing key or a value of another type gives null here, and the caller is
                    // told Cancel.
                    val suggestion = parcelable as? AddressSuggestion
                    if (suggestion != null) {
                        onCompletion(FragmentResult.Ok, MapOutput(suggestion))
                    } else {
                        onCompletion(FragmentResult.Cancel, null)
                    }
                    // Removing the listener and result after the first delivery makes the
                    // registration one-shot.
                    fragmentManager?.clearFragmentResultListener(REQUEST_KEY)
                    fragmentManager?.clearFragmentResult(REQUEST_KEY)
                }
            }
        }
    }

    private val bundle: Bundle = Bundle()

    fun address(value: AddressSuggestion) {
        bundle.putParcelable(ADDRESS_SUGGEST, value)
    }

    /**
     * Returns the same Bundle instance each time, so an address call made after build still
     * changes what was handed out.
     */
    fun build(): Bundle = bundle

    data class MapOutput(val addressSuggestion: AddressSuggestion)
}
