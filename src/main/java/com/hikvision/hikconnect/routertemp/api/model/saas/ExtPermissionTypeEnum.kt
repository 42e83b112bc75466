/*
 * Maps int permission codes to string resources and notification sort keys. The companion looks
 * entries up by scanning values() for a matching type.
 */
package com.hikvision.hikconnect.routertemp.api.model.saas

import unnamed.R

/**
 * notificationSort defaults to 0. PIRCAM_GIF, VIDEO_CLIPS and PERMISSION_SHARE rely on this
 * default because they pass no third argument.
 */
enum class ExtPermissionTypeEnum(val type: Int, val textResource: Int, val notificationSort: Int = 0) {

    /*
        非报警二级属性
     */
    //布撤防
    PERMISSION_STAY_OR_AEAY_ARM(0, R.string.stay_or_away_arm_key, 10),
    //撤除消警
    PERMISSION_DISARM_OR_SILENT_ALARM(1, R.string.ax2_disarm_silence, 20),

    PERMISSION_ENABLE_AREA(2, R.string.axiom_sub_system_enable, 90),
    //创建或管理用户
    PERMISSION_CREATE_OR_MANAGE_USEERS(3, R.string.create_or_manage_users_key, 40),
    //添加本地用户
    PERMISSION_ADD_OR_MANAGE_LOCAL_USERS(4, R.string.add_or_manage_local_users_key, 50),
    PERMISSION_PANEL_CONFIGURATION(5, R.string.panel_configuration_Key, 80),
    //查看记录
    PERMISSION_VIEW_LOG(6, R.string.ax2_view_log_status, 60),
    //旁路
    PERMISSION_BYPASS(7, R.string.host_defend_bypass, 70),
    //输出控制,面板输出控制
    PERMISSION_OUTPUT_CONTROL(8, R.string.ax2_panic_button_mode_control, 30),

    /*
        报警属性
     */
    PIRCAM_GIF(10,R.string.ax2_sub_policy_pircam_gif),

    /**
     * Codes are unique but not contiguous: 9 is unused between the two groups.
     */
    VIDEO_CLIPS(11, R.string.ax2_sub_policy_video_clips),

    PANIC_ALARM(12, R.string.ax2_panic_alarm, 130),

    MEDICAL_ALARM(13, R.string.ax2_medical_alarm, 140),

    FIRE_ALARM(14, R.string.ax2_fire_alarm, 150),

    SMART_ALARM(15, R.string.axiom_intelligentAlarmEnable, 210),

    PANEL_TAMPER(16, R.string.ax2_panel_opened, 120),

    EXT_DEV_TAMPER(17, R.string.ax2_peripherals_opend, 110),

    ZONE_ALARM(18, R.string.zone_alarm, 100),

    PANEL_OPERATION(19, R.string.ax2_panel_operation, 200),

    /*
        非报警属性
     */
    //分享
    PERMISSION_SHARE(20,R.string.service_device_share),

    PANEL_POWER_STATUS(21, R.string.ax2_panel_power_status, 160),

    PANEL_COMMUNICATE_STATUS(22, R.string.ax2_panel_communication_status, 170),

    ZONE_STATUS(23, R.string.ax2_zone_status, 180),

    EXT_DEV_STATUS(24, R.string.ax2_peripherals_status, 190);

    companion object {

        /**
         * Returns the textResource of the first entry whose type matches. Code 9 or 25 matches no
         * entry, so the method returns 0.
         */
        fun getPermissionTestRes(type: Int): Int {
            for (epte in values()) {
                if (epte.type == type) {
                    return epte.textResource
                }
            }
            return 0
        }

        /**
         * Unknown codes fall back to PERMISSION_STAY_OR_AEAY_ARM. For example, 25 returns the same
         * entry as 0, so a caller cannot tell an unknown code from code 0.
         */
        fun getPermissionType(type: Int): ExtPermissionTypeEnum {
            for (epte in values()) {
                if (epte.type == type) {
                    return epte
                }
            }
            return PERMISSION_STAY_OR_AEAY_ARM
        }
    }
}
