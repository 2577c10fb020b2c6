/*
 * Passes menu category reads, bulk inserts and deletes straight through to the menu category DAO
 * of the app database.
 */
package ru.zalririx.mafia.db.repo

import android.content.Context

import ru.zalririx.mafia.db.MafiaDatabase
import ru.zalririx.mafia.db.tables.MenuCategoryStored

class MenuCategoryRepo(context: Context) {
    private val db = MafiaDatabase.instance(context)
    private val menuCategoryDao = db.menuCategoryDao()

    fun getAll() = menuCategoryDao.getList()

    fun deleteAll() = menuCategoryDao.delete()

    fun addMenus(menus: List<MenuCategoryStored>) = menuCategoryDao.insert(*menus.toTypedArray())

    fun deleteMenus(menus: List<MenuCategoryStored>) = menuCategoryDao.delete(*menus.toTypedArray())

    /**
     * The only suspending call here, so it must be called from a coroutine or another suspend
     * function.
     */
    suspend fun getCategories() = menuCategoryDao.getCategories()
}
