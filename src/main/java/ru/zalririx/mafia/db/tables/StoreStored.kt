/*
 * Maps rows of the Stores Room table to and from the network model Store. Stopped product ids are
 * kept as one serialized string. On save, getScheduleFrom fills the schedule column from whichever
 * opening-hours data the Store carries. On load, that schedule is passed back, and the argument
 * after the stopped ids is always null.
 */
package ru.zalririx.mafia.db.tables

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalririx.mafia.network.model.Store
import ru.zalririx.mafia.util.DateUtil
import ru.zalririx.mafia.util.Serializer
import ru.zalririx.mafia.util.WeekSchedule
import ru.zalririx.mafia.util.WeekSchedule.DayInterval

@Entity(tableName = "Stores")
data class StoreStored(
	@PrimaryKey
	var id: Long,
	var image: String?,
	var cityId: Int,
	var address: String?,
	val latitude: Double,
	var longitude: Double,
	var phone: String?,
	var workTimeFrom: String,
	var workTimeTo: String,
	var pickupBeforeClose: String,
	var cookingTime: String,
	var hasOnlinePayment: Boolean,
	var isSelected: Boolean,
	var stoppedProductsIds: String?,
	var schedule: WeekSchedule?
) {
	
	fun convertToStore() = Store(
		id,
		image,
		cityId,
		address,
		latitude,
		longitude,
		phone,
		workTimeFrom,
		workTimeTo,
		pickupBeforeClose,
		cookingTime,
		hasOnlinePayment,
		isSelected,
		Serializer.deserializeList(stoppedProductsIds),
		null,
		schedule
	)
	
	companion object {
		// Output order matches input order, and an empty list gives an empty list.
		fun convertListToStores(storesStored: List<StoreStored>): List<Store> {
			val stores = mutableListOf<Store>()
			for (storeStored in storesStored) {
				stores.add(storeStored.convertToStore())
			}
			return stores
		}
		
		fun convertListToStored(stores: List<Store>): List<StoreStored> {
			val storesStored = mutableListOf<StoreStored>()
			for (store in stores)
				storesStored.add(convertFromStore(store))
			return storesStored
		}
		
		// Public, unlike the product converter, so a single store can be converted without
		// wrapping it in a list.
		fun convertFromStore(store: Store) = StoreStored(
			store.id,
			store.image,
			store.cityId,
			store.address,
			store.latitude,
			store.longitude,
			store.phone,
			store.workTimeFrom,
			store.workTimeTo,
			store.pickupBeforeClose,
			store.cookingTime,
			store.hasOnlinePayment,
			store.isSelected,
			Serializer.serializeList(store.stoppedProductsIds),
			getScheduleFrom(store)
		)
		
		// Tries sources in a fixed order: an explicit schedule, then a single from/to pair, then
		// the workTime list, and otherwise null.
		private fun getScheduleFrom(store: Store): WeekSchedule? {
			if (store.schedule != null) {
				return store.schedule
			}
			// Both times are converted to millis once, and that one interval is reused for all
			// seven days, so every day gets the same hours.
			if (store.workTimeFrom != null && store.workTimeTo != null) {
				val from = DateUtil.timeMillisOf(store.workTimeFrom)
				val to = DateUtil.timeMillisOf(store.workTimeTo)
				val interval = DayInterval.initForStore(from, to)
				// Same interval for each of the seven days of the week
				val intervalsList = ArrayList<DayInterval>(7)
				for (i in 0 until 7) intervalsList.add(interval)
				return WeekSchedule.init(intervalsList)
			}
			// Each workTime entry yields exactly one element, so positions stay aligned with the
			// entries. For example, three entries where the second has no workTimeTo give
			// [interval, null, interval].
			if (store.workTime != null) {
				val intervalList = store.workTime?.flatMap { schedule ->
					if (schedule?.workTimeFrom != null && schedule.workTimeTo != null) {
						val from = DateUtil.timeMillisOf(schedule.workTimeFrom)
						val to = DateUtil.timeMillisOf(schedule.workTimeTo)
						listOf(DayInterval.initForStore(from, to))
					} else {
						listOf(null)
					}
				} ?: return null
				
				// The list goes in unchanged, including null slots, and its length follows
				// workTime rather than being forced to seven.
				return WeekSchedule.init(intervalList)
			}
			return null
		}
	}
}
