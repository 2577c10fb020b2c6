/*
 * Exposes the promo list stored under data's slider; promos is null when either one is absent.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.Promo

class PromosResponse : NetBaseResponse() {
    private var data: Data? = null

    val promos: List<Promo>?
        get() = data?.slider

    private class Data(val slider: List<Promo>? = null)
}
