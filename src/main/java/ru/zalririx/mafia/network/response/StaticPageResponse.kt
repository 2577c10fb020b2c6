/*
 * Wraps a static-page reply and exposes the page list that the JSON keys as page inside data, or
 * null when data is missing.
 */
package ru.zalririx.mafia.network.response

import com.google.gson.annotations.SerializedName

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.StaticPage

class StaticPageResponse : NetBaseResponse() {
    val pages: List<StaticPage>?
        get() = data?.pages

    private var data: Data? = null

    private class Data(
            @SerializedName("page") val pages: List<StaticPage>
    )
}
