/*
 * Part of the backend stand-in (see BackendStandIn.kt): a stand-in for the shop's backend API, not the real
 * one. This file holds its small helpers: JSON building and reading, geometry (distances, the delivery-zone hit
 * test, the street/house geocoder over the data file) and the placeholder PNG it serves as product images.
 */
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** An answer that is not a success: [status] is the HTTP status, [code] the body's code the app maps. */
internal class ApiError(val status: Int, val code: Int, message: String, val data: JsonObject? = null) : Exception(message)

/** A JSON value from a Kotlin one; null entries of objects are left out. */
internal fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject().also { o -> value.forEach { (k, v) -> if (v != null) o.add(k.toString(), json(v)) } }
    is Iterable<*> -> JsonArray().also { a -> value.forEach { a.add(json(it)) } }
    else -> JsonPrimitive(value.toString())
}

internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject = json(mapOf(*pairs)) as JsonObject

private fun JsonObject.value(key: String): JsonElement? = get(key)?.takeUnless { it.isJsonNull }

internal fun JsonObject.str(key: String): String? = value(key)?.asString
internal fun JsonObject.dbl(key: String): Double? = value(key)?.let { if (it.isJsonPrimitive) it.asString.toDoubleOrNull() else null }
internal fun JsonObject.long(key: String): Long? = dbl(key)?.toLong()
internal fun JsonObject.bool(key: String): Boolean? = value(key)?.asJsonPrimitive?.let { if (it.isBoolean) it.asBoolean else it.asString == "1" }
internal fun JsonObject.arr(key: String): List<JsonElement> = value(key)?.takeIf { it.isJsonArray }?.asJsonArray?.toList() ?: emptyList()
internal fun JsonObject.objs(key: String): List<JsonObject> = arr(key).filter { it.isJsonObject }.map { it.asJsonObject }
internal fun JsonObject.longs(key: String): List<Long> = arr(key).mapNotNull { it.asString.toDoubleOrNull()?.toLong() }
internal fun JsonObject.sub(key: String): JsonObject = value(key)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

/** The stand-in's own keys ("standin") are never sent. */
internal fun JsonObject.wire(): JsonObject = deepCopy().also { it.remove("standin") }

/** Money as the app shows it: two decimals. */
internal fun money(value: Double): Double = Math.round(value * 100) / 100.0

/** Great-circle distance in metres. */
internal fun distanceM(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val r = 6_371_000.0
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
    return 2 * r * asin(sqrt(a))
}

/** Ray casting over a ring of [lat, lon] points, the order the app reads the zone in. */
internal fun insideRing(lat: Double, lon: Double, ring: List<DoubleArray>): Boolean {
    var inside = false
    var j = ring.size - 1
    for (i in ring.indices) {
        val (yi, xi) = ring[i][0] to ring[i][1]
        val (yj, xj) = ring[j][0] to ring[j][1]
        if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside
        j = i
    }
    return inside
}

internal fun points(array: List<JsonElement>): List<DoubleArray> =
    array.map { p -> p.asJsonArray.let { doubleArrayOf(it[0].asDouble, it[1].asDouble) } }

/**
 * Streets and houses of the data file: each street runs straight from "from" to "to" with houses 1..n evenly
 * spaced along it. Answers in the app's AddressSuggestion shape.
 */
internal class Geocoder(private val cities: List<JsonObject>) {

    private class Street(val city: JsonObject, val name: String, val from: DoubleArray, val to: DoubleArray, val houses: Int) {
        fun point(house: Int): DoubleArray {
            val t = if (houses <= 1) 0.0 else (house - 1).toDouble() / (houses - 1)
            return doubleArrayOf(from[0] + (to[0] - from[0]) * t, from[1] + (to[1] - from[1]) * t)
        }
    }

    private val streets = cities.flatMap { city ->
        city.sub("standin").objs("streets").map {
            val ends = points(listOf(it.get("from"), it.get("to")))
            Street(city, it.str("name")!!, ends[0], ends[1], it.long("houses")!!.toInt())
        }
    }

