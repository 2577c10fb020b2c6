/*
 * Passes the current country-and-city pair unchanged to the wrapped Consumer, adapting it to a
 * Kotlin function.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer
import ru.zalririx.mafia.db.domains.CountryAndCity

class CurrentCityConsumer(consumerType: Consumer<CountryAndCity>) : (CountryAndCity) -> Unit {
    private val consumer = consumerType
    override fun invoke(city: CountryAndCity) {
        consumer.accept(city)
    }
}
