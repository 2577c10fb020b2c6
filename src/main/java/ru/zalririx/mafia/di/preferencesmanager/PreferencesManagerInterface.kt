package ru.zalririx.mafia.di.preferencesmanager

import kotlin.reflect.KClass
import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.OrderType

/**
 * Key-value storage for settings and session data.
 */
interface PreferencesManagerInterface {
    fun <T> storeObject(key: String,
                        obj: T)
    /**
     * Missing primitive keys may return defaults such as -1 rather than null.
     */
    fun <T : Any> restoreObject(type: KClass<T>,
                                key: String): T?
    fun getCityTextId(): String?
    fun setCityTextId(value: String?)
    fun getBonusPhoneCode(): String?
    fun setBonusPhoneCode(value: String?)
    fun getPhoneDiscount(): Int
    fun setPhoneDiscount(value: Int)
    fun getInstallationId(): String?
    fun isPromoAuth(): Boolean?
    fun setPromoAuth(value: Boolean?)
    fun getLastSyncDate(): Long?
    fun setLastSyncDate(value: Long?)
    fun getOrderComment(): String?
    fun setOrderComment(value: String?)
    fun getOrderType(): OrderType
    fun setOrderType(value: OrderType)
    fun getToken(): String?
    fun setToken(value: String?)
    /**
     * Clears only the token and bonus phone data.
     */
    fun logOut()
    fun clearDelivery()
}
