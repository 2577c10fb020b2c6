/*
 * Carries a member's image resource id, name, role and description across a Parcel, written and
 * read back in that same order.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable

class FamilyMember(val imageId: Int, val name: String, val role: String, val description: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(imageId)
        dest.writeString(name)
        dest.writeString(role)
        dest.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<FamilyMember> {
        override fun createFromParcel(p: Parcel): FamilyMember {
            // Reads the four fields in the order writeToParcel wrote them: the int first, then the
            // three strings.
            return FamilyMember(
                    p.readInt(), p.readString(), p.readString(), p.readString()
            )
        }

        override fun newArray(size: Int): Array<FamilyMember?> {
            return arrayOfNulls(size)
        }

        /**
         * Each read of this property builds a new empty list.
         */
        val mock: List<FamilyMember>
            get() = listOf()
    }
}
