/*
 * Passes one day name between components as a Parcelable or a Serializable; the parcel form holds
 * just the dayOfWeek string.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import android.os.Parcel
import android.os.Parcelable

/** A day of the week a subsystem's weekend exception names: {"dayOfWeek": "Saturday"}. */
class WeekInfo() : Parcelable, java.io.Serializable {
    var dayOfWeek: String? = null

    /**
     * Reads fields in the order writeToParcel wrote them; a null dayOfWeek comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        dayOfWeek = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dayOfWeek)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WeekInfo> {
        override fun createFromParcel(parcel: Parcel): WeekInfo = WeekInfo(parcel)
        override fun newArray(size: Int): Array<WeekInfo?> = arrayOfNulls(size)
    }
}
