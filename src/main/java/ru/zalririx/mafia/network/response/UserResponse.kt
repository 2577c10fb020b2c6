/*
 * Wraps a user reply and exposes the user under data, or null when either level is absent.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.User

class UserResponse : NetBaseResponse() {
    val user: User?
        get() = data?.user

    private var data: Data? = null

    private class Data(val user: User? = null)
}
