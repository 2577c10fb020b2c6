/*
 * No-argument callback that answers the city consumer with null, signalling that no city is
 * available.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer
import ru.zalririx.mafia.network.model.City

internal class EmptyCityDelivery(private val handler: Consumer<City>) : Function0<Unit> {
    override fun invoke() {
        this.handler.accept(null)
    }
}
