/*
 * Gson model of a reply that describes what each user-management field may hold on the device,
 * rather than the user's values. Each field holds a RangeResp, OptionListResp or
 * OptionBooleanListResp descriptor, and some fields hold nested classes. RemotePermissionCap
 * groups the per-action permission options and branches into the event-upload and status-upload
 * detail classes. The card and remote-control lists share CardRemoteCtrlCap, and the
 * temporary-operator block leads to its schedule. Every property is nullable and defaults to null,
 * so a key missing from the JSON stays null and readers must null-check at each level.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class CloudUserManageCapResp : BaseResponseStatusResp() {

    /**
     * Maps the reply's capitalized root key onto a lowercase property; without it Gson would look
     * for a key named "cloudUserManage".
     */
    @SerializedName("CloudUserManage")
    var cloudUserManage: CloudUserManage? = null

    class CloudUserManage {
        var userNameSessionAuthInfo: RangeResp? = null
        var duressPassword: RangeResp? = null
        var delRelatedAccountInfoEnabled: OptionBooleanListResp? = null
        var userID: RangeResp? = null
        var userName: RangeResp? = null
        var userNo: RangeResp? = null
        var userNickName: RangeResp? = null
        var userLevel: OptionListResp? = null
        var password: RangeResp? = null
        var loginPassword: RangeResp? = null
        var keypadPassword: RangeResp? = null
        var emailAddress: RangeResp? = null
        var emailAddressSessionAuthInfo: RangeResp? = null
        var phoneNum: RangeResp? = null
        var enabled: OptionBooleanListResp? = null
        var phoneNumSessionAuthInfo: RangeResp? = null
        var remotePermission: RemotePermissionCap? = null
        var remoteCtrlList: RemoteCtrlListCap? = null
        var CardList: CardListCap? = null
        var keypadPasswordTimes: RangeResp? = null
        var singleKeypadEnable: OptionBooleanListResp? = null
        var salt: RangeResp? = null
        var salt2: RangeResp? = null
        var temporaryLocalOperator: TemporaryLocalOperatorCap? = null
        var userOperateType: RangeResp? = null
    }

    class CardListCap {
        @SerializedName("@size")
        var size: Int? = null
        var Card: CardRemoteCtrlCap? = null
    }

    /**
     * Shared element descriptor for both CardListCap and RemoteCtrlListCap, giving the id and name
     * ranges of one list entry.
     */
    class CardRemoteCtrlCap {
        var id: RangeResp? = null
        var name: RangeResp? = null
    }

    class RemoteCtrlListCap {
        @SerializedName("@size")
        var size: Int? = null
        var remoteCtrl: CardRemoteCtrlCap? = null
    }

    class RemotePermissionCap {
        var subSysOrZoneArm: OptionBooleanListResp? = null
        var eventUploadPermission: EventUploadPermissionDetailCap? = null
        var subSysOrZoneDisarm: OptionBooleanListResp? = null
        var restoreConfirmedAlarm: OptionBooleanListResp? = null
        var statusUploadPermission: StatusPermissionDetailCap? = null
        var restoreTamper: OptionBooleanListResp? = null
        var autoArm: OptionBooleanListResp? = null
        var autoDisArm: OptionBooleanListResp? = null
        var parameterConfig: OptionBooleanListResp? = null
        var logOrStateCheck: OptionBooleanListResp? = null
        var zonePass: OptionBooleanListResp? = null
        var zoneBypassRecover: OptionBooleanListResp? = null
        var subSystemManagement: OptionBooleanListResp? = null
        var alarmOutOrUpload: OptionBooleanListResp? = null
        var restartOrShutdown: OptionBooleanListResp? = null
        var userOfModifyPircamPermissionList: OptionListResp? = null
        var userOfModifyIPCPermissionList: OptionListResp? = null
        var userOfModifyUploadPermissionList: OptionListResp? = null
        var userOfModifyUserPermissionList: OptionListResp? = null
        var userOfModifyKeypadPasswordList: OptionListResp? = null
        var IPCVideoAndPicture: OptionBooleanListResp? = null
        var upgrade: OptionBooleanListResp? = null
        var subSystemList: RangeResp? = null
        var pircamVideoAndPicture: OptionBooleanListResp? = null
    }

    class StatusPermissionDetailCap {
        var panelCommunicateStatus: OptionBooleanListResp? = null
        var externalDeviceStatus: OptionBooleanListResp? = null
        var zoneStatus: OptionBooleanListResp? = null
        var panelPowerStatus: OptionBooleanListResp? = null
    }

    class EventUploadPermissionDetailCap {
        var externalDeviceTamper: OptionBooleanListResp? = null
        var panelOperation: OptionBooleanListResp? = null
        var smartAlarm: OptionBooleanListResp? = null
        var zoneAlarm: OptionBooleanListResp? = null
        var panelTamper: OptionBooleanListResp? = null
        var fireAlarm: OptionBooleanListResp? = null
        var panicAlarm: OptionBooleanListResp? = null
        var medicalAlarm: OptionBooleanListResp? = null
    }

    class TemporaryLocalOperatorCap {
        var enabled: OptionBooleanListResp? = null
        /**
         * Unlike its neighbours, this is a plain number read straight from the JSON, with no range
         * or option wrapper.
         */
        var maxValidTimeSpan: Int? = null
        var scheduledOperationList: ScheduledOptionCap? = null

    }

    class ScheduledOptionCap {
        @SerializedName("@size")
        var size: Int? = null
        /**
         * The schedule bounds stay as raw strings; nothing here parses or checks them.
         */
        var beginTime: String? = null
        var endTime: String? = null
    }

}
