package ru.zalririx.mafia.di.shoppingcart.model

/**
 * Each subtype carries the server message and remark, and the checker branches on the subtype.
 */
sealed class PromoCodeState(open val message: String?, open val remark: String?)
