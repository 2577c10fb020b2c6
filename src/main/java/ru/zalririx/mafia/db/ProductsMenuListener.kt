/*
 * Forwards the mapped AggregatorFullMenu unchanged to the RxJava Consumer, adapting it to a Kotlin
 * function.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer

internal class ProductsMenuListener(private val listener: Consumer<AggregatorFullMenu>) : Function1<AggregatorFullMenu, Unit> {
    override fun invoke(mappedMenu: AggregatorFullMenu) {
        this.listener.accept(mappedMenu)
    }
}
