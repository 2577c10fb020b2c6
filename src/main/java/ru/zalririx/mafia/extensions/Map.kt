/*
 * Plain index lookup: null for a missing key or a null value.
 */
package ru.zalririx.mafia.extensions

fun <K, V> Map<K, V>.getOrNull(key: K): V? {
    return this[key]
}
