/*
 * Returns a new list with every element equal to targetItem swapped for newItem.
 */
package ru.zalririx.mafia.extensions

fun <T> List<T>.mapButReplace(
    targetItem: T,
    newItem: T,
): List<T> {
    return map {
        if (it == targetItem) {
            newItem
        } else {
            it
        }
    }
}
