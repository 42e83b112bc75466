/*
 * Holds a permission code and an optional list of camera channels, and moves both through a
 * Parcel. Each channel is written and read through SaasCameraInfo's own parcel methods.
 */
package com.hikvision.hikconnect.routertemp.api.model.saas

import android.os.Parcel
import android.os.Parcelable

class OtherDevicePermission(parcel: Parcel) : Parcelable {


    var permission = parcel.readInt()

    /**
     * Read after permission, matching the write order. A null list written by writeTypedList comes
     * back as null.
     */
    var channel: List<SaasCameraInfo>? = parcel.createTypedArrayList(SaasCameraInfo.CREATOR)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(permission)
        dest.writeTypedList(channel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OtherDevicePermission> {
        override fun createFromParcel(parcel: Parcel): OtherDevicePermission {
            return OtherDevicePermission(parcel)
        }

        override fun newArray(size: Int): Array<OtherDevicePermission?> {
            return arrayOfNulls(size)
        }
    }
}
