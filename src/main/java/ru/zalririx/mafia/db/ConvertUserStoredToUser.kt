/*
 * Function object that turns a stored user row into a User by calling convertToUser on it.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.UserStored
import ru.zalririx.mafia.network.model.User

internal object ConvertUserStoredToUser : (UserStored) -> User {
    override fun invoke(userStored: UserStored) = userStored.convertToUser()
}
