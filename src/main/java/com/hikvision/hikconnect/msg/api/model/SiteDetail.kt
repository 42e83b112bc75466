/*
 * Carries a site's name, ID and group ID across Android Parcels; the Parcel constructor and
 * writeToParcel must handle the three strings in the same order.
 */
package com.hikvision.hikconnect.msg.api.model

import android.os.Parcel
import android.os.Parcelable

class SiteDetail() : Parcelable {
    var siteName: String? = null
    var siteId: String? = null
    var groupId: String? = null // 组织ID

    constructor(parcel: Parcel) : this() {
        siteName = parcel.readString()
        siteId = parcel.readString()
        groupId = parcel.readString()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(siteName)
        parcel.writeString(siteId)
        parcel.writeString(groupId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it when unparcelling; SiteModeInfo also passes it to
     * createTypedArrayList.
     */
    companion object CREATOR : Parcelable.Creator<SiteDetail> {
        override fun createFromParcel(parcel: Parcel): SiteDetail {
            return SiteDetail(parcel)
        }

        override fun newArray(size: Int): Array<SiteDetail?> {
            return arrayOfNulls(size)
        }
    }
}
