/*
 * Error wrapping an optional server response: its code falls back to -1, and its description
 * prefers the server message over msg.
 */
package ru.zalririx.mafia.network.base

import android.content.Context

open class NetError(val msg: String, val baseError: NetBaseResponse?) : Throwable(msg), Error {

    override val code: ErrorCodeInterface = object : ErrorCodeInterface {
            override val rawValue: Int = baseError?.code ?: -1
        }

    override fun description(context: Context?): String {
        return baseError?.message ?: msg
    }
}
