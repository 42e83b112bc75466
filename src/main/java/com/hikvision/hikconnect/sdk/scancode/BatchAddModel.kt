package com.hikvision.hikconnect.sdk.scancode

import android.os.Parcel
import android.os.Parcelable

/**
 * The content of a batch-add QR code, parsed from its JSON by DeviceBatchAddDispatcher and handed to
 * the batch-add route as a parcelable under "key_raw_data". The dispatcher reads none of its fields;
 * the JSON text is kept whole so the batch-add page gets everything the code carried.
 */
class BatchAddModel() : Parcelable {

    /** The scanned JSON as read; set by the dispatcher's parser through its JSON library. */
    var raw: String? = null

    constructor(parcel: Parcel) : this() {
        raw = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(raw)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BatchAddModel> {
        override fun createFromParcel(parcel: Parcel): BatchAddModel = BatchAddModel(parcel)

        override fun newArray(size: Int): Array<BatchAddModel?> = arrayOfNulls(size)
    }
}
