/*
 * Opens a plain SQLiteOpenHelper on the same file name and version as the Room database. Its
 * create and upgrade hooks are empty, so it never alters the schema itself. Each getInstance call
 * builds a new helper.
 */
package ru.zalririx.mafia.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import ru.zalririx.mafia.Configuration

class SQLHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, Configuration.databaseName, null, Configuration.databaseVersion) {

    companion object {
        const val DB_UPDATED = "ru.zalririx.database.DB_UPDATED"

        @Synchronized
        fun getInstance(context: Context) = SQLHelper(context)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    override fun onCreate(db: SQLiteDatabase) = Unit

}
