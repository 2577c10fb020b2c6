/*
 * Exposes the localization service to dependency consumers through one property.
 */
package ru.zalririx.mafia.di.localization

interface DILocalizationProvider {
    val localization: AppCommonLocalizationInterface
}
