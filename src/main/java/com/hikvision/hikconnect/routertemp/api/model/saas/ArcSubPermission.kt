/*
 * Carries one sub-permission (a type code, a status and a parent type) across Android Parcels. The
 * constructor reads the three ints in the same order that writeToParcel writes them. The CREATOR
 * companion rebuilds instances from a Parcel.
 */
package com.hikvision.hikconnect.routertemp.api.model.saas

import android.os.Parcel
import android.os.Parcelable

class ArcSubPermission(parcel: Parcel) : Parcelable {

    /**
     * Initializers run in declaration order, so reordering these properties changes the read order
     * and breaks the round trip with writeToParcel.
     */
    var type = parcel.readInt()

    var status = parcel.readInt()

    var parentType = parcel.readInt()


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeInt(status)
        dest.writeInt(parentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Looked up again on every read. A type with no matching enum entry yields 0, not a string
     * resource.
     */
    val permissionStringRes: Int
        get() = ExtPermissionTypeEnum.getPermissionTestRes(type)

    companion object CREATOR : Parcelable.Creator<ArcSubPermission> {
        override fun createFromParcel(parcel: Parcel): ArcSubPermission {
            return ArcSubPermission(parcel)
        }

        override fun newArray(size: Int): Array<ArcSubPermission?> {
            return arrayOfNulls(size)
        }
    }
}
