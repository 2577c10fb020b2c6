/*
 * Server response wrapper whose data payload, if present, is exposed as UserBonuses.
 */
package ru.zalririx.mafia.network

import ru.zalririx.mafia.network.base.NetBaseResponse

class UserBonusesResponse : NetBaseResponse() {

  private var data: UserBonuses? = null

  fun getUserBonuses(): UserBonuses? = data
}
