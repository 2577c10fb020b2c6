/*
 * Wraps a stores reply and exposes the store list under data, or null when either level is absent.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.Store

class StoresResponse : NetBaseResponse() {
    val stores: List<Store>?
        get() = data?.stores

    private var data: Data? = null

    private class Data(val stores: List<Store>? = null)
}
