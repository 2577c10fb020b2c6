/*
 * Two plain constants separating the SELF and PROMO authorisation kinds.
 */
package ru.zalririx.mafia.enums

enum class AuthType {
    SELF,
    PROMO,
}
