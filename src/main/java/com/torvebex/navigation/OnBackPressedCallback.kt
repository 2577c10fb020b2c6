package com.torvebex.navigation

/**
 * Receives the back press the host hands down to the screen on top.
 */
interface OnBackPressedCallback {
    fun onBackPressed()
}
