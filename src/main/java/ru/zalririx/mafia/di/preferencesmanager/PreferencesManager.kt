/*
 * Keeps the app's settings in one private SharedPreferences file and exposes them through
 * PreferencesManagerInterface. The companion's factory lambda creates the manager, opens the file
 * in init and runs migrateIfNeeded before handing the instance out, so prefs is set before any
 * accessor runs. Typed getters and setters each own one key. storeObject and restoreObject map
 * Kotlin types to the matching SharedPreferences slot, and Codable objects are kept as their
 * encoded string. Every write goes through an editor committed with apply, which updates memory at
 * once and saves to disk in the background.
 */
package ru.zalririx.mafia.di.preferencesmanager

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import java.util.UUID
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf
import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.OrderType
import ru.zalririx.mafia.util.Codable
import ru.zalririx.mafia.util.SingletonHolder

class PreferencesManager : PreferencesManagerInterface {
    private lateinit var prefs: SharedPreferences

    private fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    override fun <T> storeObject(key: String, obj: T) {
        val editor = prefs.edit()
        // A null value removes the key instead of storing anything. A Codable is written with
        // putString, so restoreObject must read it back as a String and decode it.
        when (obj) {
            null -> { editor.remove(key) }
            is Boolean -> { editor.putBoolean(key, obj) }
            is Int -> { editor.putInt(key, obj) }
            is Long -> { editor.putLong(key, obj) }
            is Float -> { editor.putFloat(key, obj) }
            is String -> { editor.putString(key, obj) }
            is Codable -> { editor.putString(key, obj.encode()) }
        }
        editor.apply()
    }

    override fun <T : Any> restoreObject(type: KClass<T>,
                                         key: String): T? {
        // A missing key yields the slot default rather than null: false for Boolean, -1 for Int
        // and Long, -1.0F for Float. Only String returns null when absent.
        return when (type) {
            String::class -> {
                prefs.getString(key, null) as? T
            }
            Boolean::class -> {
                prefs.getBoolean(key, false) as? T
            }
            Int::class -> {
                prefs.getInt(key, -1) as? T
            }
            Long::class -> {
                prefs.getLong(key, -1L) as? T
            }
            Float::class -> {
                prefs.getFloat(key, -1.0F) as? T
            }
            else -> {
                try {
                    // Only Codable subclasses are read from their stored string. Any other type,
                    // and any exception thrown while decoding, gives null.
                    if (type.isSubclassOf(Codable::class)) {
                        val value = prefs.getString(key, null)
                        if (value != null) {
                            return Codable.decode(type, value)
                        }
                    }
                    return null
                }
                catch (_: Exception) {
                    return null
                }
            }
        }
    }

    /**
     * Brings stored preferences up to the current version: versions below 1 are wiped,
     * versions up to 2 lose obsolete keys.
     */
    internal fun migrateIfNeeded() {
        // A file with no version key reads 0. Version 0 is wiped, then loses the two keys, then
        // gets 3. Version 2 only loses the keys. Version 3 just has 3 written again.
        val prefsVersion = prefs.getInt(PREFS_VERSION, 0)
        if (prefsVersion < 1) {
            clear()
        }
        if (prefsVersion <= 2) {
            prefs.edit().remove("openAuth").remove("satellite_id").apply()
        }
        prefs.edit().putInt(PREFS_VERSION, PREFERENCES_VERSION).apply()
    }

    override fun getCityTextId(): String? {
        return prefs.getString(CITY_TEXT_ID, null)
    }
    
    override fun setCityTextId(value: String?) {
        val editor = prefs.edit()
        editor.putString(CITY_TEXT_ID, value)
        editor.apply()
    }

    override fun getBonusPhoneCode(): String? {
        return prefs.getString(PHONE_CODE, null)
    }

    override fun setBonusPhoneCode(value: String?) {
        val editor = prefs.edit()
        editor.putString(PHONE_CODE, value)
        editor.apply()
    }

    override fun getPhoneDiscount(): Int {
        return prefs.getInt(PHONE_DISCOUNT, 0)
    }

