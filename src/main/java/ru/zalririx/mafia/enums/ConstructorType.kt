/*
 * Two constructor kinds, where isWok is true only for WOK.
 */
package ru.zalririx.mafia.enums

enum class ConstructorType {
    WOK,
    PIZZA;

    fun isWok() = this == WOK
}
