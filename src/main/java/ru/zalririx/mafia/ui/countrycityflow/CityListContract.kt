/*
 * Passes a selected City back through the FragmentManager result API under the CityList screen
 * key. The sender fills an instance with city() and sends build(). The receiver registers
 * setupResultListener, which reads ARG_CITY and calls onComplete with a CityOutput, or with null
 * when no City is present.
 */
package ru.zalririx.mafia.ui.countrycityflow

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.ui.Screens

class CityListContract {
    companion object {
        private val RESULT_KEY = Screens.CityList.screenKey
        const val ARG_CITY = "arg.city"

        fun setupResultListener(
            fm: FragmentManager,
            lo: LifecycleOwner,
            onComplete: (CityOutput?) -> Unit
        ) {
            // The listener is tied to the lifecycle of lo.
            fm.setFragmentResultListener(RESULT_KEY, lo) { _, result ->
                val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    result.getParcelable(ARG_CITY, City::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    result.getParcelable<Parcelable>(ARG_CITY)
                }
                (parcelable as? City)?.also {
                    onComplete.invoke(CityOutput(it))
                } ?: run {
                    onComplete.invoke(null)
                }
            }
        }
    }

    data class CityOutput(val city: City)

    /**
     * build returns this same Bundle, not a copy.
     */
    private val _bundle= Bundle()

    fun city(value: City) {
        _bundle.putParcelable(ARG_CITY, value)
    }

    fun build(): Bundle = _bundle
}
