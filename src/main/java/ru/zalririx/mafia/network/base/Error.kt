/*
 * Contract for errors offering a numeric code and a context-based description.
 */
package ru.zalririx.mafia.network.base

import android.content.Context

interface Error {
    fun description(context: Context?): String
    val code: ErrorCodeInterface
}
