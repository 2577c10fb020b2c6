/*
 * Index lookup through SparseArray.get, which gives null when the key is absent.
 */
package ru.zalririx.mafia.extensions

import android.util.SparseArray

fun <T> SparseArray<T>.getOrNull(key: Int): T? {
    return this[key]
}