    override fun setPhoneDiscount(value: Int) {
        val editor = prefs.edit()
        editor.putInt(PHONE_DISCOUNT, value)
        editor.apply()
    }

    override fun getInstallationId(): String? {
        // A missing or empty id is replaced by a random UUID and saved, so later calls return that
        // same value.
        var result = prefs.getString(INSTALLATION_ID, null)
        if (TextUtils.isEmpty(result)) {
            result = UUID.randomUUID().toString()
            val editor = prefs.edit()
            editor.putString(INSTALLATION_ID, result)
            editor.apply()
        }
        return result
    }

    override fun isPromoAuth(): Boolean? {
        // If the key was never written, this reads true.
        return prefs.getBoolean(PROMO_AUTH, true)
    }

    override fun setPromoAuth(value: Boolean?) {
        val editor = prefs.edit()
        editor.putBoolean(PROMO_AUTH, value!!)
        editor.apply()
    }

    override fun getLastSyncDate(): Long? {
        return prefs.getLong(LAST_SYNC_DATE, 0L)
    }

    override fun setLastSyncDate(value: Long?) {
        val editor = prefs.edit()
        // A null argument is saved as 0L, which is the same value the getter returns when the key
        // is absent.
        editor.putLong(LAST_SYNC_DATE, value ?: 0L)
        editor.apply()
    }

    override fun getOrderComment(): String? {
        return prefs.getString(ORDER_COMMENT, null)
    }

    override fun setOrderComment(value: String?) {
        val editor = prefs.edit()
        editor.putString(ORDER_COMMENT, value)
        editor.apply()
    }

    override fun getOrderType(): OrderType {
        // A missing key falls back to OrderType.NA's raw value, which OrderType.init then turns
        // back into an OrderType.
        return OrderType.init(prefs.getInt(ORDER_TYPE, OrderType.NA.rawValue))
    }

    override fun setOrderType(value: OrderType) {
        val editor = prefs.edit()
        editor.putInt(ORDER_TYPE, value.rawValue)
        editor.apply()
    }

    override fun getToken(): String? {
        return prefs.getString(TOKEN, null)
    }

    override fun setToken(value: String?) {
        val editor = prefs.edit()
        editor.putString(TOKEN, value)
        editor.apply()
    }

    override fun clearDelivery() {
        val editor = prefs.edit()
        editor.remove(CART_TARGET)
        editor.apply()
    }

    /**
     * Putting null for a string removes that key. The discount is reset to 0, which is also the
     * getter's default. The installation id, city and order settings are left untouched.
     */
    override fun logOut() {
        val editor = prefs.edit()
        editor.putString(TOKEN, null)
        editor.putString(PHONE_CODE, null)
        editor.putInt(PHONE_DISCOUNT, 0)
        editor.apply()
    }

    private fun clear() {
        prefs.edit().clear().apply()
    }

    /**
     * The steps must run in this order: init assigns prefs, and migrateIfNeeded and every accessor
     * read it.
     */
    companion object : SingletonHolder<PreferencesManager, Context>({
        val instance = PreferencesManager()
        instance.init(it)
        instance.migrateIfNeeded()
        instance
    }) {
        private const val CART_TARGET = "cartTarget"
        private const val CITY_TEXT_ID = "city_text_id"
        private const val INSTALLATION_ID = "installationId"
        private const val LAST_SYNC_DATE = "lastSyncDate"
        private const val ORDER_COMMENT = "orderComment"
        private const val ORDER_TYPE = "orderType"
        private const val PHONE_CODE = "phoneCode"
        private const val PHONE_DISCOUNT = "phoneDiscount"
        // migrateIfNeeded writes this number after migrating and compares stored versions against
        // the thresholds 1 and 2.
        private const val PREFERENCES_VERSION = 3
        private const val PREFS_NAME = "ru.zalririx.mafia_preferences"
        private const val PREFS_VERSION = "prefs_version"
        private const val PROMO_AUTH = "promoAuth"
        private const val TOKEN = "token"
    }
}
