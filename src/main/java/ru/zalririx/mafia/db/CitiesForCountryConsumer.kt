/*
 * Delivers the city list for a country unchanged to the wrapped Consumer, adapting it to a Kotlin
 * function.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer
import ru.zalririx.mafia.network.model.City

class CitiesForCountryConsumer(consumerType: Consumer<List<City>>) : (List<City>) -> Unit {
    private val consumer = consumerType
    override fun invoke(list: List<City>) {
        consumer.accept(list)
    }
}
