/*
 * Order snapshot for statistics. toString flattens each item to its ID, price and quantity, or
 * prints null when there are no items.
 */
package ru.zalririx.mafia.statistics

data class StatisticOrder(
    val hashId: String,
    val totalPrice: Float?,
    val items: List<StatisticProduct>?
) {

    override fun toString() = "hashId: $hashId" +
            ", totalPrice: $totalPrice" +
            ", items: ${items?.map {"id: ${it.id}, price: ${it.price}, qnt: ${it.qnt}"}}"
}
