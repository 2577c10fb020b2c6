/*
 * Exposes the "popup" object inside the response's data as application info. getAppInfo gives null
 * when no data object was parsed.
 */
package ru.zalririx.mafia.network.response

import com.google.gson.annotations.SerializedName
import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.ApplicationInfo

class ApplicationInfoResponse : NetBaseResponse() {

    private var data: Data? = null

    fun getAppInfo() = data?.popup

    private class Data(
        @SerializedName("popup")
        val popup: ApplicationInfo
    )
}
