/*
 * Forwards each emitted City unchanged to the RxJava Consumer, adapting it to a Kotlin function
 * type.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer
import ru.zalririx.mafia.network.model.City

internal class SelectedCityListener(private val handler: Consumer<City>) : Function1<City, Unit> {
    override fun invoke(city: City) {
        this.handler.accept(city)
    }
}
