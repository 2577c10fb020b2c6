/*
 * Passes each received store list, unchanged, to the wrapped consumer's accept method.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer

import ru.zalririx.mafia.network.model.Store

internal class StoresListener(
    private val consumer: Consumer<List<Store>>
) : Function1<List<Store>, Unit> {
    override fun invoke(list: List<Store>) {
        consumer.accept(list)
    }
}
