/*
 * Bundle readers that use the class-taking getter on Android 13 (TIRAMISU) and above, and the
 * deprecated untyped getter on older versions.
 */
package ru.zalririx.mafia.extensions

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

/**
 * Возвращает Parcelable значение по ключу. Если его нет, возвращает null
 */
inline fun <reified T : Parcelable> Bundle.parcelable(name: String): T? = when {
    // Because T is reified, T::class.java can be passed to the class-checked getter.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelable(name, T::class.java)
    else -> @Suppress("DEPRECATION") getParcelable(name)
}

inline fun <reified T : Parcelable> Bundle.parcelableArrayList(name: String): ArrayList<T>? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelableArrayList(name, T::class.java)
    else -> @Suppress("DEPRECATION") getParcelableArrayList(name)
}

inline fun <reified T : Serializable> Bundle.serializable(name: String): T? = when {
    // On older versions the value is cast with as?, so a value of another type yields null instead
    // of throwing.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getSerializable(name, T::class.java)
    else -> @Suppress("DEPRECATION") getSerializable(name) as? T
}
