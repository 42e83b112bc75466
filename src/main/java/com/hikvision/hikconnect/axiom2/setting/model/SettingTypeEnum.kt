/*
 * The entries run in blocks: a row with an icon, followed by the rows with icon 0 that come after
 * it. For example, Communication is followed by MobileNetwork through IntercomService. Each type
 * value is distinct, so type is the key to match on, never the ordinal.
 */
package com.hikvision.hikconnect.axiom2.setting.model

import unnamed.R

/**
 * The rows of the device settings home: [type] is the number the rows and their click handling
 * use, [imgResId] the icon of a group row (0 for child rows), [nameResId] the row's name.
 */
enum class SettingTypeEnum(val type: Int, val imgResId: Int, val nameResId: Int) {
    UserManager(0, R.drawable.user_card_operate, R.string.p02_setting_user_manager),
    /**
     * Unlike User and Card below them, these two rows carry an icon, the same one as UserManager.
     */
    UserManagerList(1, R.drawable.user_card_operate, R.string.p02_setting_user_manager_list),
    UserManagerOperate(2, R.drawable.user_card_operate, R.string.p02_setting_user_manager_operate),
    User(3, 0, R.string.p02_setting_user),
    Card(4, 0, R.string.p02_setting_card),
    /**
     * No entry has type 5, so from here on type is one more than the ordinal. System is ordinal 5
     * with type 6, and Wifi is ordinal 9 with type 10.
     */
    System(6, R.drawable.title_setting, R.string.p02_setting_system),
    SystemConfig(7, 0, R.string.p02_setting_system_config),
    SystemOption(8, 0, R.string.p02_setting_system_option),
    Subsystem(9, R.drawable.image_default_picture_subsystem_01, R.string.p02_setting_subsystem),
    Wifi(10, R.drawable.ic_info_wifi_4, R.string.p02_setting_wifi),
    /**
     * Wifi and Communication carry the same icon, so the icon alone does not tell these two rows
     * apart.
     */
    Communication(11, R.drawable.ic_info_wifi_4, R.string.p02_setting_communication),
    MobileNetwork(12, 0, R.string.p02_setting_mobile_network),
    WifiChange(13, 0, R.string.p02_setting_wifi_change),
    MsgPush(14, 0, R.string.p02_setting_msg_push),
    ReceiveAlarmCenter(15, 0, R.string.p02_setting_receive_alarm_center),
    WiredNetwork(16, 0, R.string.p02_setting_wired_network),
    CloudService(17, 0, R.string.p02_setting_cloud_service),
    EventEmailPush(18, 0, R.string.p02_setting_event_email_push),
    SimBalance(19, 0, R.string.p02_setting_sim_balance),
    FTP(20, 0, R.string.p02_setting_ftp),
    UPNP(21, 0, R.string.p02_setting_upnp),
    IntercomService(22, 0, R.string.p02_setting_intercom_service),
    /**
     * ProjectMaintain and TrustService also share one icon.
     */
    ProjectMaintain(23, R.drawable.home_card_setting, R.string.p02_setting_project_maintain),
    DeviceMaintain(24, 0, R.string.p02_setting_device_maintain),
    DeviceUpdate(25, 0, R.string.p02_setting_device_update),
    DeviceRestart(26, 0, R.string.p02_setting_device_restart),
    OnlineUpgrade(27, 0, R.string.p02_setting_online_upgrade),
    RemoteLog(28, 0, R.string.p02_setting_remote_log),
    Ipc(29, R.drawable.ax2_device_list_ipc, R.string.p02_setting_ipc),
    IpcManagement(30, 0, R.string.p02_setting_ipc_management),
    VideoParameter(31, 0, R.string.p02_setting_video_parameter),
    TrustService(32, R.drawable.home_card_setting, R.string.p02_setting_trust_service)
}
