/*
 * Carries the installer card and site id of the bind-installer page between screens as a
 * Parcelable. writeToParcel writes the eight nullable strings and then the site id, and CREATOR
 * reads them back in that same sequence.
 */
package com.hikvision.hikconnect.routertemp.api.model.saas

import android.os.Parcel
import android.os.Parcelable

/** The installer (service provider) shown on the bind-installer page, and the site it is for. */
data class BindInstallerPageInfo(
    val logo: String?,
    val companyName: String?,
    val desc: String?,
    val email: String?,
    val installerEmail: String?,
    val phone: String?,
    val address: String?,
    val webAddress: String?,
    val siteId: Int
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(logo)
        dest.writeString(companyName)
        dest.writeString(desc)
        dest.writeString(email)
        dest.writeString(installerEmail)
        dest.writeString(phone)
        dest.writeString(address)
        dest.writeString(webAddress)
        dest.writeInt(siteId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BindInstallerPageInfo> {
        /**
         * Reads the eight strings by position in constructor order, from logo to webAddress, and
         * then siteId. Adding or moving a field needs the same change in writeToParcel.
         */
        override fun createFromParcel(source: Parcel): BindInstallerPageInfo = BindInstallerPageInfo(
            source.readString(), source.readString(), source.readString(), source.readString(),
            source.readString(), source.readString(), source.readString(), source.readString(),
            source.readInt()
        )

        override fun newArray(size: Int): Array<BindInstallerPageInfo?> = arrayOfNulls(size)
    }
}
