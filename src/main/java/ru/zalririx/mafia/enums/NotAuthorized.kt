/*
 * Promocode state holding only the shared message and remark.
 */
package ru.zalririx.mafia.enums

data class NotAuthorized(override val message: String?, override val remark: String?) : PromocodeState(message, remark)
