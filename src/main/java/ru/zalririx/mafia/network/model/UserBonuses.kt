/*
 * Models a user's bonus data read from JSON through Gson field names (card flag, discount,
 * balance, gift products and promo codes) and lets it pass between Android components as a
 * Parcelable. The top-level writeToParcel and CREATOR share one layout. Each nullable field is
 * preceded by an int presence flag, 0 for absent and 1 for present. The two lists add a size count
 * followed by each element's own parcel data, written by the nested types. Reads must happen in
 * exactly the order of writes. ProductGiftApi also has a hand-written Gson deserializer that
 * accepts an alternate expiry key and rejects incomplete entries.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

data class UserBonuses(
    @SerializedName(value = "has_card")
    val hasCard: Boolean? = null,
    @SerializedName(value = "discount")
    val discount: Int? = null,
    @SerializedName(value = "products")
    val personalGifts: List<ProductGiftApi>? = null,
    @SerializedName(value = "promo")
    val promoCodes: List<PromoCode>? = null,
    @SerializedName(value = "balance")
    val balance: Int? = null,
) : Parcelable {

    data class ProductGiftApi(
        @SerializedName(value = "product_id")
        val productId: Long,
        @SerializedName(value = "qty")
        val quantity: Int,
        @SerializedName(value = "expires")
        val expirationDate: String?
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ProductGiftApi> =
                object : Parcelable.Creator<ProductGiftApi> {
                    // The parcel layout is long, int, string with no presence flags, because
                    // writeString and readString carry a null string themselves; this read order
                    // must match writeToParcel below.
                    override fun createFromParcel(parcel: Parcel): ProductGiftApi {
                        return ProductGiftApi(
                            productId = parcel.readLong(),
                            quantity = parcel.readInt(),
                            expirationDate = parcel.readString(),
                        )
                    }

                    override fun newArray(size: Int): Array<ProductGiftApi?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(productId)
            dest.writeInt(quantity)
            dest.writeString(expirationDate)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Builds a gift from loose JSON by hand rather than from the field annotations, so a
         * missing or JSON-null field yields null instead of a default. Example:
         * {"product_id":5,"qty":2,"expiry":"x"} gives ProductGiftApi(5, 2, "x") through the
         * fallback key, while dropping "qty" gives null.
         */
        class Deserializer : JsonDeserializer<ProductGiftApi> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext,
            ): ProductGiftApi? {
                val jsonObject = json.asJsonObject
                val productId = jsonObject?.get("product_id")?.takeUnless { it.isJsonNull }?.asLong
                val quantity = jsonObject?.get("qty")?.takeUnless { it.isJsonNull }?.asInt
                // Falls back to "expiry" when "expires" is absent
                val expirationDate = jsonObject?.get("expires")?.takeUnless { it.isJsonNull }?.asString
                    ?: jsonObject?.get("expiry")?.takeUnless { it.isJsonNull }?.asString
                // An entry is kept only when the id, the count and an expiry under either key are
                // all present.
                return if (productId != null
                    && quantity != null
                    && expirationDate != null
                ) {
                    ProductGiftApi(productId, quantity, expirationDate)
                } else {
                    null
                }
            }
        }
    }

    /**
     * The promo code text is required, while the expiry, title and action link may each be null.
     */
    data class PromoCode(
        @SerializedName(value = "promocode")
        val promoCodeText: String,
        @SerializedName(value = "expiry")
        val expirationDate: String?,
        @SerializedName(value = "name")
        val promoCodeTitle: String?,
        @SerializedName(value = "action")
        val promoTermsLink: String?,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PromoCode> =
                object : Parcelable.Creator<PromoCode> {
                    // Reads four strings in write order. The !! holds because writeToParcel always
                    // writes promoCodeText first, and its property type is non-null.
                    override fun createFromParcel(parcel: Parcel): PromoCode {
                        return PromoCode(
                            promoCodeText = parcel.readString()!!,
                            expirationDate = parcel.readString(),
                            promoCodeTitle = parcel.readString(),
                            promoTermsLink = parcel.readString(),
                        )
                    }

                    override fun newArray(size: Int): Array<PromoCode?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(promoCodeText)
            dest.writeString(expirationDate)
            dest.writeString(promoCodeTitle)
            dest.writeString(promoTermsLink)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserBonuses> =
            object : Parcelable.Creator<UserBonuses> {
                // Named arguments are evaluated top to bottom, so their order here is the read
                // order and must stay aligned with writeToParcel; moving one argument would shift
                // every later read.
                override fun createFromParcel(source: Parcel): UserBonuses {
                    // Each field reads its presence flag first and reads its value only when the
                    // flag is non-zero. For example, the ints 1, 0 restore hasCard = false, and a
                    // lone 0 restores null.
                    return UserBonuses(
                        hasCard = if (source.readInt() == 0) null else source.readInt() != 0,
                        discount = if (source.readInt() == 0) null else source.readInt(),
                        personalGifts = if (source.readInt() == 0) {
                            null
                        } else {
                            // A present list is rebuilt from its size and then that many element
                            // records, each decoded by the element type's own CREATOR. A size of 0
                            // gives an empty list, which differs from the null produced by a 0
                            // flag.
                            arrayListOf<ProductGiftApi>().apply {
                                val size = source.readInt()
                                for (i in 0 until size) {
                                    add(ProductGiftApi.CREATOR.createFromParcel(source))
                                }
                            }
                        },
                        promoCodes = if (source.readInt() == 0) {
                            null
                        } else {
                            arrayListOf<PromoCode>().apply {
                                val size = source.readInt()
                                for (i in 0 until size) {
                                    add(PromoCode.CREATOR.createFromParcel(source))
                                }
                            }
                        },
                        balance = if (source.readInt() != 0) {
                            source.readInt()
                        } else {
                            null
                        },
                    )
                }

                override fun newArray(size: Int): Array<UserBonuses?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Writes the fields in declaration order, each as a 0 flag when null or as a 1 flag plus the
     * value. Example: hasCard = true, discount = null, gifts = null, two promo codes and balance =
     * 50 write 1, 1, 0, 0, 1, 2, two promo records, then 1, 50.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (hasCard == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The boolean is stored as an int, 1 for true and 0 for false.
            dest.writeInt(if (hasCard) 1 else 0)
        }
        if (discount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(discount)
        }
        if (personalGifts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count goes ahead of the elements so the reader knows how many gift records to
            // consume.
            dest.writeInt(personalGifts.size)
            for (gift in personalGifts) {
                gift.writeToParcel(dest, flags)
            }
        }
        if (promoCodes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(promoCodes.size)
            for (promo in promoCodes) {
                promo.writeToParcel(dest, flags)
            }
        }
        if (balance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(balance)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
