/*
 * Wraps a bonuses reply whose data object is itself the UserBonuses model, which is returned as
 * is.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.UserBonuses

class UserBonusesResponse : NetBaseResponse() {
    val userBonuses: UserBonuses?
        get() = data

    private var data: UserBonuses? = null
}
