/*
 * When a city lookup fails, this still answers the waiting consumer, with null, and then writes
 * the throwable's message to the error log.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.util.Logger

internal class CityErrorHandler(private val handler: Consumer<City>) : Function1<Throwable, Unit> {
    override fun invoke(exception: Throwable) {
        this.handler.accept(null)
        Logger.e(message = "Error in getCalculatedOrderSum: " + exception.message)
    }
}
