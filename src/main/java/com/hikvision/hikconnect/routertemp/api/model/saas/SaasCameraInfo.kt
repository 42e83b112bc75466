/*
 * Describes one camera channel by its number and name, and moves both through a Parcel. The no-arg
 * constructor starts from 0 and null. The Parcel constructor fills the fields in the same order
 * writeToParcel writes them, which OtherDevicePermission relies on for its channel list.
 */
package com.hikvision.hikconnect.routertemp.api.model.saas

import android.os.Parcel
import android.os.Parcelable

class SaasCameraInfo() : Parcelable {
    /**
     * 通道号
     */
    var channelNo: Int = 0

    /**
     * 通道名称
     */
    var channelName: String? = null

    /**
     * channelNo comes before channelName. A null name round-trips as null through writeString and
     * readString.
     */
    constructor(parcel: Parcel) : this() {
        channelNo = parcel.readInt()
        channelName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(channelNo)
        parcel.writeString(channelName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SaasCameraInfo> {
        override fun createFromParcel(parcel: Parcel): SaasCameraInfo {
            return SaasCameraInfo(parcel)
        }

        override fun newArray(size: Int): Array<SaasCameraInfo?> {
            return arrayOfNulls(size)
        }
    }
}
