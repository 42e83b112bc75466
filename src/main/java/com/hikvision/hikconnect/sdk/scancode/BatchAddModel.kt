package com.hikvision.hikconnect.sdk.scancode

import android.os.Parcel
import android.os.Parcelable

/**
 * The content of a batch-add QR code, parsed from its JSON by DeviceBatchAddDispatcher and handed to the
 * batch-add route as a parcelable under "key_raw_data": the devices the code lists, each with its verify code.
 */
class BatchAddModel() : Parcelable {

    /** One device of the code. */
    class Device(var deviceSerial: String? = null, var verifyCode: String? = null)

    var devices: ArrayList<Device> = ArrayList()

    constructor(parcel: Parcel) : this() {
        repeat(parcel.readInt()) {
            devices.add(Device(parcel.readString(), parcel.readString()))
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(devices.size)
        devices.forEach {
            parcel.writeString(it.deviceSerial)
            parcel.writeString(it.verifyCode)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BatchAddModel> {
        override fun createFromParcel(parcel: Parcel): BatchAddModel = BatchAddModel(parcel)

        override fun newArray(size: Int): Array<BatchAddModel?> = arrayOfNulls(size)
    }
}
