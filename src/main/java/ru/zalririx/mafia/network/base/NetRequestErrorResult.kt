/*
 * Wraps a server error response as the failed outcome of a network request.
 */
package ru.zalririx.mafia.network.base

class NetRequestErrorResult(val error: NetBaseErrorResponse) : NetRequestResult
