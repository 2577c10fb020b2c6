/*
 * A contract for registering result handling and receiving a FragmentResult with its key and extra
 * data.
 */
package ru.zalririx.mafia.ui.core

interface OnFragmentResultListener  {
    fun setupFragmentResultListener()

    fun onFragmentResultListener(requestKey: String, result: FragmentResult, userData: Any?)
}
