/*
 * Integer code shared by HTTPCode, ConnectionError and NetError codes.
 */
package ru.zalririx.mafia.network.base

interface ErrorCodeInterface {
    val rawValue: Int
}
