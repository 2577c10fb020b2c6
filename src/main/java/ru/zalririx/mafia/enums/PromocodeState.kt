/*
 * Sealed base for promocode outcomes, whose subclasses override message and remark.
 */
package ru.zalririx.mafia.enums

sealed class PromocodeState(open val message: String?, open val remark: String?)
