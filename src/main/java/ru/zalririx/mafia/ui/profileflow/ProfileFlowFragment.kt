package ru.zalririx.mafia.ui.profileflow

import com.torvebex.navigation.Screen
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.core.FlowAppFragment

/**
 * The Profile tab: a flow whose first screen is the profile list; the profile's screens are pushed
 * inside it.
 */
class ProfileFlowFragment : FlowAppFragment() {

    override val launchScreen: Screen = Screens.ProfileMain

    override fun refreshCommonUi() {}
}
