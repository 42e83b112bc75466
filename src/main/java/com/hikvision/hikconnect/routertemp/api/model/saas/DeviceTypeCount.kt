/*
 * Pairs a device type code with a count and moves both through a Parcel. The no-arg constructor
 * gives zero defaults. The Parcel constructor then overwrites them, reading type and count in the
 * order writeToParcel writes them.
 */
package com.hikvision.hikconnect.routertemp.api.model.saas

import android.os.Parcel
import android.os.Parcelable

class DeviceTypeCount() : Parcelable {
    var type: Int = 0
    var count = 0

    /**
     * Runs the primary constructor first, so both fields start at 0 before the parcel values
     * replace them.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        count = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceTypeCount> {
        override fun createFromParcel(parcel: Parcel): DeviceTypeCount {
            return DeviceTypeCount(parcel)
        }

        override fun newArray(size: Int): Array<DeviceTypeCount?> {
            return arrayOfNulls(size)
        }
    }
}
