/*
 * Contract that BaseFragment implements to decide on and handle back presses.
 */
package ru.zalririx.mafia.ui.commonviews

interface OnBackPressedCallback {
    val shouldInterceptBackPress: Boolean
    fun onBackPressed()
}
