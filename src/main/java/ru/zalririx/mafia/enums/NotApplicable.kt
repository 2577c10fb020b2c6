/*
 * Promocode state that also keeps the raw state string from the API.
 */
package ru.zalririx.mafia.enums

data class NotApplicable(val apiState: String, override val message: String?, override val remark: String?) : PromocodeState(message, remark)
