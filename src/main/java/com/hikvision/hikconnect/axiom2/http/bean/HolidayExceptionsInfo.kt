package com.hikvision.hikconnect.axiom2.http.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A subsystem's holiday exception: whether auto arm/disarm skips holidays, the holidays as the
 * panel lists them for display (holidays) and as entries (HolidayCfg).
 */
class HolidayExceptionsInfo : java.io.Serializable {
    var enable: Boolean = false
    var holidays: String? = null
    var HolidayCfg: List<HolidayItem>? = null

    /** One holiday: its number and its first and last day ("yyyy-MM-dd"). */
    class HolidayItem() : Parcelable, java.io.Serializable {
        var id: Int? = null
        var enabled: Boolean? = null
        var beginDate: String? = null
        var endDate: String? = null

        constructor(parcel: Parcel) : this() {
            id = parcel.readValue(Int::class.java.classLoader) as? Int
            enabled = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
            beginDate = parcel.readString()
            endDate = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(id)
            parcel.writeValue(enabled)
            parcel.writeString(beginDate)
            parcel.writeString(endDate)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<HolidayItem> {
            override fun createFromParcel(parcel: Parcel): HolidayItem = HolidayItem(parcel)
            override fun newArray(size: Int): Array<HolidayItem?> = arrayOfNulls(size)
        }
    }
}
