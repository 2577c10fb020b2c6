/*
 * Wraps a menu reply and exposes the category list read from data's menu key, giving null when
 * data itself is missing.
 */
package ru.zalririx.mafia.network.response

import com.google.gson.annotations.SerializedName

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.MenuCategory

class MenuResponse : NetBaseResponse() {
    val menuCategoriesList: List<MenuCategory>?
        get() = data?.menuCategoriesList

    private var data: Data? = null

    class Data(
        @SerializedName("menu")
        val menuCategoriesList: List<MenuCategory>
    )
}
