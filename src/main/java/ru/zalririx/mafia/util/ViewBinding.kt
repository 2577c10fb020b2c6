/*
 * Builds a ViewBindingDelegate from this fragment and T's class, which reified keeps.
 */
package ru.zalririx.mafia.util

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

inline fun <reified T : ViewBinding> Fragment.viewBinding() =
    ViewBindingDelegate(this, T::class)
