/*
 * Wraps one subsystem's settings under the "SubSys" key of the config list. SubsysConfigInfo holds
 * them as nullable fields. updateBySubStatus overwrites only the name and enabled values a
 * SubSysStatusResp actually carries, so a push with just enabled=false keeps the stored name.
 * ExDevLinkage, a linked external device, is Parcelable so it can be passed in an Android Parcel.
 * Its parcel constructor must read id, type and name in the same order writeToParcel writes them.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One subsystem (area) of the panel's subsystem config list: {"SubSys": {...}}. */
class SubsysConfigItem {
    @SerializedName("SubSys")
    var subSys: SubsysConfigInfo? = null

    class SubsysConfigInfo {
        /** Takes the name and enabled flag a status push carries (those it carries). */
        fun updateBySubStatus(status: SubSysStatusResp) {
            status.name?.let { name = it }
            status.enabled?.let { enabled = it }
        }

        var id: Int? = null
        var enabled: Boolean? = null
        var name: String? = null
        var armType: String? = null
        var moduleOperateCode: String? = null
        var linkageZones: List<Int>? = null
        var entryDelay: Int? = null
        var exitDelay: Int? = null
        /**
         * Gson maps the capitalised key "ExDevLinkageList" to this field.
         */
        @SerializedName("ExDevLinkageList")
        var exDevLinkageList: List<ExDevLinkage>? = null
    }

    /** An external device linked to a subsystem. */
    class ExDevLinkage() : Parcelable {
        var id: Int? = null
        var type: String? = null
        var name: String? = null

        constructor(parcel: Parcel) : this() {
            // readValue paired with writeValue keeps a null id null instead of turning it into 0.
            id = parcel.readValue(Int::class.java.classLoader) as? Int
            type = parcel.readString()
            name = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(id)
            parcel.writeString(type)
            parcel.writeString(name)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ExDevLinkage> {
            override fun createFromParcel(parcel: Parcel): ExDevLinkage = ExDevLinkage(parcel)
            override fun newArray(size: Int): Array<ExDevLinkage?> = arrayOfNulls(size)
        }
    }
}
