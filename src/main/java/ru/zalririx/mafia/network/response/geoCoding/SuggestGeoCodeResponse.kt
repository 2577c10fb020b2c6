/*
 * Exposes a list of address suggestions from a Gson-parsed response nested as data, then content,
 * then payload; addressSuggestions is null when any level is missing.
 */
package ru.zalririx.mafia.network.response.geoCoding

import com.google.gson.annotations.SerializedName

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.AddressSuggestion

class SuggestGeoCodeResponse : NetBaseResponse() {

    private var data: Data? = null

    val addressSuggestions: List<AddressSuggestion>?
        get() = data?.content?.payload

    private class Data(
        val content: DataNested? = null
    )

    private class DataNested(
        @SerializedName("payload") val payload: List<AddressSuggestion>,
    )
}
