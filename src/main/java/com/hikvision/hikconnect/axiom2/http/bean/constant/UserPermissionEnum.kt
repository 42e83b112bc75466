/*
 * Lists panel user permissions in two groups: fourteen config permissions with configSort 0 to 13,
 * and fourteen notification permissions that share configSort 14 and carry notificationSort 0 to
 * 13. sort returns notificationSort when it is set, so PANIC_ALARM sorts as 3 just as ARM does; a
 * sort value only compares within its own list. Parceling keeps only the constant's name.
 */
package com.hikvision.hikconnect.axiom2.http.bean.constant

import android.os.Parcel
import android.os.Parcelable
import unnamed.R

/**
 * A panel user's permission: its label, its place in the permission list (configSort) and, for
 * the notification permissions, its place in the notification list (notificationSort). Travels
 * in Intents inside Axiom2UserPermissionInfo.
 */
enum class UserPermissionEnum(val resId: Int, val configSort: Int, val notificationSort: Int? = null) : Parcelable {
    ADD_LOCAL_USER(R.string.p01_perm_add_local_user, 0),
    LOG_STATE_CHECK(R.string.p01_perm_log_state_check, 1),
    SUBSYS_MANAGEMENT(R.string.p01_perm_subsys_management, 2),
    ARM(R.string.p01_perm_arm, 3),
    DISARM(R.string.p01_perm_disarm, 4),
    ZONE_BY_PASS(R.string.p01_perm_zone_bypass, 5),
    ZONE_BY_PASS_RESET(R.string.p01_perm_zone_bypass_reset, 6),
    PARAM_CONFIG(R.string.p01_perm_param_config, 7),
    operateOutputs(R.string.p01_perm_operate_outputs, 8),
    ALARM_OUTPUT_UPLOAD(R.string.p01_perm_alarm_output_upload, 9),
    RESTART_SHUTDOWN(R.string.p01_perm_restart_shutdown, 10),
    RESTORE_TAMPER(R.string.p01_perm_restore_tamper, 11),
    RESTORE_CONFIRM_ALARM(R.string.p01_perm_restore_confirm_alarm, 12),
    NOTIFICATION(R.string.p01_perm_notification, 13),

    /**
     * Every notification permission takes config place 14, right after NOTIFICATION, so in the
     * config order they follow it as one group.
     */
    ZONE_ALARM(R.string.p01_perm_zone_alarm, 14, 0),
    EXT_DEV_TAMPER(R.string.p01_perm_ext_dev_tamper, 14, 1),
    PANEL_TAMPER(R.string.p01_perm_panel_tamper, 14, 2),
    PANIC_ALARM(R.string.p01_perm_panic_alarm, 14, 3),
    MEDICAL_ALARM(R.string.p01_perm_medical_alarm, 14, 4),
    FIRE_ALARM(R.string.p01_perm_fire_alarm, 14, 5),
    PANEL_POWER_STATUS(R.string.p01_perm_panel_power_status, 14, 6),
    PANEL_COMMUNICATE_STATUS(R.string.p01_perm_panel_communicate_status, 14, 7),
    ZONE_STATUS(R.string.p01_perm_zone_status, 14, 8),
    EXT_DEV_STATUS(R.string.p01_perm_ext_dev_status, 14, 9),
    SMART_ALARM(R.string.p01_perm_smart_alarm, 14, 10),
    PANEL_OPERATION(R.string.p01_perm_panel_operation, 14, 11),
    PIRCAM_VIDEO(R.string.p01_perm_pircam_video, 14, 12),
    IPC_VIDEO(R.string.p01_perm_ipc_video, 14, 13);

    /** The place of the permission in its list: a notification's own order, otherwise its config order. */
    val sort: Int
        get() = notificationSort ?: configSort

    /**
     * Writes only the name; createFromParcel looks it up with valueOf, so the same enum constant
     * comes back rather than a new object.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserPermissionEnum> {
            // valueOf throws IllegalArgumentException for a name with no constant, and the !!
            // throws NullPointerException when the parcel holds a null string.
            override fun createFromParcel(parcel: Parcel): UserPermissionEnum = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<UserPermissionEnum?> = arrayOfNulls(size)
        }
    }
}
