/*
 * Hooks for registering for and receiving fragment results, each with a request key, a
 * FragmentResult and an optional extra Bundle.
 */
package ru.zalririx.mafia.ui.commonviews

import android.os.Bundle
import ru.zalririx.mafia.ui.dialogs.FragmentResult

interface OnFragmentResultListener {
    fun setupFragmentResultListener()
    fun onFragmentResultListener(
        requestKey: String,
        result: FragmentResult,
        userData: Bundle?
    )
}
