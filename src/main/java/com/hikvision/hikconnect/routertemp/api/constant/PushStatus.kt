/*
 * Maps each push message kind to a numeric type, a string desc and a string resource. The two
 * companion lookups scan values() in declaration order and return the first match. Several
 * constants share a desc, so the earliest of them wins a desc lookup. Every type is distinct, so a
 * type lookup has at most one match.
 */
package com.hikvision.hikconnect.routertemp.api.constant

import unnamed.R

/**
 * type is public, while desc and messageRes are private, so outside code reads desc only through
 * desc() and cannot read messageRes.
 */
enum class PushStatus(
    val type: Int, private val desc: String,
    private val messageRes: Int
) {
    TRANSFER_GROUP(1, "transferGroup", R.string.saas_device_delivery_application),
    TRUST_RESOURCE(2, "trustResource", R.string.saas_trust_permission_application),
    TRANSFER_OWNER(3, "transferOwner", R.string.saas_device_transfer_application),
    RELEASE_RESOURCE(4, "releasePolicy", R.string.release_resource_info),
    ENABLE_CAPABILITIES(5, "enableDevice", R.string.enable_capabilitie_info),
    DISABLE_CAPABILITIES(6, "disableDevice", R.string.disable_capabilitie_info),
    TEMP_ENABLE(7, "tempEnable", R.string.temperature_measurement_enabled_title),
    TEMP_DISABLE(8, "tempDisable", R.string.temperature_measurement_disabled_title),
    FLOW_ENABLE(9, "flowEnable", R.string.passenger_flow_enabled_title),
    FLOW_DISABLE(10, "flowDisable", R.string.passenger_flow_disabled_title),
    ADD_EMPLOYEE(11, "addEmployee", R.string.saas_access_control_service_title),
    RESET_DEVICE_PWD(12, "changePassword", R.string.reset_device_password),
    RESET_DEVICE_PWD_SUCCESSED(13, "passwordChanged", R.string.reset_pwd_success),
    RESET_DEVICE_PWD_FAILED(14, "changingPasswordFailed", R.string.reset_pwd_failed),
    CANCEL_TRUST_RESOURCE(
        15,
        "cancelTrust",
        R.string.saas_cancel_trust_permission_title
    ),
    DEVICE_OFFLINE(16, "deviceOffline", R.string.saas_axpro_offline_label),
    FACE_CAPTURE(17, "pictureUpload", R.string.face_capture),

    /**
     * No constant has type 18. This entry shares its message resource with RESET_DEVICE_PWD but
     * has its own type and desc.
     */
    REMOTE_RESET_DEVICE_PWD(19, "resetDevicePassword", R.string.reset_device_password),

    TRANSFER_DEVICE_GROUP(
        21,
        "deviceMove",
        R.string.saas_device_group_transfer_application
    ),

    INSTALLER_TRUST(22, "installerTrust", R.string.saas_ctob_apply_title),

    DEVICE_CLOUD_STORAGE_ENABLE(23, "cloudStorageEnable", R.string.saas_cloud_storage_activated_title),
    DEVICE_CLOUD_STORAGE_DISABLE(24, "cloudStorageDisable", R.string.saas_cloud_storage_disabled_title),

    /**
     * Both site-cloud entries share one message resource with each other and with the 1000-range
     * entries, so the resource cannot tell them apart.
     */
    SITE_CLOUD_ENABLE(25, "siteCloudEnable", R.string.tmt_unknown_wear_mask),
    SITE_CLOUD_DISABLE(26, "siteCloudDisable", R.string.tmt_unknown_wear_mask),


    /**
     * This repeats desc "trustResource" from TRUST_RESOURCE, as do types 38 and 48.
     * findTypeByDesc("trustResource") therefore returns 2, never 27, 38 or 48.
     */
    TRUST_RESOURCE_CAT(27, "trustResource", R.string.saas_trust_permission_application),
    /**
     * Both site-share cancels reuse desc "cancelTrust" from CANCEL_TRUST_RESOURCE, so a desc
     * lookup yields 15 for all three.
     */
    INSTALLER_CANCEL_SITE_SHARE(28, "cancelTrust", R.string.saas_cancel_authorization_of_provider),
    PROVIDER_CANCEL_SITE_SHARE(29, "cancelTrust", R.string.saas_provider_releases_trust_authorization),


    DEVICE_PERMISSION_CHANGED(31, "devicePermissionChange", R.string.device_permission_change_key),
    SITE_DEVICE_USAGE_PERMISSION_CHANGED(32, "SiteDeviceUsagePermissionChange", R.string.site_device_usage_permission_change_key),
    BIND_INSTALLER(33, "hcBindHpc", R.string.bind_installer_page_title),
    UNBIND_INSTALLER(34, "hcDeleteBindHpc", R.string.msg_unbind_installer_name),
    BATCH_SHARE_CHANGED(35, "deviceShareChange", R.string.label_msg_change_batch_share),
    B2C_SHARE_CANCEL(36, "deleteDeviceRequest", R.string.saas_b2c_share_cancel), // 取消分享

    B2C_DEVICE_HANDPOVER(37, "handoverShare", R.string.saas_b2c_device_handpover),  //移交设备

    B2C_TRUST_RESOURCE(desc = "trustResource", type = 38, messageRes = R.string.saas_trust_permission_application),


    /**
     * Its desc is the literal "unknown", so findDescByType(39) returns "unknown" rather than null.
     */
    REMOTE_RESET_DEVICE_PWD_BY_SCANCODE(39, "unknown", R.string.reset_device_password),

    B2C_DELETE_RELATION(42, "shareRelationDelete", R.string.label_msg_change_batch_share),

    B2C_DEVICE_CHANGE(43, "shareRelationChange", R.string.label_msg_change_batch_share),

    B2C_CHANGE_SITE_MODE(44, "changeSiteMode", R.string.saas_message_change_site_mode),


    B2C_SHARE_CANCEL_V2(45, "deleteDeviceNotify", R.string.saas_b2c_share_cancel_notice), //取消分享

    B2C_DEVICE_HANDPOVER_V2(46, "b2cHandoverShare", R.string.saas_b2c_device_handpover),

    B2C_CHANGE_PERMISSION(47, "b2cChangePermission", R.string.saas_trust_permission_application),

    B2C_ARC_TRUST_RESOURCE(48, "trustResource", R.string.saas_trust_permission_application),


    /**
     * Types from 1000 upward form a separate range that shares one message resource, so only type
     * and desc distinguish these entries.
     */
    FLOW_ALARM(1000, "flowAlarm", R.string.tmt_unknown_wear_mask),
    TEMP_ALARM(1001, "tempAlarm", R.string.tmt_unknown_wear_mask),
    TEMP_AND_MASK_ALARM(1002, "maskAndTempAlarm", R.string.tmt_unknown_wear_mask),
    MASK_ALARM(1003, "maskAlarm", R.string.tmt_unknown_wear_mask),
    OPERATE_LOG_TYPE(1004, "deviceOperate", R.string.tmt_unknown_wear_mask),
    DEVICE_EXCEPTION_LOG_TYPE(1005, "deviceException", R.string.tmt_unknown_wear_mask),

    CLOUD_ATTENDANCE_OVER(1006, "cloudAttendanceOver", R.string.tmt_unknown_wear_mask);



    /**
     * This is the public accessor for the private desc, and both companion lookups read through
     * it.
     */
    fun desc(): String {
        return desc
    }

    private fun messageRes(): Int {
        return messageRes
    }

    private fun type(): Int {
        return type
    }

    companion object {

        /**
         * Compares every constant's desc with the argument exactly and case-sensitively, and
         * returns the type of the first match. With no match it returns 0, which no constant uses
         * as a type. For example, "flowAlarm" gives 1000, while "FlowAlarm" gives 0.
         */
        fun findTypeByDesc(desc: String): Int {
            for (value in values()) {
                if (value.desc() == desc) {
                    return value.type()
                }
            }
            return 0
        }

        /**
         * 根据 type 查询 desc（如：type=1000 → desc="flowAlarm"）
         * @param type 推送状态的 type 值
         * @return 对应的 desc，未找到返回 null
         */
        fun findDescByType(type: Int): String? {
            // Returns the desc of the only constant with this type. For example, 45 gives
            // "deleteDeviceNotify", and 18 gives null.
            for (value in values()) {
                if (value.type() == type) {
                    return value.desc()
                }
            }
            return null
        }
    }
}
