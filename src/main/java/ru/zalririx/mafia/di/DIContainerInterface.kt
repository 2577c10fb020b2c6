package ru.zalririx.mafia.di

import ru.zalririx.mafia.di.data.DIDataLayerProvider
import ru.zalririx.mafia.di.localization.DILocalizationProvider
import ru.zalririx.mafia.di.network.DINetworkLayerProvider
import ru.zalririx.mafia.di.preferencesmanager.DIPreferenceManagerProvider
import ru.zalririx.mafia.di.shoppingcart.DIShoppingCartProvider
import ru.zalririx.mafia.di.user.DIUserInfoProvider

/**
 * Main application dependency container interface
 */
interface DIContainerInterface: DIShoppingCartProvider,
    DIPreferenceManagerProvider,
    DILocalizationProvider,
    DINetworkLayerProvider,
    DIDataLayerProvider,
    DIUserInfoProvider
