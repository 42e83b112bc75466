/*
 * Carries a device's identity, connection credentials, config type and device type between Android
 * components as a Parcelable. writeToParcel flattens the fields in declaration order, enums as
 * their names and the boolean as an int, and CREATOR.createFromParcel reads them back in the same
 * order, so the two sequences must change together.
 */
package hik.common.os.deviceconfigwebview.remoteconfig.data.entry

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import hik.common.os.deviceconfigwebview.model.DeviceConfigType
import hik.common.os.deviceconfigwebview.model.DeviceType

@Keep
data class DeviceInfoVo(
    val deviceName: String,
    val address: String,
    val deviceSerial: String,
    val token: String,
    val ip: String = "",
    val port: Int = 0,
    val userName: String = "",
    val password: String = "",
    val deviceVersion: String = "",
    val deviceModel: String = "",
    val configType: DeviceConfigType,
    val deviceType: DeviceType,
    val supportTransmissionCap: Boolean = true
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceName)
        parcel.writeString(address)
        parcel.writeString(deviceSerial)
        parcel.writeString(token)
        parcel.writeString(ip)
        parcel.writeInt(port)
        parcel.writeString(userName)
        parcel.writeString(password)
        parcel.writeString(deviceVersion)
        parcel.writeString(deviceModel)
        parcel.writeString(configType.name)
        parcel.writeString(deviceType.name)
        // Written as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (supportTransmissionCap) 1 else 0)
    }


    companion object CREATOR : Parcelable.Creator<DeviceInfoVo> {
        override fun createFromParcel(parcel: Parcel): DeviceInfoVo {
            // Each readString is asserted non-null and enums are rebuilt with valueOf, so a null
            // string or a name the enum lacks throws instead of yielding a default.
            return DeviceInfoVo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                DeviceConfigType.valueOf(parcel.readString()!!),
                DeviceType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DeviceInfoVo?> {
            return arrayOfNulls(size)
        }
    }
}
