/*
 * Exposes the preferences manager to dependency consumers through one property.
 */
package ru.zalririx.mafia.di.preferencesmanager

interface DIPreferenceManagerProvider {
    val prefManager: PreferencesManagerInterface
}
