/*
 * Moves one share account across a Parcel. The account, type and selection flag are written in a
 * fixed order, and createFromParcel reads them back in that same order.
 */
package com.hikvision.hikconnect.convergence.page.detail.share

import android.os.Parcel
import android.os.Parcelable

/** An account offered on the multi-account share page, with its kind and whether it is chosen. */
class ShareAccountSelectInfo(
    val account: String,
    val type: Int,
    var isSelected: Boolean
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(account)
        dest.writeInt(type)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ShareAccountSelectInfo> {
        override fun createFromParcel(source: Parcel): ShareAccountSelectInfo =
            ShareAccountSelectInfo(source.readString() ?: "", source.readInt(), source.readInt() == 1)

        override fun newArray(size: Int): Array<ShareAccountSelectInfo?> = arrayOfNulls(size)
    }
}
