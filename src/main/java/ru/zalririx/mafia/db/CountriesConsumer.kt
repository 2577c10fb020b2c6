/*
 * Hands a loaded list of countries unchanged to the wrapped RxJava Consumer, as a Kotlin function.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer
import ru.zalririx.mafia.network.model.Country

class CountriesConsumer(consumerType: Consumer<List<Country>>) : (List<Country>) -> Unit {
    private val consumer = consumerType
    override fun invoke(list: List<Country>) {
        consumer.accept(list)
    }
}
