/*
 * Models a permission response that Gson fills from JSON: the "UserPermission" key holds a
 * RemotePermission object of nullable flags and lists, plus nested event-upload and status-upload
 * groups. RemotePermission.convert() copies these values into the separate bean
 * com.hikvision.hikconnect.axiom2.http.bean.RemotePermission. It builds fresh nested objects for
 * the subsystem list and both upload groups, but only when the source has them.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class UserPermissionResp : BaseResponseStatusResp() {

    /**
     * The JSON key is capitalised, so Gson needs this annotation to find it; if the key is absent
     * the field stays null.
     */
    @SerializedName("UserPermission")
    var userPermission: UserPermission? = null

    class UserPermission {
        @SerializedName("RemotePermission")
        var remotePermission: RemotePermission? = null
    }

    class RemotePermission {
        var alarmOutOrUpload: Boolean? = null
        var eventUploadPermission: EventUploadPermission? = null
        var IPCVideoAndPicture: Boolean? = null
        /**
         * This property has no backing field. It reads and writes IPCVideoAndPicture, so Gson only
         * sees that field. The JvmName annotations keep its accessors from clashing with the
         * identically named JVM getter and setter of IPCVideoAndPicture.
         */
        var iPCVideoAndPicture: Boolean?
            @JvmName("iPCVideoAndPictureOf") get() = IPCVideoAndPicture
            @JvmName("iPCVideoAndPictureSet") set(value) { IPCVideoAndPicture = value }
        var logOrStateCheck: Boolean? = null
        var operateOutput: Boolean? = null
        var parameterConfig: Boolean? = null
        var pircamVideoAndPicture: Boolean? = null
        var restartOrShutdown: Boolean? = null
        var restoreConfirmedAlarm: Boolean? = null
        var restoreTamper: Boolean? = null
        var statusUploadPermission: StatusUploadPermission? = null
        var subSysOrZoneArm: Boolean? = null
        var subSysOrZoneDisarm: Boolean? = null
        var subSystemList: MutableList<Int>? = null
        var subSystemManagement: Boolean? = null
        var subSystemMode: String? = null
        var upgrade: Boolean? = null
        var userOfModifyIPCPermissionList: MutableList<String>? = null
        var userOfModifyKeypadPasswordList: MutableList<String>? = null
        var userOfModifyPircamPermissionList: MutableList<String>? = null
        var userOfModifyUploadPermissionList: MutableList<String>? = null
        var userOfModifyUserPermissionList: MutableList<String>? = null

        /**
         * Returns the same list as the property. JvmName stops this function from clashing with
         * the property's generated getter, which would have the same JVM name.
         */
        @JvmName("userOfModifyUserPermissionListOf")
        fun getUserOfModifyUserPermissionList(): MutableList<String>? = userOfModifyUserPermissionList
        var zoneBypass: Boolean? = null
        var zoneBypassRecover: Boolean? = null
        var zonePass: Boolean? = null

        /**
         * The plain flags are copied even when null, so a missing source value becomes null on the
         * target. The subsystem list, both upload groups and the last three fields are assigned
         * only when present. When they are absent, the target keeps whatever it starts with.
         */
        fun convert(): com.hikvision.hikconnect.axiom2.http.bean.RemotePermission {
            val permission = com.hikvision.hikconnect.axiom2.http.bean.RemotePermission()
            permission.logOrStateCheck = logOrStateCheck
            permission.parameterConfig = parameterConfig
            permission.restartOrShutdown = restartOrShutdown
            permission.upgrade = upgrade
            permission.alarmOutOrUpload = alarmOutOrUpload
            permission.subSysOrZoneArm = subSysOrZoneArm
            permission.subSysOrZoneDisarm = subSysOrZoneDisarm
            // zonePass takes precedence over zoneBypass when present
            permission.zoneBypass = zonePass ?: zoneBypass
            permission.zoneBypassRecover = zoneBypassRecover
            permission.operateOutput = operateOutput
            permission.restoreTamper = restoreTamper
            permission.restoreConfirmedAlarm = restoreConfirmedAlarm
            permission.subSystemManagement = subSystemManagement
            // The ints go into a new ArrayList, so later changes to subSystemList don't reach the
            // target. For example, [1, 3] becomes subSystem [1, 3], and a null list leaves
            // subsystemList unset.
            subSystemList?.let {
                permission.subsystemList =
                    com.hikvision.hikconnect.axiom2.http.bean.RemotePermission.SubsystemList()
                permission.subsystemList?.subSystem = ArrayList()
                subSystemList?.let {
                    permission.subsystemList?.subSystem?.addAll(it)
                }
            }
            // All four status flags are copied as they are, nulls included, into a new
            // StatusUploadPermissionXML.
            statusUploadPermission?.let {
                permission.statusUploadPermission =
                    com.hikvision.hikconnect.axiom2.http.bean.RemotePermission.StatusUploadPermissionXML()
                permission.statusUploadPermission?.panelPowerStatus = it.panelPowerStatus
                permission.statusUploadPermission?.panelCommunicateStatus = it.panelCommunicateStatus
                permission.statusUploadPermission?.zoneStatus = it.zoneStatus
                permission.statusUploadPermission?.externalDeviceStatus = it.externalDeviceStatus
            }
            // All eight event flags are copied as they are, nulls included, into a new
            // EventUploadPermissionXML.
            eventUploadPermission?.let {
                permission.eventUploadPermission =
                    com.hikvision.hikconnect.axiom2.http.bean.RemotePermission.EventUploadPermissionXML()
                permission.eventUploadPermission?.panicAlarm = it.panicAlarm
                permission.eventUploadPermission?.medicalAlarm = it.medicalAlarm
                permission.eventUploadPermission?.fireAlarm = it.fireAlarm
                permission.eventUploadPermission?.smartAlarm = it.smartAlarm
                permission.eventUploadPermission?.panelTamper = it.panelTamper
                permission.eventUploadPermission?.externalDeviceTamper = it.externalDeviceTamper
                permission.eventUploadPermission?.zoneAlarm = it.zoneAlarm
                permission.eventUploadPermission?.panelOperation = it.panelOperation

            }
            // Unlike the flags above, a null here skips the assignment instead of writing null.
            pircamVideoAndPicture?.let { permission.pircamVideoAndPicture = it }
            IPCVideoAndPicture?.let { permission.IPCVideoAndPicture = it }
            subSystemMode?.let {
                permission.subSystemMode = it
            }
            return permission
        }
    }

    /**
     * Gson fills this from the eventUploadPermission object, and convert() reads every flag.
     */
    class EventUploadPermission {
        var externalDeviceTamper: Boolean? = null
        var fireAlarm: Boolean? = null
        var medicalAlarm: Boolean? = null
        var panelOperation: Boolean? = null
        var panelTamper: Boolean? = null
        var panicAlarm: Boolean? = null
        var smartAlarm: Boolean? = null
        var zoneAlarm: Boolean? = null
    }

    /**
     * Gson fills this from the statusUploadPermission object, and convert() reads all four flags.
     */
    class StatusUploadPermission {
        var externalDeviceStatus: Boolean? = null
        var panelCommunicateStatus: Boolean? = null
        var panelPowerStatus: Boolean? = null
        var zoneStatus: Boolean? = null
    }
}
