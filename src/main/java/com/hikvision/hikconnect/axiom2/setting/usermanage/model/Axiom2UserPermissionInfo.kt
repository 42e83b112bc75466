/*
 * A single permission entry for a multi-select list. It extends the dialog's item (name, checked,
 * enabled, select-all flag) with the permission enum and an optional tip text. It is parcelable,
 * so lists of entries can travel between screens in an Intent. The Parcel constructor and
 * writeToParcel must agree on the order of fields, and copy makes a separate instance so toggling
 * one does not change the other.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.model

import android.os.Parcel
import android.os.Parcelable
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserPermissionEnum
import com.hikvision.hikconnect.axiom2.widget.MultiSelectDialog

internal class Axiom2UserPermissionInfo(
    var permission: UserPermissionEnum?,
    name: String?,
    checked: Boolean,
    isEnable: Boolean = true,
    isSelectAll: Boolean = false,
    var tip: String? = null
) : MultiSelectDialog.ItemInfo(name, checked, isEnable, isSelectAll), Parcelable {

    /**
     * Reads the fields in the same order writeToParcel wrote them: permission, name, then checked,
     * isEnable and isSelectAll as ints, then tip. Only 1 becomes true, and any other int becomes
     * false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(UserPermissionEnum::class.java.classLoader),
        parcel.readString(),
        parcel.readInt() == 1,
        parcel.readInt() == 1,
        parcel.readInt() == 1,
        parcel.readString()
    )

    /**
     * Builds a new entry with the same field values, so changing checked on the copy leaves this
     * entry as it is.
     */
    fun copy(): Axiom2UserPermissionInfo {
        return Axiom2UserPermissionInfo(
            this@Axiom2UserPermissionInfo.permission,
            this@Axiom2UserPermissionInfo.name,
            this@Axiom2UserPermissionInfo.checked,
            this@Axiom2UserPermissionInfo.isEnable,
            this@Axiom2UserPermissionInfo.isSelectAll,
            this@Axiom2UserPermissionInfo.tip
        )
    }

    /**
     * Booleans are written as 1 or 0 because the Parcel constructor turns them back with `== 1`;
     * changing the order here would break reading.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(permission, flags)
        parcel.writeString(name)
        parcel.writeInt(if (checked) 1 else 0)
        parcel.writeInt(if (isEnable) 1 else 0)
        parcel.writeInt(if (isSelectAll) 1 else 0)
        parcel.writeString(tip)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Axiom2UserPermissionInfo> {
            override fun createFromParcel(parcel: Parcel): Axiom2UserPermissionInfo {
                return Axiom2UserPermissionInfo(parcel)
            }

            override fun newArray(size: Int): Array<Axiom2UserPermissionInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
