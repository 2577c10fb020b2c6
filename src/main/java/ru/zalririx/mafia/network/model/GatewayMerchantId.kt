/*
 * Wraps an optional gateway merchant id string, which Gson maps from the JSON key
 * gatewayMerchantId. It is parcelled as a single nullable string, so writeToParcel and
 * createFromParcel each handle exactly one value.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GatewayMerchantId(
        @SerializedName("gatewayMerchantId")
        var gatewayMerchantId: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gatewayMerchantId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GatewayMerchantId> {
        override fun createFromParcel(parcel: Parcel): GatewayMerchantId {
            return GatewayMerchantId(parcel.readString())
        }

        override fun newArray(size: Int): Array<GatewayMerchantId?> {
            return arrayOfNulls(size)
        }
    }
}
