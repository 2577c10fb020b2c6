/*
 * Forwards a user to the consumer, but sends null instead when that user's isEmpty returns true.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer

import ru.zalririx.mafia.network.model.User

internal class UserListener(
    private val listener: Consumer<User?>
) : Function1<User, Unit> {
    override fun invoke(user: User) {
        listener.accept(if (user.isEmpty()) null else user)
    }
}