    fun nearestCity(lat: Double, lon: Double): JsonObject =
        cities.minBy { distanceM(lat, lon, it.dbl("latitude")!!, it.dbl("longitude")!!) }

    private fun suggestion(city: JsonObject, street: String?, house: Int?, point: DoubleArray) = obj(
        "address" to listOfNotNull(city.str("city_name"), street, house?.toString()).joinToString(", "),
        "city" to city.str("city_name"),
        "street" to street,
        "house" to house?.toString(),
        "latitude" to point[0],
        "longitude" to point[1],
        "is_house" to (house != null),
    )

    /**
     * Typed text such as "Санкт-Петербург, Невский 10": a city named in it (else [near], else all), street
     * words matched as word prefixes, and the last number as the house. Without a number the street itself
     * is suggested.
     */
    fun search(text: String, near: JsonObject?): List<JsonObject> {
        val lower = text.lowercase()
        val named = cities.filter { lower.contains(it.str("city_name")!!.lowercase()) }
        val inCities = named.ifEmpty { listOfNotNull(near) }.ifEmpty { cities }
        val cityWords = named.flatMap { it.str("city_name")!!.lowercase().split(Regex("[\\s-]+")) }.toSet()
        val words = lower.split(Regex("[\\s,.-]+")).filter { it.isNotEmpty() && it !in cityWords }
        val house = words.lastOrNull { w -> w.all { it.isDigit() } }?.toIntOrNull()
        val streetWords = words.filterNot { w -> w.all { it.isDigit() } }
        return streets.filter { it.city in inCities }
            .filter { s ->
                val names = s.name.lowercase().split(' ')
                streetWords.all { w -> names.any { it.startsWith(w) } }
            }
            .mapNotNull { s ->
                when {
                    house == null -> suggestion(s.city, s.name, null, s.from)
                    house in 1..s.houses -> suggestion(s.city, s.name, house, s.point(house))
                    else -> null
                }
            }
    }

    /** The nearest house within 300 m, else the point itself as a place in the nearest city. */
    fun reverse(lat: Double, lon: Double): JsonObject {
        val city = nearestCity(lat, lon)
        val best = streets.filter { it.city === city }
            .flatMap { s -> (1..s.houses).map { Triple(s, it, s.point(it)) } }
            .minByOrNull { distanceM(lat, lon, it.third[0], it.third[1]) }
        return if (best != null && distanceM(lat, lon, best.third[0], best.third[1]) <= 300.0) {
            suggestion(city, best.first.name, best.second, best.third)
        } else {
            suggestion(city, null, null, doubleArrayOf(lat, lon))
        }
    }
}

/** A square PNG of one colour, encoded by hand (no AWT needed). */
internal fun solidPng(size: Int, rgb: Int): ByteArray {
    val row = ByteArray(1 + size * 3)
    for (x in 0 until size) {
        row[1 + x * 3] = (rgb shr 16).toByte()
        row[2 + x * 3] = (rgb shr 8).toByte()
        row[3 + x * 3] = rgb.toByte()
    }
    val pixels = ByteArrayOutputStream()
    DeflaterOutputStream(pixels).use { z -> repeat(size) { z.write(row) } }
    val header = ByteArrayOutputStream()
    DataOutputStream(header).apply { writeInt(size); writeInt(size); write(byteArrayOf(8, 2, 0, 0, 0)) }
    val out = ByteArrayOutputStream()
    out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
    for ((type, data) in listOf("IHDR" to header.toByteArray(), "IDAT" to pixels.toByteArray(), "IEND" to ByteArray(0))) {
        val typed = type.toByteArray(Charsets.US_ASCII) + data
        DataOutputStream(out).apply {
            writeInt(data.size)
            write(typed)
            writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
    }
    return out.toByteArray()
}
