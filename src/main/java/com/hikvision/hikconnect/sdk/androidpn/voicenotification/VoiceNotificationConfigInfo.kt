package com.hikvision.hikconnect.sdk.androidpn.voicenotification

import android.os.Parcel
import android.os.Parcelable

/**
 * The sound chosen for one notification type: [voiceType] 1 the type's own voice, 2 the ringtone, 3 the
 * imported file [fileName]. Kept as a JSON list in the voice settings and passed between screens.
 */
class VoiceNotificationConfigInfo(
    var type: Int,
    var voiceType: Int = 1,
    var fileName: String? = null
) : Parcelable {

    private constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeInt(voiceType)
        dest.writeString(fileName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VoiceNotificationConfigInfo> {
        override fun createFromParcel(parcel: Parcel): VoiceNotificationConfigInfo = VoiceNotificationConfigInfo(parcel)

        override fun newArray(size: Int): Array<VoiceNotificationConfigInfo?> = arrayOfNulls(size)
    }
}
