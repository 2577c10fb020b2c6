package ru.zalririx.mafia.maps

/**
 * Emptiness checks for lists and maps that accept null, plus a one-second click debounce constant.
 */
object AppUtils {
  const val CLICKS_DEBOUNCE_RATE_MS: Long = 1000

  /**
   * Null counts as empty, so notEmpty is false for null.
   */
  fun isEmpty(list: List<*>?): Boolean {
    return list == null || list.isEmpty()
  }

  fun isEmpty(map: Map<*, *>?): Boolean {
    return map == null || map.isEmpty()
  }

  fun notEmpty(list: List<*>?): Boolean {
    return !isEmpty(list)
  }

  fun notEmpty(map: Map<*, *>?): Boolean {
    return !isEmpty(map)
  }
}
