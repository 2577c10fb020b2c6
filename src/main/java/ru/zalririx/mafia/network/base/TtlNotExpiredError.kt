/*
 * Network error carrying an optional ttl value, reporting fixed code 5 and an empty description,
 * so no message text is shown.
 */
package ru.zalririx.mafia.network.base

import android.content.Context

class TtlNotExpiredError(val ttl: Int?, response: NetBaseResponse) : NetError("Ttl not expired", response) {

    object ErrorCode : ErrorCodeInterface {
        override val rawValue = 5
    }

    override val code: ErrorCodeInterface
        get() = ErrorCode

    override fun description(context: Context?): String = ""
}
