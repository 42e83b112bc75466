/*
 * Works like ArcSubPermission, but adds an int array of channel numbers. Four fields cross the
 * Parcel in a fixed order: type, status, parentType, then the array. The CREATOR companion reads
 * them back through the constructor, and permissionStringRes maps type to text through
 * ExtPermissionTypeEnum.
 */
package com.hikvision.hikconnect.routertemp.api.model.saas

import android.os.Parcel
import android.os.Parcelable

class AxProSubPermission(parcel: Parcel) : Parcelable {

    var type = parcel.readInt()

    var status = parcel.readInt()

    var parentType = parcel.readInt()

    /**
     * Must stay after the three ints to match writeToParcel. A null array written by writeIntArray
     * comes back as null from createIntArray.
     */
    var axproChannelNos = parcel.createIntArray()


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeInt(status)
        dest.writeInt(parentType)
        dest.writeIntArray(axproChannelNos)
    }

    override fun describeContents(): Int {
        return 0
    }

    val permissionStringRes: Int
        get() = ExtPermissionTypeEnum.getPermissionTestRes(type)

    companion object CREATOR : Parcelable.Creator<AxProSubPermission> {
        override fun createFromParcel(parcel: Parcel): AxProSubPermission {
            return AxProSubPermission(parcel)
        }

        override fun newArray(size: Int): Array<AxProSubPermission?> {
            return arrayOfNulls(size)
        }
    }
}
