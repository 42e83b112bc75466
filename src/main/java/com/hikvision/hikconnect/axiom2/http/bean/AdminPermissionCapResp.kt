/*
 * Holds a device's user-permission capability XML, whose root element is UserPermissionCap, mapped
 * onto nested classes by the Simple XML framework. The outer class reads the user type and four
 * permission blocks, and all four share the RemotePermissionCap shape. That class nests the list,
 * event-upload and status-upload capability classes declared below it. Every mapped element is
 * optional, so a field left null means its element was absent, which is not the same as an
 * explicit false.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * With strict = false, child elements that have no matching field are skipped instead of failing
 * the parse. The same setting is used on every nested class.
 */
@Root(name = "UserPermissionCap",strict = false)
class AdminPermissionCapResp: IsapiData {

    @field:Element(name = "userType",required = false)
    var userType:OptValue? = null

    /**
     * This field uses the RemotePermissionCap type, not LocalPermissionCap, so it can hold any
     * field of the remote shape and not only the five that LocalPermissionCap declares.
     */
    @field:Element(name = "localPermissionCap",required = false)
    var localPermissionCap:RemotePermissionCap?=null

    @field:Element(name = "remotePermissionCap",required = false)
    var remotePermissionCap:RemotePermissionCap?=null

    @field:Element(name = "singleKeypadCap",required = false)
    var singleKeypadCap:RemotePermissionCap? = null

    /**
     * This has the same type as remotePermissionCap but is read from its own remotePermission
     * element, so the two can differ or be absent on their own.
     */
    @field:Element(name = "remotePermission", required = false)
    var remotePermission:RemotePermissionCap?=null

    @Root(name = "remotePermissionCap",strict = false)
    class RemotePermissionCap{
        /**
         * Simple XML turns the element text into a Boolean. For this field and the other Boolean?
         * fields, null after parsing means the device did not report the element.
         */
        @field:Element(name = "subSysOrZoneArm",required = false)
        var subSysOrZoneArm:Boolean? = null

        @field:Element(name = "subSysOrZoneDisarm",required = false)
        var subSysOrZoneDisarm:Boolean? = null

        //防区旁路恢复
        @field:Element(name = "zoneBypassRecover",required = false)
        var zoneBypassRecover: Boolean? = null

        @field:Element(name = "subSysOrZoneClearArm",required = false)
        var subSysOrZoneClearArm:Boolean? = null

        @field:Element(name = "operateOutput",required = false)
        var operateOutput:Boolean? = null

        /**
         * subSystem and subSystemNo are read from separate elements into the same MinMaxRange
         * type, so either one, both or neither may be present.
         */
        @field:Element(name = "subSystem",required = false)
        var subSystem:MinMaxRange? = null

        @field:Element(name = "subSystemNo",required = false)
        var subSystemNo:MinMaxRange? = null

        //防区旁路
        @field:Element(name = "zoneBypass",required = false)
        var zoneBypass:Boolean? = null

        @field:Element(name = "parameterConfig",required = false)
        var parameterConfig:Boolean? = null

        //pircam 图像查看权限
        @field:Element(name = "pircamVideoAndPicture",required = false)
        var pircamVideoAndPicture: Boolean? = null

        //IPC图像查看权限
        @field:Element(name = "IPCVideoAndPicture",required = false)
        var IPCVideoAndPicture: Boolean? = null

        //修改用户权限
        @field:Element(name = "userOfModifyUserPermissionList",required = false)
        var userOfModifyUserPermissionList: ModifyUserPermissionListCap? = null

        //修改上传权限列表
        @field:Element(name = "userOfModifyUploadPermissionList",required = false)
        var userOfModifyUploadPermissionList: UploadUserPermissionListCap? = null

        @field:Element(name = "userOfModifyIPCPermissionList",required = false)
        var userOfModifyIPCPermissionList: IPCUserPermissionListCap? = null

        @field:Element(name = "userOfModifyPircamPermissionList",required = false)
        var userOfModifyPircamPermissionList: PircamUserPermissionListCap? = null

        //系统音量配置权限
        @field:Element(name = "sysVolumeConfig",required = false)
        var sysVolumeConfig: Boolean? = null

        //主机报警音配置权限
        @field:Element(name = "sirenVolumeConfig",required = false)
        var sirenVolumeConfig: Boolean? = null

