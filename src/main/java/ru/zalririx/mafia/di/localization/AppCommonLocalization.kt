/*
 * Works out the app's language, locale and currency symbol. A language saved in preferences comes
 * first. If none is saved, the device's first locale language is used when the app supports it,
 * and "ru" otherwise. The supported languages come from Configuration, are cut to the part before
 * "-" and are cached in a set. save(locales) stores the first locale's language, posts a pending
 * language-change notification and then applies the locales through AppCompatDelegate.
 */
package ru.zalririx.mafia.di.localization

import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Currency
import java.util.Locale
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.Configuration
import ru.zalririx.mafia.extensions.getOrNull
import ru.zalririx.mafia.util.NotificationCenter

object AppCommonLocalization : AppCommonLocalizationInterface {
    private const val DEFAULT_LANGUAGE = "ru"
    private const val DEFAULT_REGION_CODE = "RU"
    private const val LANGUAGE_SETTINGS = "language_setting"

    /**
     * This must stay declared above mAppLocale, because that initializer already fills this cache.
     * Declared later, the "= null" initializer would run afterwards and wipe the cache.
     */
    private var mAppAvailableLanguages: HashSet<String>? = null
    /**
     * This runs on first access to the object and reads preferences, so
     * ApplicationProvider.getAppDic() must already work by then.
     */
    private var mAppLocale: Locale = Locale(getAppCurrentLanguage())

    /**
     * Заменяем iso символы на кастомные
     */
    private val currenciesFix = hashMapOf(
        "RUB" to "₽",
        "BYN" to "руб.",
        "UAH" to "₴",
        "PLN" to "zł",
        "KZT" to "₸",
        "KGS" to "сом"
    )

    /**
     * This list is built once, when the object initializes, from the cached language set.
     */
    private val appLocaleList: List<Locale> = getAppAvailableLanguages().map {
        Locale(it)
    }

    private fun getAppAvailableLanguages(): HashSet<String> {
        // An empty cached set is not reused, so the list is read from Configuration again on every
        // call.
        return if (mAppAvailableLanguages != null && mAppAvailableLanguages!!.isNotEmpty()) {
            mAppAvailableLanguages!!
        } else {
            val elements = Configuration.availableLocalesInApp
                .map {
                    // языки вида "en-US" храним как "en"
                    it.substringBefore("-")
                }
            val availableList = elements.toHashSet()
            mAppAvailableLanguages = availableList
            return availableList
        }
    }

    private fun getCurrentDeviceLocale(): Locale {
        // This takes the first device locale, and the !! throws if that entry is null.
        return LocaleList.getDefault()[0]!!
    }

    private fun getCurrentDeviceOrAppDefaultLanguage(): String {
        // либо текущий язык девайса
        // либо дефолтный язык приложения
        var currentLanguage = getCurrentDeviceLocale().language
        if (currentLanguage == null) {
            currentLanguage = DEFAULT_LANGUAGE
        }
        // For example, a device language "de" that is missing from the set gives "ru".
        return if (getAppAvailableLanguages().contains(currentLanguage)) {
            currentLanguage
        } else DEFAULT_LANGUAGE
    }

    private fun getAppCurrentLanguage(): String {
        val savedLanguage =
            ApplicationProvider.getAppDic().prefManager.restoreObject(String::class, LANGUAGE_SETTINGS)
        // A saved language is returned as it is, even if it is not in the supported set.
        return savedLanguage ?: getCurrentDeviceOrAppDefaultLanguage()
    }

    override fun getAppLocale(): Locale {
        val locale = getAppCurrentLanguage()
        // A new Locale is built only when the language changes, so the same instance is returned
        // while the language stays the same.
        if (mAppLocale.language != locale) {
            mAppLocale = Locale(locale)
        }
        return mAppLocale
    }

    override fun getAppLocaleList(): List<Locale> {
        return appLocaleList
    }

    override fun getAppApiLanguage(): String {
        return getAppCurrentLanguage()
    }

    override val currentRegionCode: String = DEFAULT_REGION_CODE

    override fun getCurrency(): String {
        var currency: Currency? = null
        try {
            // The currency depends only on the country, which is always "RU" here. The language
            // part does not change the result, and a failure leaves the currency null.
            currency = Currency.getInstance(Locale(getAppCurrentLanguage(), DEFAULT_REGION_CODE))
        } catch (e: Exception) {

        }
        // The map is keyed by ISO codes, so a symbol such as "RUB" gets the custom sign. Any other
        // symbol passes through unchanged, and a null currency gives "unknown".
        return currenciesFix.getOrNull(currency?.symbol ?: "unknown") ?: currency?.symbol ?: "unknown"
    }

    override fun isRecorded(): Boolean {
        val language = ApplicationProvider
            .getAppDic()
            .prefManager
            .restoreObject(String::class, LANGUAGE_SETTINGS)
        // An empty saved string counts as not recorded.
        return !language.isNullOrEmpty()
    }

    override fun save(language: String?) {
        ApplicationProvider
            .getAppDic()
            .prefManager
            .storeObject(LANGUAGE_SETTINGS, language)

    }

    override fun save(locales: LocaleListCompat?) {
        // With null, the locales already set on AppCompatDelegate are used.
        val preferredAppLocales = locales ?: AppCompatDelegate.getApplicationLocales()
        // With an empty list nothing is saved, but the notification and the apply step still run.
        if (!preferredAppLocales.isEmpty && preferredAppLocales[0] != null) {
            preferredAppLocales[0]?.language?.let {
                save(it)
            }
        }

        // The notification is posted before the new locales are applied.
        NotificationCenter.postPendingNotification(NotificationCenter.didChangeLanguage, null)
        AppCompatDelegate.setApplicationLocales(preferredAppLocales)
    }

}
