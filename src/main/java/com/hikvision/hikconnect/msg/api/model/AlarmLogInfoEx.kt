package com.hikvision.hikconnect.msg.api.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One alarm message of a device, as the message pages and the alarm detail screen read it: which alarm,
 * from which device, its picture (and how that picture is encrypted), whether it was checked, the related
 * alarms of the same event and the alarm's extra info.
 */
class AlarmLogInfoEx() : Parcelable {
    var alarmLogId: String = ""
    var deviceSerial: String? = null
    var deviceName: String? = null
    var alarmName: String? = null
    /** When the alarm began, as the server writes it ("yyyy-MM-dd HH:mm:ss"). */
    var alarmStartTime: String? = null
    var alarmPicUrl: String? = null
    /** 0 while unread, 1 once checked. */
    var checkState: Int = 0
    var checkSum: String? = null
    var crypt: Int = 0
    var alarmEncryption: Int = 0
    /** The expand info of panel alarms (zone, user, event type ...), as the server sends it. */
    var expandInfo: String? = null
    var customerInfoMap: MutableMap<String, Any?> = HashMap()
    var relationAlarms: List<AlarmLogInfoEx>? = null

    private constructor(parcel: Parcel) : this() {
        alarmLogId = parcel.readString() ?: ""
        deviceSerial = parcel.readString()
        deviceName = parcel.readString()
        alarmName = parcel.readString()
        alarmStartTime = parcel.readString()
        alarmPicUrl = parcel.readString()
        checkState = parcel.readInt()
        checkSum = parcel.readString()
        crypt = parcel.readInt()
        alarmEncryption = parcel.readInt()
        expandInfo = parcel.readString()
        @Suppress("UNCHECKED_CAST")
        customerInfoMap = (parcel.readHashMap(javaClass.classLoader) as? HashMap<String, Any?>) ?: HashMap()
        relationAlarms = parcel.createTypedArrayList(CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(alarmLogId)
        dest.writeString(deviceSerial)
        dest.writeString(deviceName)
        dest.writeString(alarmName)
        dest.writeString(alarmStartTime)
        dest.writeString(alarmPicUrl)
        dest.writeInt(checkState)
        dest.writeString(checkSum)
        dest.writeInt(crypt)
        dest.writeInt(alarmEncryption)
        dest.writeString(expandInfo)
        dest.writeMap(customerInfoMap)
        dest.writeTypedList(relationAlarms)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AlarmLogInfoEx> {
        override fun createFromParcel(parcel: Parcel): AlarmLogInfoEx = AlarmLogInfoEx(parcel)
        override fun newArray(size: Int): Array<AlarmLogInfoEx?> = arrayOfNulls(size)
    }
}
