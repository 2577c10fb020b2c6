/*
 * The Parcelable outcome a dialog posts in its result bundle; Neutral carries the index of the
 * pressed action.
 */
package ru.zalririx.mafia.ui.dialogs

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class FragmentResult : Parcelable {
    @Parcelize
    object Ok: FragmentResult()
    @Parcelize
    object Cancel: FragmentResult()
    @Parcelize
    class Neutral(val id: Int): FragmentResult()
}
