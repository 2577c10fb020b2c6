/*
 * Contract for the localization service: app locale and locale list, the API language, currency
 * symbol, region code, and checking or saving the chosen language.
 */
package ru.zalririx.mafia.di.localization

import androidx.core.os.LocaleListCompat
import java.util.Locale

interface AppCommonLocalizationInterface {
    fun getAppLocale(): Locale
    fun getAppLocaleList(): List<Locale>
    fun getAppApiLanguage(): String
    fun getCurrency(): String
    val currentRegionCode: String

    fun isRecorded(): Boolean
    fun save(locales: LocaleListCompat?)

    fun save(language: String?)
}
