/*
 * Pairs a promocode with its resulting state and an integer nominal.
 */
package ru.zalririx.mafia.enums

data class PromocodeCheckResult(val code: String, val state: PromocodeState, val nominal: Int)
