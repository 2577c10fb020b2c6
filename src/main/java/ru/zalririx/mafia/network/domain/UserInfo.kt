/*
 * Pairs a nullable token with a nullable User, so either may be absent.
 */
package ru.zalririx.mafia.network.domain

import ru.zalririx.mafia.network.model.User

data class UserInfo(
    val token: String?,
    val user: User?
)
