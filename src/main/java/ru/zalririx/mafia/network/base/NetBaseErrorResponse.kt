/*
 * Error response that adds the parsed "data" object as a payload map.
 */
package ru.zalririx.mafia.network.base

class NetBaseErrorResponse : NetBaseResponse() {
    var payload: Map<String, Any> = emptyMap()
}
