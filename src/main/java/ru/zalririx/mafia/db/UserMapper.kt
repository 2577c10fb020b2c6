/*
 * Converts only the first stored user into a model and returns a default User when the list is
 * empty.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.UserStored
import ru.zalririx.mafia.network.model.User

internal object UserMapper : Function1<List<UserStored>, User> {
    override fun invoke(it: List<UserStored>): User {
        return if (it.isNotEmpty()) it[0].convertToUser() else User()
    }
}
