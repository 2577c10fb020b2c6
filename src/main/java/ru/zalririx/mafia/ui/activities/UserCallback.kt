/*
 * Wraps a NetworkCallBackProcessor as a function and forwards each received User to processUser
 * unchanged.
 */
package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.ui.NetworkCallBackProcessor

internal class UserCallback(private val receiver: NetworkCallBackProcessor) : (User) -> Unit {

    override fun invoke(user: User) = receiver.processUser(user)
}
