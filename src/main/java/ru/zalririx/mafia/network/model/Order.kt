/*
 * Models an order that Gson fills from JSON keys named by SerializedName, and that Android can
 * pass between components as a Parcelable. Two orders are equal when their hash matches, and they
 * sort newest first by createdAt. The process methods change items in place: they drop cutlery
 * lines, stamp each item with the order hash, collect product ids into productsIds and nest
 * topping lines under their parent item. processCutleryToppingsAndHash does all of these in one
 * pass; the other two process methods each do part of it and are alternatives to it.
 */
package ru.zalririx.mafia.network.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.LongSparseArray
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale
import ru.zalririx.mafia.R
import ru.zalririx.mafia.util.Logger

data class Order(
    @SerializedName("hash")
    val hash: String = EMPTY_ORDER_HASH,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("total")
    val total: Float? = null,
    @SerializedName("total_dlv")
    val deliveryCost: Float? = null,
    @SerializedName("status_id")
    val statusId: Int? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("payment_type")
    val paymentType: String? = null,
    @SerializedName("is_pickup")
    val isPickup: Boolean = false,
    @SerializedName("delivery_date")
    val deliveryDate: String? = null,
    @SerializedName("payment_status")
    val paymentStatus: Int? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("store_address")
    val storeAddress: String? = null,

    // Данные заказа
    @SerializedName("address")
    var address: Address? = null,
    @SerializedName("cutlery_qty")
    var cutleryQty: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("items")
    var items: ArrayList<ProductInOrder>? = null,

    // Доп. данные
    var productsIds: ArrayList<Long>? = null

) : Comparable<Order>, Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Each nullable number, the
     * address and both lists are preceded by an int flag, and 0 means null. For example, a total
     * of 12.5 arrives as 1 then 12.5f, while a null total arrives as a single 0. The hash is
     * asserted non-null.
     */
    constructor(source: Parcel) : this(
        hash = source.readString()!!,
        name = source.readString(),
        phone = source.readString(),
        total = if (source.readInt() == 0) null else source.readFloat(),
        deliveryCost = if (source.readInt() == 0) null else source.readFloat(),
        statusId = if (source.readInt() == 0) null else source.readInt(),
        createdAt = source.readString(),
        paymentType = source.readString(),
        isPickup = source.readInt() != 0,
        deliveryDate = source.readString(),
        paymentStatus = if (source.readInt() == 0) null else source.readInt(),
        status = source.readString(),
        storeAddress = source.readString(),
        address = if (source.readInt() == 0) null else Address.CREATOR.createFromParcel(source),
        cutleryQty = source.readString(),
        email = source.readString(),
        items = if (source.readInt() == 0) null else source.readInt().let { count ->
            ArrayList<ProductInOrder>(count).apply {
                // count comes from the size int that writeToParcel writes after the flag, and each
                // item is read by ProductInOrder's own creator.
                repeat(count) {
                    add(ProductInOrder.CREATOR.createFromParcel(source))
                }
            }
        },
        productsIds = if (source.readInt() == 0) null else source.readInt().let { count ->
            ArrayList<Long>(count).apply {
                repeat(count) {
                    add(source.readLong())
                }
            }
        }

    )

    /**
     * As a JVM transient field, inputDf is skipped by Gson's default serialization. Each Order
     * builds its own formatter, which parses createdAt in compareTo.
     */
    @Transient
    val inputDf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * Returns null when statusId is 0, null, or has no entry in statuses (any value outside 1..6).
     * Otherwise it returns the localized text, so statusId 4 gives the text of
     * R.string.status_delivery.
     */
    fun getStatusString(context: Context) = if (statusId == 0 || statuses[statusId] == null) {
        null
    } else {
        context.getString(statuses[statusId]!!)
    }

    /**
     * Status 5 (done) is green and 6 (canceled) is red. Every other value, null included, is
     * yellow.
     */
    val statusImgResId: Int get() = when (statusId) {
        5 -> R.drawable.circle_green_10dp
        6 -> R.drawable.circle_red_10dp
        else -> R.drawable.circle_yellow_10dp
    }

    /**
     * Only hash takes part in equality, so two orders with the same hash are equal even when their
     * other fields differ; hashCode uses hash too, which keeps the two consistent.
     */
    override fun equals(other: Any?) = (other is Order && hash == other.hash)

    override fun hashCode() = hash.hashCode()

    /**
     * Sorts newest first. An order created at 12:00 compares as -1 against one created at 11:00
     * the same day. An order without createdAt sorts before one with it, and two without compare as 0.
     */
    override fun compareTo(other: Order): Int {
        if (createdAt == null) {
            return if (other.createdAt == null) 0 else -1
        }
        if (other.createdAt == null) {
            return 1
        }

        // SimpleDateFormat.parse throws ParseException when the text does not match the pattern,
        // and that exception propagates out of compareTo.
        val thisDate = inputDf.parse(createdAt) ?: return -1
        val thatDate = inputDf.parse(other.createdAt) ?: return -1

        // Timestamps equal to the second compare as 0.
        val compared = when {
            thisDate.after(thatDate) -> -1
            thatDate.after(thisDate) -> 1
            else -> 0
        }

        Logger.d("Order", "thisDate=${thisDate}, thatDate=${thatDate}, compared=${compared}")

        return compared

    }

    companion object {
        /**
         * Maps statusId to a string resource id. Ids without an entry make getStatusString return
         * null.
         */
        private val statuses = hashMapOf(
            Pair(1, R.string.status_received),
            Pair(2, R.string.status_kitchen),
            Pair(3, R.string.status_expects),
            Pair(4, R.string.status_delivery),
            Pair(5, R.string.status_done),
            Pair(6, R.string.status_canceled)
        )

        /**
         * Default hash for an Order built without one; isEmpty tests for it.
         */
        private const val EMPTY_ORDER_HASH = "-1"

        @JvmField
        val CREATOR: Parcelable.Creator<Order> = object : Parcelable.Creator<Order> {
            override fun createFromParcel(source: Parcel): Order = Order(source)
            override fun newArray(size: Int): Array<Order?> = arrayOfNulls(size)
        }
    }

    /**
     * Removes every item whose productId is Product.CUTLERY_ID, stamps each remaining item with
     * this order's hash and records its idAsParent in productsIds. Removal goes through the
     * iterator so the list can shrink during traversal. Example: items [cutlery, A, B] become [A,
     * B] and productsIds becomes [A.idAsParent, B.idAsParent]. Toppings stay in items here. When
     * items is null, nothing changes, productsIds included.
     */
    fun processCutleryAndHash() {
        if (items == null) {
            return
        }

        // A new list on each call keeps repeated calls from adding the same ids twice.
        productsIds = arrayListOf()

        val iterator = items!!.iterator()

        while (iterator.hasNext()) {
            val product = iterator.next()
            if (product.productId == Product.CUTLERY_ID) {
                iterator.remove()
            } else {
                product.orderHash = hash
                productsIds!!.add(product.idAsParent)
            }
        }
    }

    /**
     * Moves each item with a nonzero parentId out of items into a list keyed by that parentId. It
     * then gives each remaining item whose idAsParent matches a key that list as toppingsList.
     * Example: [P (idAsParent 7), T1 (parent 7), T2 (parent 7)] becomes [P] with P.toppingsList =
     * [T1, T2]. A topping whose parent is not in items leaves the list and is attached nowhere.
     * Cutlery and the hash are left alone.
     */
    fun processToppings() {
        if (items == null) {
            return
        }

        val toppings = LongSparseArray<ArrayList<ProductInOrder>>()

        val iterator = items!!.iterator()

        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.parentId != 0L) {
                if (toppings[item.parentId] == null) {
                    toppings.put(item.parentId, arrayListOf(item))
                } else {
                    toppings[item.parentId]?.add(item)
                }
                iterator.remove()
            }
        }

        // Runs only after every topping has been removed, so items now holds top-level lines only.
        // Every item whose idAsParent matches a key gets the same list instance.
        for (i in 0 until toppings.size()) {
            for (item in items!!) {
                if (item.idAsParent == toppings.keyAt(i)) {
                    item.toppingsList = toppings[item.idAsParent]
                }
            }
        }
    }

    /**
     * One pass does the work of processCutleryAndHash and processToppings, with two differences.
     * Cutlery and toppings get the hash too, and productsIds holds only top-level items. Per
     * parentId it builds three lists in the same index order: topping product ids, their
     * quantities and the topping items. Example: toppings X (qty 2) and Y (qty 1) under parent 7
     * give toppings [X.productId, Y.productId], toppingsCount [2, 1] and toppingsList [X, Y].
     */
    fun processCutleryToppingsAndHash() {
        if (items == null) {
            return
        }

        val toppings = LongSparseArray<ArrayList<Long>>()
        val toppingsCount = LongSparseArray<ArrayList<Int>>()
        val toppingsList = LongSparseArray<ArrayList<ProductInOrder>>()

        productsIds = arrayListOf()

        val iterator = items!!.iterator()

        while (iterator.hasNext()) {
            val product = iterator.next()
            // The hash is set before the cutlery check, so every item, removed or not, carries it.
            product.orderHash = hash

            if (product.productId == Product.CUTLERY_ID) {
                iterator.remove()
            } else {
                if (product.parentId != 0L) {
                    if (toppings[product.parentId] == null) {
                        toppings.put(product.parentId, arrayListOf(product.productId))
                        toppingsCount.put(product.parentId, arrayListOf(product.qty))
                        toppingsList.put(product.parentId, arrayListOf(product))
                    } else {
                        toppings[product.parentId]?.add(product.productId)
                        toppingsCount[product.parentId]?.add(product.qty)
                        toppingsList[product.parentId]?.add(product)
                    }
                    iterator.remove()
                } else {
                    productsIds!!.add(product.idAsParent)
                }
            }
        }

        // Hands each matching top-level item all three parallel lists at once, so their indexes
        // stay aligned.
        for (i in 0 until toppings.size()) {
            for (item in items!!) {
                if (item.idAsParent == toppings.keyAt(i)) {
                    item.toppings = toppings[item.idAsParent]
                    item.toppingsCount = toppingsCount[item.idAsParent]
                    item.toppingsList = toppingsList[item.idAsParent]
                }
            }
        }
    }

    /**
     * True only while hash is the "-1" default.
     */
    fun isEmpty() = hash == EMPTY_ORDER_HASH

    /**
     * A missing total or delivery cost counts as 0. For example, total 500 with a null
     * deliveryCost gives 500.
     */
    val priceWithDelivery: Float get() {
        val totalF = total ?: 0.0f
        val deliveryF = deliveryCost ?: 0.0f
        return totalF + deliveryF
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the Parcel constructor field by field. Changing one side alone
     * shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(hash)
        dest.writeString(name)
        dest.writeString(phone)
        // Writes flag 1 then the value, or just 0 for null. The same scheme follows for
        // deliveryCost, statusId, paymentStatus and address.
        total.let { it ->
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeFloat(it)
            }
        }
        deliveryCost.let { it ->
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeFloat(it)
            }
        }
        statusId.let { it ->
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        dest.writeString(createdAt)
        dest.writeString(paymentType)
        // isPickup has no null case, so it is written as 1 or 0 with no flag.
        dest.writeInt(if (isPickup) 1 else 0)
        dest.writeString(deliveryDate)
        paymentStatus.let { it ->
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        dest.writeString(status)
        dest.writeString(storeAddress)
        address.let { it ->
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(cutleryQty)
        dest.writeString(email)
        // Writes the flag, then the size, then each item through its own writeToParcel. The
        // constructor's count loop reads these back.
        items.let { it ->
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach { productInOrder ->
                    productInOrder.writeToParcel(dest, flags)
                }
            }
        }
        // Same flag-and-size scheme as items, with each id written as a long.
        productsIds.let { it ->
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach { id ->
                    dest.writeLong(id)
                }
            }
        }
    }
}
