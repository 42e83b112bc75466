/*
 * Capability model that extends CommonMessageSendCap with three ConfigResp entries for push
 * switches.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class SendARCCap : CommonMessageSendCap() {

    var pircamVideoAndPictureEnabled: ConfigResp? = null

    /**
     * The annotation keeps the all-caps IPC prefix in the JSON key.
     */
    @SerializedName("IPCVideoAndPictureEnabled")
    var ipcVideoAndPictureEnabled: ConfigResp? = null

    /**
     * 防区故障信息 推送 开关
     */
    var zoneFaultInfoEnabled: ConfigResp? = null

}
