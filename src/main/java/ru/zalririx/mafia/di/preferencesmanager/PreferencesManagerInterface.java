package ru.zalririx.mafia.di.preferencesmanager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.reflect.KClass;

import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.OrderType;

/**
 * Key-value storage for settings and session data. Declared in Java so that Kotlin callers reach
 * each value both as a property (prefManager.token) and through its accessors (getToken()), the two
 * forms the app uses.
 */
public interface PreferencesManagerInterface {
    <T> void storeObject(@NonNull String key, T obj);

    /**
     * Missing primitive keys may return defaults such as -1 rather than null.
     */
    @Nullable
    <T> T restoreObject(@NonNull KClass<T> type, @NonNull String key);

    @Nullable
    String getCityTextId();

    void setCityTextId(@Nullable String value);

    @Nullable
    String getBonusPhoneCode();

    void setBonusPhoneCode(@Nullable String value);

    int getPhoneDiscount();

    void setPhoneDiscount(int value);

    @Nullable
    String getInstallationId();

    @Nullable
    Boolean isPromoAuth();

    void setPromoAuth(@Nullable Boolean value);

    @Nullable
    Long getLastSyncDate();

    void setLastSyncDate(@Nullable Long value);

    @Nullable
    String getOrderComment();

    void setOrderComment(@Nullable String value);

    @NonNull
    OrderType getOrderType();

    void setOrderType(@NonNull OrderType value);

    @Nullable
    String getToken();

    void setToken(@Nullable String value);

    /**
     * Clears only the token and bonus phone data.
     */
    void logOut();

    void clearDelivery();
}
