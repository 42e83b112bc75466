/*
 * Describes a site mode with its type, company ID and list of SiteDetail entries, and parcels them
 * in a fixed order.
 */
package com.hikvision.hikconnect.msg.api.model

import android.os.Parcel
import android.os.Parcelable

class SiteModeInfo() : Parcelable {
    /**
     * 模式类型
     */
    var type: String? = null

    /**
     * 企业id
     */
    var companyId: String? = null
    var details: MutableList<SiteDetail>? = null


    /**
     * Reads fields in the order writeToParcel writes them; changing either side alone corrupts the
     * result.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        companyId = parcel.readString()
        // Builds each entry through SiteDetail's CREATOR; a list written as null reads back as
        // null, an empty one as empty.
        details = parcel.createTypedArrayList(SiteDetail)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(companyId)
        parcel.writeTypedList(details)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SiteModeInfo> {
        override fun createFromParcel(parcel: Parcel): SiteModeInfo {
            return SiteModeInfo(parcel)
        }

        override fun newArray(size: Int): Array<SiteModeInfo?> {
            return arrayOfNulls(size)
        }
    }
}
