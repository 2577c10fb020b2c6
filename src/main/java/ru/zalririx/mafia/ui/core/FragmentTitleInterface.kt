/*
 * Lets a fragment set and expose a title, which the flow sheet reads for its visible child.
 */
package ru.zalririx.mafia.ui.core

import androidx.annotation.StringRes

interface FragmentTitleInterface {

    fun setFragmentTitle(title: String)

    fun setFragmentTitle(@StringRes titleId: Int)

    val fragmentTitle: String?
}
