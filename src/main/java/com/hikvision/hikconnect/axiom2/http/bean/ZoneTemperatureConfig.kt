/*
 * Carries zone temperature bounds and high and low linkage flags between Android components as a
 * Parcelable. All five fields are nullable, so they go through writeValue and readValue, which
 * carry null across. The writing and reading sides must use the same order.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import android.os.Parcel
import android.os.Parcelable

class ZoneTemperatureConfig() : Parcelable {
    var zoneID: Int? = null
    var minValue: Int? = null
    var maxValue: Int? = null

    var tempHighLinkage: Boolean? = null

    var tempLowLinkage: Boolean? = null


    /**
     * The order here must match writeToParcel; a mismatch would put values into the wrong fields,
     * or null where the as? cast fails.
     */
    constructor(parcel: Parcel) : this() {
        zoneID = parcel.readValue(Int::class.java.classLoader) as? Int
        minValue = parcel.readValue(Int::class.java.classLoader) as? Int
        maxValue = parcel.readValue(Int::class.java.classLoader) as? Int
        tempHighLinkage = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        tempLowLinkage = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(zoneID)
        parcel.writeValue(minValue)
        parcel.writeValue(maxValue)
        parcel.writeValue(tempHighLinkage)
        parcel.writeValue(tempLowLinkage)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks up.
     */
    companion object CREATOR : Parcelable.Creator<ZoneTemperatureConfig> {
        override fun createFromParcel(parcel: Parcel): ZoneTemperatureConfig {
            return ZoneTemperatureConfig(parcel)
        }

        override fun newArray(size: Int): Array<ZoneTemperatureConfig?> {
            return arrayOfNulls(size)
        }
    }
}
