/*
 * Base activity that applies the app locale and listens for language and connectivity
 * notifications. It also clears the stored token and last sync date when the database-updated
 * broadcast arrives. The receiver is created in onCreate, registered in onStart and unregistered
 * in onStop. The NotificationCenter observers follow the same start/stop pairing, so events reach
 * the activity only while it is started. Subclasses react by overriding connectionDidChange and
 * languageDidChange, which only log here.
 */
package ru.zalririx.mafia.ui.core

import android.app.LocaleManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.core.os.LocaleListCompat
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.di.localization.AppCommonLocalization
import ru.zalririx.mafia.di.preferencesmanager.PreferencesManagerInterface
import ru.zalririx.mafia.util.LocaleUtils
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.NotificationCenter

abstract class BroadcastsListenerActivity : BaseCompatActivity(), NotificationCenter.NotificationCenterDelegate {
    private var onDBUpdatedReceiver: BroadcastReceiver? = null
    /**
     * Resolved on first use rather than when the activity is constructed.
     */
    private val dic: DIContainerInterface by lazy {
        ApplicationProvider.appDic
    }
    private val prefs: PreferencesManagerInterface
        get() = dic.prefManager


    override fun attachBaseContext(newBase: Context?) {
        // From API 33 the base context is left unchanged; older versions wrap it with a context
        // built for the app locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            super.attachBaseContext(newBase)
        } else {
            super.attachBaseContext(LocaleUtils.updateLocale(newBase, AppCommonLocalization.getAppLocale()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCurrentLocale()

        // The null check keeps a single receiver per activity instance, which the start/stop pair
        // registers and unregisters.
        if (onDBUpdatedReceiver == null) {
            onDBUpdatedReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Registered without a handler, so this runs on the main thread; afterwards
                    // both preferences read as null.
                    prefs.token = null
                    prefs.lastSyncDate = null
                    Logger.w(message = "db updated. token and lastSyncDate set to null")
                }

            }
        }
    }

    override fun onStart() {
        super.onStart()
        NotificationCenter.addObserver(this, NotificationCenter.didChangeLanguage)
        NotificationCenter.addObserver(this, NotificationCenter.connectionDidChange)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED, available from API 33, keeps broadcasts from other apps out
            // of this receiver; older versions register without the flag.
            registerReceiver(onDBUpdatedReceiver, IntentFilter("ru.zalririx.database.DB_UPDATED"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(onDBUpdatedReceiver, IntentFilter("ru.zalririx.database.DB_UPDATED"))
        }
    }

    override fun onStop() {
        super.onStop()
        NotificationCenter.removeObserver(this, NotificationCenter.didChangeLanguage)
        NotificationCenter.removeObserver(this, NotificationCenter.connectionDidChange)
        unregisterReceiver(onDBUpdatedReceiver)
    }

    override fun didReceiveNotification(id: Int, userInfo: Any?) {

        if (id == NotificationCenter.connectionDidChange) {
            // A payload that is not a Boolean, including null, counts as connected.
            connectionDidChange(userInfo as? Boolean ?: true)
        } else if (id == NotificationCenter.didChangeLanguage) {
            languageDidChange()
        }
    }

    open fun connectionDidChange(enabled: Boolean) {
        Logger.d(message = "connectionDidChange enabled = $enabled")
    }

    open fun languageDidChange() {
        Logger.d(message = "languageDidChange")
    }

    /**
     * On API 33 and later, reads the first per-app locale from LocaleManager. If its language
     * differs from the app locale's, for example ru against en, the whole locale list is saved.
     * Otherwise the saved value is cleared and then set to the app locale's language. On every
     * version, the app locale's language is recorded once if nothing is recorded yet.
     */
    private fun setCurrentLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val localeManager = getSystemService(LOCALE_SERVICE) as LocaleManager
            val currentLocales = LocaleListCompat.wrap(localeManager.applicationLocales)
            val locale = currentLocales[0]
            if (locale != null && locale.language != AppCommonLocalization.getAppLocale().language) {
                ApplicationProvider.appDic.localization.save(currentLocales)
            } else {
                ApplicationProvider.appDic.localization.save(null as String?)
                ApplicationProvider.appDic.localization.save(AppCommonLocalization.getAppLocale().language)
            }

        }
        if (!AppCommonLocalization.isRecorded()) {
            AppCommonLocalization.save(AppCommonLocalization.getAppLocale().language)
        }
    }
}
