/*
 * Holds a parsed remote-permission capability reply as mutable, nullable properties that start as
 * null. The top-level response carries installerType and a RemotePermissionCap, which in turn
 * points to a StatusUploadPermissionCapJson and an EventUploadPermissionCapJson for the
 * upload-related entries. Nothing here computes or checks anything, so each caller has to
 * null-check every level on its own.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class RemotePermissionCapResp : BaseResponseStatusResp() {

    /**
     * Sits beside remotePermissionCap at the top level, not inside it.
     */
    var installerType: OptionListResp? = null
    var remotePermissionCap: RemotePermissionCap? = null

    /**
     * A nested class without inner, so it keeps no reference to the outer response.
     */
    class RemotePermissionCap {
        /**
         * 是否有安装配置权限
         */
        var installerConfig: Boolean? = null
        /**
         * 删除键盘密码
         */
        var removeKeypadPassword: Boolean? = null
        /**
         * 管理员键盘密码
         */
        var adminKeypadPassword: Boolean? = null
        /**
         * 增加为用户
         */
        var addUser: Boolean? = null
        /**
         * From here on most entries use OptionBooleanListResp instead of the single Boolean flags
         * above.
         */
        var parameterConfig: OptionBooleanListResp? = null
        var operateOutput: OptionBooleanListResp? = null
        /**
         * 子系统管理
         */
        var subSystemManagement: OptionBooleanListResp? = null
        /**
         * 自动布撤防
         */
        var autoArmAndDisarm: OptionBooleanListResp? = null
        var pircamVideoAndPicture: OptionBooleanListResp? = null
        var IPCVideoAndPicture: OptionBooleanListResp? = null
        var cardConfig: OptionBooleanListResp? = null
        /**
         * The two upload entries point to the nested classes below, one level deeper.
         */
        var statusUploadPermission: StatusUploadPermissionCapJson? = null
        var eventUploadPermission: EventUploadPermissionCapJson? = null
        /**
         * These five user lists use OptionListResp, not the boolean-list type.
         */
        var userOfModifyKeypadPasswordList: OptionListResp? = null
        var userOfModifyIPCPermissionList: OptionListResp? = null
        var userOfModifyPircamPermissionList: OptionListResp? = null
        var userOfModifyUserPermissionList: OptionListResp? = null
        var userOfModifyUploadPermissionList: OptionListResp? = null
        /**
         * Plain Boolean, apart from the cardConfig list above; remoteCtrlConfigForSelf pairs with
         * remoteCtrlConfig the same way.
         */
        var cardConfigForSelf: Boolean? = null
        var remoteCtrlConfig: OptionBooleanListResp? = null
        var remoteCtrlConfigForSelf: Boolean? = null


        var upgrade: OptionBooleanListResp? = null

        var upgradeNotShow: OptionBooleanListResp? = null

        /**
         * 恢复报警
         */
        var restoreConfirmedAlarm: OptionBooleanListResp? = null
        /**
         * 恢复防拆
         */
        var restoreTamper: OptionBooleanListResp? = null
    }

    class StatusUploadPermissionCapJson {
        var zoneStatus: OptionBooleanListResp? = null
        var externalDeviceStatus: OptionBooleanListResp? = null
        var panelCommunicateStatus: OptionBooleanListResp? = null
        var panelPowerStatus: OptionBooleanListResp? = null
    }

    class EventUploadPermissionCapJson {
        var zoneAlarm: OptionBooleanListResp? = null
        var panicAlarm: OptionBooleanListResp? = null
        var medicalAlarm: OptionBooleanListResp? = null
        var fireAlarm: OptionBooleanListResp? = null
        var smartAlarm: OptionBooleanListResp? = null
        var panelTamper: OptionBooleanListResp? = null
        var externalDeviceTamper: OptionBooleanListResp? = null
        var panelOperation: OptionBooleanListResp? = null
    }

}
