/*
 * Converts lists and addresses to and from JSON strings with Gson, creating a new Gson for every
 * call. Empty or null input gives null rather than JSON or an empty list. Each reader passes a
 * TypeToken so that Gson knows the element type, which erasure would otherwise hide.
 */
package ru.zalririx.mafia.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.Composition
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.ProductComponent
import ru.zalririx.mafia.network.model.Tag

object Serializer {

    fun serializeList(list: List<*>?) : String? {
        // Lists that AppUtils.isEmpty rejects are stored as null rather than as JSON.
        if (AppUtils.isEmpty(list)) return null
        return Gson().toJson(list)
    }

    fun serializeAddress(item: Address?) : String? {
        return item?.let { Gson().toJson(item) }
    }

    fun deserializeListOfLongs(json: String?) : ArrayList<Long>? {
        // Both null and the empty string return null before parsing; text that is not valid JSON
        // makes fromJson throw.
        if (TextUtils.isEmpty(json)) return null

        val type = object : TypeToken<ArrayList<Long>>() {}.type
        return Gson().fromJson(json, type)
    }

    fun deserializeListOfInts(json: String?) : ArrayList<Int>? {
        if (TextUtils.isEmpty(json)) return null

        val type = object : TypeToken<ArrayList<Int>>() {}.type
        return Gson().fromJson(json, type)
    }

    fun deserializeListOfTags(json: String?) : ArrayList<Tag>? {
        if (TextUtils.isEmpty(json)) return null

        val type = object : TypeToken<ArrayList<Tag>>() {}.type
        return Gson().fromJson(json, type)
    }

    fun deserializeListOfCompositions(json: String?) : ArrayList<Composition>? {
        if (TextUtils.isEmpty(json)) return null

        val type = object : TypeToken<ArrayList<Composition>>() {}.type
        return Gson().fromJson(json, type)
    }

    fun deserializeListOfImages(json: String?) : ArrayList<Image>? {
        if (TextUtils.isEmpty(json)) return null

        val type = object : TypeToken<ArrayList<Image>>() {}.type
        return Gson().fromJson(json, type)
    }

    fun deserializeListOfProductComponents(json: String?) : List<ProductComponent>? {
        if (TextUtils.isEmpty(json)) return null

        // Parsed as an ArrayList but returned through the read-only List type.
        val type = object : TypeToken<ArrayList<ProductComponent>>() {}.type
        return Gson().fromJson(json, type)
    }

    /**
     * Inline and reified, so the TypeToken below captures the caller's real element type; for
     * example, deserializeList<Tag> reads the same as deserializeListOfTags.
     */
    inline fun <reified T> deserializeList(json: String?) : ArrayList<T>? {
        if (TextUtils.isEmpty(json)) return null

        val type = object : TypeToken<ArrayList<T>>() {}.type
        return Gson().fromJson(json, type)
    }

    fun deserializeAddress(json: String?) : Address? {
        if (TextUtils.isEmpty(json)) return null

        // Address is not generic, so this token gives the same type as Address::class.java.
        val type = object : TypeToken<Address>() {}.type
        return Gson().fromJson(json, type)
    }
}
