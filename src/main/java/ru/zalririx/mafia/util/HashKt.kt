/*
 * Combines values into one hash: the first value's hash, then acc * 31 + hashCode for each later
 * one, null counting as 0.
 */
@file:JvmName("HashKt")

package ru.zalririx.mafia.util

fun hashValue(vararg props: Any?): Int {
    return props.foldIndexed(props.getOrNull(0)?.hashCode() ?: 0) { i, acc, value ->
        if (i == 0) acc else acc * 31 + (value?.hashCode() ?: 0)
    }
}
