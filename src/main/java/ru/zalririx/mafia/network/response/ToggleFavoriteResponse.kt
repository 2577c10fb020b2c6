/*
 * isStarred is true only when data.state is exactly inserted; any other value or missing data
 * gives false.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse

class ToggleFavoriteResponse : NetBaseResponse() {
    val isStarred: Boolean
        get() = "inserted" == data?.state

    private var data: Data? = null

    private class Data(val state: String? = null)
}
