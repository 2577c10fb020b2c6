/*
 * Wraps an RxJava Consumer as a Kotlin function, passing each menu category list straight to its
 * accept method.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer
import ru.zalririx.mafia.network.model.MenuCategory

internal class MenuCategoriesListener(
    private val receiver: Consumer<List<MenuCategory>>
) : (List<MenuCategory>) -> Unit {
    override fun invoke(it: List<MenuCategory>) {
        receiver.accept(it)
    }
}
