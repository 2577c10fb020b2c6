/*
 * Reads special offers from the response's data.stock list. getActions gives null if data or stock
 * is missing.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.SpecialOffer

class ActionsResponse : NetBaseResponse() {

    private var data: Data? = null

    fun getActions(): List<SpecialOffer>? = data?.stock

    private class Data(val stock: List<SpecialOffer>? = null)
}
