/*
 * Reads a success flag nested at data.data.success. isComplete treats any missing level as false.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse

class GooglePayResponse : NetBaseResponse() {

    private var data: Data? = null

    fun isComplete() = data?.data?.success ?: false

    private class Data(val data: DataNested? = null)

    private class DataNested(val success: Boolean)
}
