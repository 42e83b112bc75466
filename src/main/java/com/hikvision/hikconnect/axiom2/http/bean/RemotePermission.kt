/*
 * XML binding, via the Simple XML library, for a remote-permission element: boolean flags, a
 * subsystem id list, grouped status and event upload flags, and lists of sub-user types. Every
 * root is non-strict, so unknown elements are skipped. Every element is optional, so anything
 * absent stays null. Callers fill or read the fields, and convert() copies them into
 * UserPermissionResp.RemotePermission. The @JvmName annotations give explicit functions JVM names
 * that don't clash with the accessors Kotlin generates for same-named properties.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import java.util.ArrayList

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "remotePermission", strict = false)
class RemotePermission {
    /**
     * Null means the element was absent. That differs from an explicit false, and convert() passes
     * the null through unchanged.
     */
    @field:Element(name = "logOrStateCheck", required = false)
    var logOrStateCheck: Boolean? = null

    @field:Element(name = "parameterConfig", required = false)
    var parameterConfig: Boolean? = null

    @field:Element(name = "alarmOutOrUpload", required = false)
    var alarmOutOrUpload: Boolean? = null

    @field:Element(name = "userOfModifyUserPermissionList", required = false)
    var userOfModifyUserPermissionList: ModifyUserPermissionList? = null

    @field:Element(name = "subSysOrZoneArm", required = false)
    var subSysOrZoneArm: Boolean? = null

    @field:Element(name = "subSysOrZoneDisarm", required = false)
    var subSysOrZoneDisarm: Boolean? = null

    @field:Element(name = "zoneBypass", required = false)
    var zoneBypass: Boolean? = null

    @field:Element(name = "zoneBypassRecover", required = false)
    var zoneBypassRecover: Boolean? = null

    /**
     * The list wrapper maps the element "subSystemList" to this field; convert() flattens it to
     * the bare id list.
     */
    @field:Element(name = "subSystemList", required = false)
    var subsystemList: SubsystemList? = null

    @field:Element(name = "operateOutput", required = false)
    var operateOutput: Boolean? = null

    @field:Element(name = "upgrade", required = false)
    var upgrade: Boolean? = null

    @field:Element(name = "statusUploadPermission", required = false)
    var statusUploadPermission: StatusUploadPermissionXML? = null

    @field:Element(name = "eventUploadPermission", required = false)
    var eventUploadPermission: EventUploadPermissionXML? = null

    @field:Element(name = "pircamVideoAndPicture", required = false)
    var pircamVideoAndPicture: Boolean? = null

    @field:Element(name = "userOfModifyPircamPermissionList", required = false)
    var userOfModifyPircamPermissionList: PircamUserPermissionList? = null

    @field:Element(name = "IPCVideoAndPicture", required = false)
    var IPCVideoAndPicture: Boolean? = null

    /** The same as IPCVideoAndPicture. */
    var iPCVideoAndPicture: Boolean?
        @JvmName("iPCVideoAndPictureOf") get() = IPCVideoAndPicture
        @JvmName("iPCVideoAndPictureSet") set(value) { IPCVideoAndPicture = value }

    @field:Element(name = "userOfModifyIPCPermissionList", required = false)
    var userOfModifyIPCPermissionList: IPCUserPermissionList? = null

    @field:Element(name = "userOfModifyUploadPermissionList", required = false)
    var userOfModifyUploadPermissionList: UploadUserPermissionList? = null

    @field:Element(name = "restartOrShutdown", required = false)
    var restartOrShutdown: Boolean? = null

    @field:Element(name = "restoreConfirmedAlarm", required = false)
    var restoreConfirmedAlarm: Boolean? = null

    @field:Element(name = "restoreTamper", required = false)
    var restoreTamper: Boolean? = null

    @field:Element(name = "subSysOrZoneClearArm", required = false)
    var subSysOrZoneClearArm: Boolean? = null

    /**
     * The element holds free text that is copied as-is, with no check against a set of modes.
     */
    @field:Element(name = "subSystemMode", required = false)
    var subSystemMode: String? = null

    @field:Element(name = "subSystemManagement", required = false)
    var subSystemManagement: Boolean? = null


    // The setters the permission screen fills a request with (one flag per permission row).
    fun setLogOrStateCheck(value: Boolean) { logOrStateCheck = value }
    fun setSubSysOrZoneDisarm(value: Boolean) { subSysOrZoneDisarm = value }
    fun setSubSysOrZoneArm(value: Boolean) { subSysOrZoneArm = value }
    fun setParameterConfig(value: Boolean) { parameterConfig = value }
    fun setZoneBypass(value: Boolean) { zoneBypass = value }
    fun setAlarmOutOrUpload(value: Boolean) { alarmOutOrUpload = value }
    fun setRestartOrShutdown(value: Boolean) { restartOrShutdown = value }
    fun setZoneBypassRecover(value: Boolean) { zoneBypassRecover = value }
    fun setOperateOutput(value: Boolean) { operateOutput = value }
    fun setRestoreTamper(value: Boolean) { restoreTamper = value }
    fun setRestoreConfirmedAlarm(value: Boolean) { restoreConfirmedAlarm = value }
    fun setSubSystemManagement(value: Boolean) { subSystemManagement = value }
    fun setPircamVideoAndPicture(value: Boolean) { pircamVideoAndPicture = value }
    fun setIPCVideoAndPicture(value: Boolean) { IPCVideoAndPicture = value }

    /**
     * The property already produces setEventUploadPermission(EventUploadPermissionXML) with the
     * same JVM signature, so this function is renamed to avoid the clash. The setters for the
     * status list and the user-permission list below are renamed for the same reason.
     */
    @JvmName("putEventUploadPermission")
    fun setEventUploadPermission(value: EventUploadPermissionXML) { eventUploadPermission = value }

    @JvmName("putStatusUploadPermission")
    fun setStatusUploadPermission(value: StatusUploadPermissionXML) { statusUploadPermission = value }

    @JvmName("putUserOfModifyUserPermissionList")
    fun setUserOfModifyUserPermissionList(value: ModifyUserPermissionList) { userOfModifyUserPermissionList = value }

    // 将标签中的字段映射为方法中的值
    fun convert(): UserPermissionResp.RemotePermission {
        // Plain flags are copied unconditionally, so a null here overwrites whatever the target
        // held. The last three fields are copied only when non-null, leaving the target's own
        // value otherwise. The user-permission lists, restoreConfirmedAlarm, restoreTamper and
        // subSysOrZoneClearArm are not carried over.
        val remotePermission = UserPermissionResp.RemotePermission()
        remotePermission.logOrStateCheck = logOrStateCheck
        remotePermission.parameterConfig = parameterConfig
        remotePermission.restartOrShutdown = restartOrShutdown
        remotePermission.upgrade = upgrade
        remotePermission.alarmOutOrUpload = alarmOutOrUpload
        remotePermission.subSysOrZoneArm = subSysOrZoneArm
        remotePermission.subSysOrZoneDisarm = subSysOrZoneDisarm
        // The target has both zonePass and zoneBypass, and both receive the same zoneBypass value.
        remotePermission.zonePass = zoneBypass
        remotePermission.zoneBypass = zoneBypass
        remotePermission.zoneBypassRecover = zoneBypassRecover
        // This is null when the element is missing and also when the wrapper had no entries.
        remotePermission.subSystemList = subsystemList?.subSystem
        remotePermission.operateOutput = operateOutput
        remotePermission.subSystemManagement = subSystemManagement

        // The nested target object is created only when the source group was present. Each of its
        // four flags is then copied, nulls included.
        statusUploadPermission?.let {
            remotePermission.statusUploadPermission = UserPermissionResp.StatusUploadPermission()
            remotePermission.statusUploadPermission?.panelPowerStatus = it.panelPowerStatus
            remotePermission.statusUploadPermission?.panelCommunicateStatus = it.panelCommunicateStatus
            remotePermission.statusUploadPermission?.zoneStatus = it.zoneStatus
            remotePermission.statusUploadPermission?.externalDeviceStatus = it.externalDeviceStatus
        }

        // Same pattern as the status group: built only if the element was parsed, then all eight
        // flags copied one by one.
        eventUploadPermission?.let {
            remotePermission.eventUploadPermission = UserPermissionResp.EventUploadPermission()
            remotePermission.eventUploadPermission?.panicAlarm = it.panicAlarm
            remotePermission.eventUploadPermission?.medicalAlarm = it.medicalAlarm
            remotePermission.eventUploadPermission?.fireAlarm = it.fireAlarm
            remotePermission.eventUploadPermission?.smartAlarm = it.smartAlarm
            remotePermission.eventUploadPermission?.panelTamper = it.panelTamper
            remotePermission.eventUploadPermission?.externalDeviceTamper = it.externalDeviceTamper
            remotePermission.eventUploadPermission?.zoneAlarm = it.zoneAlarm
            remotePermission.eventUploadPermission?.panelOperation = it.panelOperation
        }

        // Unlike the flags above, a null here leaves the target's field untouched instead of
        // assigning null.
        pircamVideoAndPicture?.let {
            remotePermission.pircamVideoAndPicture = it
        }

        IPCVideoAndPicture?.let {
            remotePermission.IPCVideoAndPicture = it
        }

        subSystemMode?.let {
            remotePermission.subSystemMode = it
        }

        return remotePermission

    }

    /**
     * With inline entries, the items sit directly inside the field's element, for example
     * <subSystemList><subSystem>1</subSystem><subSystem>3</subSystem></subSystemList>, which
     * yields [1, 3].
     */
    @Root(name = "subSystemList", strict = false)
    class SubsystemList {
        /**
         * ArrayList<Int> means each entry must parse as an integer.
         */
        @field:ElementList(entry = "subSystem", required = false, inline = true)
        var subSystem: ArrayList<Int>? = null
    }

    /**
     * The four flags here become UserPermissionResp.StatusUploadPermission in convert().
     */
    @Root(name = "statusUploadPermission", strict = false)
    class StatusUploadPermissionXML {
        @field:Element(name = "panelPowerStatus", required = false)
        var panelPowerStatus: Boolean? = null

        @field:Element(name = "panelCommunicateStatus", required = false)
        var panelCommunicateStatus: Boolean? = null

        @field:Element(name = "zoneStatus", required = false)
        var zoneStatus: Boolean? = null

        @field:Element(name = "externalDeviceStatus", required = false)
        var externalDeviceStatus: Boolean? = null

        fun setPanelPowerStatus(value: Boolean) { panelPowerStatus = value }
        fun setPanelCommunicateStatus(value: Boolean) { panelCommunicateStatus = value }
        fun setZoneStatus(value: Boolean) { zoneStatus = value }
        fun setExternalDeviceStatus(value: Boolean) { externalDeviceStatus = value }


    }


    @Root(strict = false)
    class ModifyUserPermissionList {
        /**
         * Each inline "userOfModifyUserPermission" child becomes one UserPermissionItem, and their
         * order is kept.
         */
        @field:ElementList(inline = true, entry = "userOfModifyUserPermission", required = false)
        var permissionList: MutableList<UserPermissionItem>? = null

        /**
         * The property's generated getter has this same JVM name and signature, hence the rename.
         */
        @JvmName("permissionListOf")
        fun getPermissionList(): MutableList<UserPermissionItem>? = permissionList

        @JvmName("putPermissionList")
        fun setPermissionList(value: MutableList<UserPermissionItem>) { permissionList = value }
    }


    /**
     * This has the same shape as the list above but with "userOfModifyPircamPermission" entries.
     * It is a read-only List and has no setter functions.
     */
    @Root(strict = false)
    class PircamUserPermissionList {
        @field:ElementList(inline = true, entry = "userOfModifyPircamPermission", required = false)
        var permissionList: List<UserPermissionItem>? = null
    }


    /**
     * These entries are named "userOfModifyIPCPermission". They are parsed and held here, but
     * convert() does not pass them on.
     */
    @Root(strict = false)
    class IPCUserPermissionList {
        @field:ElementList(inline = true, entry = "userOfModifyIPCPermission", required = false)
        var permissionList: List<UserPermissionItem>? = null
    }


    /**
     * These entries are named "userOfModifyUploadPermission", with the same single-field items as
     * the other lists.
     */
    @Root(strict = false)
    class UploadUserPermissionList {
        @field:ElementList(inline = true, entry = "userOfModifyUploadPermission", required = false)
        var permissionList: List<UserPermissionItem>? = null

    }

    //用户权限item
    @Root(strict = false)
    class UserPermissionItem {
        /**
         * This takes the text of one child, for example <subUserType>…</subUserType>. It stays
         * null if that child is missing.
         */
        @field:Element(name = "subUserType", required = false)
        var subUserType: String? = null

        @JvmName("subUserTypeOf")
        fun getSubUserType(): String? = subUserType

        /**
         * The rename keeps this from clashing with the generated setter, which has the same JVM
         * signature.
         */
        @JvmName("putSubUserType")
        fun setSubUserType(value: String) { subUserType = value }
    }


    /**
     * The eight flags here map one-to-one onto UserPermissionResp.EventUploadPermission in
     * convert().
     */
    @Root(name = "eventUploadPermission", strict = false)
    class EventUploadPermissionXML {
        @field:Element(name = "panicAlarm", required = false)
        var panicAlarm: Boolean? = null

        @field:Element(name = "medicalAlarm", required = false)
        var medicalAlarm: Boolean? = null

        @field:Element(name = "fireAlarm", required = false)
        var fireAlarm: Boolean? = null

        @field:Element(name = "smartAlarm", required = false)
        var smartAlarm: Boolean? = null

        @field:Element(name = "panelTamper", required = false)
        var panelTamper: Boolean? = null

        @field:Element(name = "externalDeviceTamper", required = false)
        var externalDeviceTamper: Boolean? = null

        @field:Element(name = "zoneAlarm", required = false)
        var zoneAlarm: Boolean? = null

        @field:Element(name = "panelOperation", required = false)
        var panelOperation: Boolean? = null

        /**
         * The non-null parameters compile to primitive boolean, so these functions coexist with
         * the generated Boolean? setters without renaming.
         */
        fun setPanicAlarm(value: Boolean) { panicAlarm = value }
        fun setMedicalAlarm(value: Boolean) { medicalAlarm = value }
        fun setFireAlarm(value: Boolean) { fireAlarm = value }
        fun setSmartAlarm(value: Boolean) { smartAlarm = value }
        fun setPanelTamper(value: Boolean) { panelTamper = value }
        fun setExternalDeviceTamper(value: Boolean) { externalDeviceTamper = value }
        fun setZoneAlarm(value: Boolean) { zoneAlarm = value }
        fun setPanelOperation(value: Boolean) { panelOperation = value }
    }

}