        //主机设置(日志，升级，重启/关机)
        //日志查看权限
        @field:Element(name = "logOrStateCheck",required = false)
        var logOrStateCheck:Boolean? = null
        //升级权限
        @field:Element(name = "upgrade",required = false)
        var upgrade:Boolean? = null
        //重启/关机权限
        @field:Element(name = "restartOrShutdown",required = false)
        var restartOrShutdown: Boolean? = null

        //警报输出/上传权限
        @field:Element(name = "alarmOutOrUpload",required = false)
        var alarmOutOrUpload: Boolean? = null

        //上传事件权限
        @field:Element(name = "eventUploadPermission",required = false)
        var eventUploadPermission: EventUploadPermissionCap? = null

        //上传状态权限
        @field:Element(name = "statusUploadPermission",required = false)
        var statusUploadPermission:StatusUploadPermissionCap? = null

        @Deprecated("", level = DeprecationLevel.WARNING)
        var userTypeOpt: String? = null

        @field:Element(name = "subSystemManagement",required = false)
        var subSystemManagement:Boolean? = null
    }

    /**
     * This declares the arm, disarm, output and subsystem fields under the same element names that
     * RemotePermissionCap uses, so it can read the same XML for that subset.
     */
    @Root(name = "localPermissionCap",strict = false)
    class LocalPermissionCap{
        @field:Element(name = "subSysOrZoneArm", required = false)
        var subSysOrZoneArm:Boolean? = null

        @field:Element(name = "subSysOrZoneDisarm", required = false)
        var subSysOrZoneDisarm:Boolean? = null

        @field:Element(name = "operateOutput", required = false)
        var operateOutput:Boolean? = null

        @field:Element(name = "subSystem", required = false)
        var subSystem:MinMaxRange? = null

        @field:Element(name = "subSystemNo", required = false)
        var subSystemNo:MinMaxRange? = null
    }

    @Root(name = "userOfModifyUserPermissionList",strict = false)
    class ModifyUserPermissionListCap{
        @field:Element(name = "userOfModifyUserPermission",required = false)
        var userOfModifyUserPermission: UserPermissionItemCap? = null
    }

    @Root(name = "userOfModifyPircamPermissionList",strict = false)
    class PircamUserPermissionListCap{
        @field:Element(name = "userOfModifyPircamPermission",required = false)
        var userOfModifyPircamPermission: UserPermissionItemCap? = null
    }

    @Root(name = "userOfModifyIPCPermissionList",strict = false)
    class IPCUserPermissionListCap{
        @field:Element(name = "userOfModifyIPCPermission",required = false)
        var userOfModifyIPCPermission: UserPermissionItemCap? = null
    }

    @Root(name = "userOfModifyUploadPermissionList",strict = false)
    class UploadUserPermissionListCap{
        @field:Element(name = "userOfModifyUploadPermission",required = false)
        var userOfModifyUploadPermission: UserPermissionItemCap? = null
    }

    @Root(strict = false)
    class StatusUploadPermissionCap{
        @field:Element(name = "zoneStatus", required = false)
        var zoneStatus:OptValue? = null

        @field:Element(name = "externalDeviceStatus", required = false)
        var externalDeviceStatus:OptValue? = null

        @field:Element(name = "panelPowerStatus", required = false)
        var panelPowerStatus:OptValue? = null

        @field:Element(name = "panelCommunicateStatus", required = false)
        var panelCommunicateStatus:OptValue? = null
    }

    /**
     * Each alarm or event category is an optional OptValue element, and categories the device
     * omits stay null.
     */
    @Root(strict = false)
    class EventUploadPermissionCap{
        @field:Element(name = "zoneAlarm", required = false)
        var zoneAlarm:OptValue? = null

        @field:Element(name = "panicAlarm", required = false)
        var panicAlarm:OptValue? = null

        @field:Element(name = "medicalAlarm", required = false)
        var medicalAlarm:OptValue? = null

        @field:Element(name = "fireAlarm", required = false)
        var fireAlarm:OptValue? = null

        @field:Element(name = "panelOperation", required = false)
        var panelOperation:OptValue? = null

        @field:Element(name = "panelTamper", required = false)
        var panelTamper:OptValue? = null

        @field:Element(name = "externalDeviceTamper", required = false)
        var externalDeviceTamper:OptValue? = null

        @field:Element(name = "smartAlarm", required = false)
        var smartAlarm:OptValue? = null
    }

    /**
     * All four userOfModify…List wrappers share this one item class, so the same subUserType
     * element is read for user, upload, IPC and pircam permissions.
     */
    @Root(strict = false)
    class UserPermissionItemCap{
        @field:Element(name = "subUserType", required = false)
        var subUserType:OptValue? = null
    }
}
