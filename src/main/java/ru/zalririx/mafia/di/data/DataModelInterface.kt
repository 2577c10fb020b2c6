package ru.zalririx.mafia.di.data

/**
 * Object to load data for all screens and store info of synced data store
 */
interface DataModelInterface {

    /** Check if all data stores synced and update local stored sync date */
    open fun checkSync(): Boolean

    /** Start/end data update: when start - true; when end false */
    open var inProgress: Boolean

    /** Check if data is up to date */
    open fun isUpToDate(): Boolean

    /** Clear last sync date and reset all data store flags */
    open fun reset()

    /**
     * Set data store loading status
     *
     * @param dataStore Data store to set status
     */
    open fun setDataStoreUpdated(dataStore: DataModel.DataStore)

    /** Set sync status true */
    open fun startSync()

    /** Set sync status false */
    open fun stopSync()
}
