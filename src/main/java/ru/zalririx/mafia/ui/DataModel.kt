/*
 * Tracks whether six reference data stores have been synced, and saves the time of the last full
 * sync so the data counts as fresh for SYNC_MODEL_MILLIS afterwards. startSync sets inProgress,
 * and each setDataStoreUpdated call sets one flag and rechecks. Once all six flags are set and the
 * saved date is stale, checkSync saves the current time, clears inProgress and posts
 * dataModelDidUpdate. isUpToDate also sets every flag when the saved date is fresh, and reset
 * clears both the date and the flags. A single instance is built by SingletonHolder from a Context
 * and read through shared.
 */
package ru.zalririx.mafia.ui

import android.content.Context

import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.extensions.DateUtil
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.NotificationCenter
import ru.zalririx.mafia.util.SingletonHolder

class DataModel(val appContext: Context): DataModelInterface {

    enum class DataStore {
        CITIES, COUNTRIES, CITY_INFO, CATEGORIES, PRODUCTS, SHOPS
    }

    /**
     * Guards only the writes to inProgress; the sync flags are read and written without it.
     */
    private val mLock = Any()

    @Volatile
    var inProgress = false

    private var syncCountriesFlag = false
    private var syncCitiesFlag= false
    private var syncCityInfoFlag = false
    private var syncCategoriesFlag = false
    private var syncProductsListFlag = false
    private var syncStoresListFlag = false

    override fun reset() {
        MafiaApplication.appDic.prefManager.lastSyncDate = null
        changeUpdateFlags(false)
    }

    fun startSync() {

        synchronized(mLock) {
            inProgress = true
        }
    }

    fun stopSync() {
        synchronized(mLock) {
            inProgress = false
        }
    }

    fun setDataStoreUpdated(dataStore: DataStore) {

        when(dataStore) {
            DataStore.CITIES -> syncCitiesFlag = true
            DataStore.COUNTRIES -> syncCountriesFlag = true
            DataStore.SHOPS -> syncStoresListFlag = true
            DataStore.CATEGORIES -> syncCategoriesFlag = true
            DataStore.CITY_INFO -> syncCityInfoFlag = true
            DataStore.PRODUCTS -> syncProductsListFlag = true
            else -> Unit
        }

        checkSync()
    }

    /**
     * Returns whether all six flags are set. Saving and notifying run only when the saved date is
     * missing, NO_SYNC or older than SYNC_MODEL_MILLIS, so a repeat call inside that window posts
     * nothing.
     */
    override fun checkSync(): Boolean {

        val isSyncedFlags = syncCountriesFlag && syncCitiesFlag && syncCityInfoFlag
                && syncCategoriesFlag && syncProductsListFlag && syncStoresListFlag
        Logger.d(message = "Check isSyncedFlags = $isSyncedFlags, \n" +
                "syncCountriesFlag = $syncCountriesFlag\n" +
                "syncCityInfoFlag = $syncCityInfoFlag\n" +
                "syncCitiesFlag = $syncCitiesFlag\n" +
                "syncCategoriesFlag = $syncCategoriesFlag\n" +
                "syncProductsListFlag = $syncProductsListFlag\n" +
                "syncStoresListFlag = $syncStoresListFlag")
        if (isSyncedFlags && !isUpToDate()) {
            Logger.d(message = "Storing sync date")

            storeSyncDate()
            synchronized(mLock) {
                inProgress = false
            }

            NotificationCenter.post(NotificationCenter.dataModelDidUpdate, null)
        }

        return isSyncedFlags
    }

    private fun changeUpdateFlags(isUpToDate: Boolean) {
        syncCountriesFlag = isUpToDate
        syncCitiesFlag = isUpToDate
        syncCityInfoFlag = isUpToDate
        syncCategoriesFlag = isUpToDate
        syncProductsListFlag = isUpToDate
        syncStoresListFlag = isUpToDate

        Logger.d(message = "Change all flags to $isUpToDate")
    }

    /**
     * Example: a sync saved two hours ago gives a timeDiff of 7,200,000, which is within
     * 10,800,000, so every flag becomes true and true is returned. At four hours it returns false
     * and leaves the flags as they are. A null date or NO_SYNC gives false.
     */
    override fun isUpToDate(): Boolean {

        MafiaApplication.appDic.prefManager.lastSyncDate?.let { longDate ->

            if (longDate == NO_SYNC) {
                return false
            }

            val currDate = DateUtil.now
            val timeDiff = currDate.time - longDate
            if (timeDiff <= SYNC_MODEL_MILLIS) {
                changeUpdateFlags(true)
            }

            Logger.d(message = "DataModel isUpToDate = ${timeDiff <= SYNC_MODEL_MILLIS}")

            return timeDiff <= SYNC_MODEL_MILLIS
        }

        return false
    }

    private fun storeSyncDate() {
        MafiaApplication.appDic.prefManager.lastSyncDate = DateUtil.now.time
    }


    companion object: SingletonHolder<DataModel, Context>(::DataModel) {

        /**
         * Throws NullPointerException when getInstance() yields null, meaning no instance has been
         * created yet.
         */
        val shared: DataModel
            get() {
                getInstance() ?: throw NullPointerException("Debug mode or invalid `DataModel` initialization.")
                return getInstance()!!
            }

        private const val NO_SYNC = -1L
        private const val SYNC_MODEL_MILLIS   = 10800000 // 3 hours
    }
}
