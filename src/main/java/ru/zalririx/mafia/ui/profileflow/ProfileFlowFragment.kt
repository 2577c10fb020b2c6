package ru.zalririx.mafia.ui.profileflow

import com.torvebex.navigation.Screen
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.tabdrawer.TabFlowFragment

/**
 * The Profile tab: a flow whose first screen is the profile list; the profile's screens are pushed
 * inside it.
 */
class ProfileFlowFragment : TabFlowFragment() {

    override val launchScreen: Screen = Screens.ProfileMain
}
