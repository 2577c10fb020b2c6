package com.torvebex.navigation

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * A navigation destination. The key names the fragment tag and the back stack entry, so by
 * default every screen of one class shares a key whatever its arguments.
 */
interface Screen {
    val screenKey: String get() = this::class.java.name
}

/**
 * A destination shown as a fragment in the navigator's container.
 */
interface FragmentScreen : Screen {
    /**
     * When true (the default) a push replaces the container's fragment instead of adding over it,
     * so the screen below stops until it is back on top.
     */
    val clearContainer: Boolean get() = true

    fun createFragment(factory: FragmentFactory): Fragment
}

/**
 * A destination started as an activity.
 */
interface ActivityScreen : Screen {
    fun createIntent(context: Context): Intent
}
