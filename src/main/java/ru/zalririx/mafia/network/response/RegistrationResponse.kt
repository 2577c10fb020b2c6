/*
 * Wraps a registration reply and exposes the token and the user read from data; each is null when
 * data or that field is absent.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.User

class RegistrationResponse : NetBaseResponse() {
    val token: String?
        get() = data?.token

    val user: User?
        get() = data?.user

    private var data: Data? = null

    private class Data(
        val user: User? = null,
        val token: String? = null
    )
}
