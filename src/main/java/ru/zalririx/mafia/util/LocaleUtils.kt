/*
 * Makes a locale the JVM default and returns a context configured with it, or null when context or
 * configuration is missing.
 */
package ru.zalririx.mafia.util

import android.content.Context
import java.util.Locale

object LocaleUtils {
    fun updateLocale(context: Context?, locale: Locale): Context? {
        if (context == null) return null
        val config = context.resources?.configuration ?: return null
        Locale.setDefault(locale)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
