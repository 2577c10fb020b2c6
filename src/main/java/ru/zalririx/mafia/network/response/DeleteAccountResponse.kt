/*
 * Reports the success flag from the response data. A null result means no data object was parsed,
 * which is different from false.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse

class DeleteAccountResponse : NetBaseResponse() {
    private var data: Data? = null

    fun getSuccess(): Boolean? = data?.success

    private class Data(val success: Boolean)
}
