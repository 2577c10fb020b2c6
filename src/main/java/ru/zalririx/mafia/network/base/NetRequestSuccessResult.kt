/*
 * Carries the parsed body of a successful request, typed to a NetBaseResponse subtype.
 */
package ru.zalririx.mafia.network.base

class NetRequestSuccessResult<T : NetBaseResponse>(val data: T) : NetRequestResult
