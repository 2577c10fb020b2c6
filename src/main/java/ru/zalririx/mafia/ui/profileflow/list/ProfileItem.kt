/*
 * Describes one profile menu row: a diff id, icon and title resources.
 */
package ru.zalririx.mafia.ui.profileflow.list

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ProfileItem(
    val uniqueId: Int,
    @DrawableRes val iconResId: Int,
    @StringRes val titleResId: Int,
)
