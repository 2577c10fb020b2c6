/*
 * Self-catering check reply that uses the base order data and errors and adds no fields of its
 * own.
 */
package ru.zalririx.mafia.network.response

class SelfCateringCheckResponse : OrderBaseResponse<OrderBaseResponse.Data>()
