/*
 * Gson models for a list of ARC push settings, each item wrapping one SendARC. SendARC can also be
 * built from push items in the UI.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemTypeEnum

class SendArcListResp : BaseResponseStatusResp() {

    /**
     * The capitalised name is the field Gson reads, so it matches the SendARCList JSON key.
     */
    var SendARCList: List<SendArcListItem>? = null

    /**
     * The accessors use no backing field, so Gson only sees SendARCList. JvmName avoids a JVM
     * signature clash with the getter that SendARCList already generates.
     */
    var sendARCList: List<SendArcListItem>?
        @JvmName("sendARCListValue") get() = SendARCList
        @JvmName("sendARCListValue") set(value) { SendARCList = value }

    class SendArcListItem {
        var SendARC: SendARC? = null

        var sendARC: SendARC?
            @JvmName("sendARCValue") get() = SendARC
            @JvmName("sendARCValue") set(value) { SendARC = value }
    }

    class SendARC : CommonMessageSend() {
        var id: Int? = null

        @SerializedName("ARCParamLimitEnabled")
        var arcParamLimitEnabled: Boolean? = null

        var pircamVideoAndPictureEnabled: Boolean? = null

        @SerializedName("IPCVideoAndPictureEnabled")
        var ipcVideoAndPictureEnabled: Boolean? = null

        /**
         * 防区故障信息 推送 开关
         */
        var zoneFaultInfoEnabled: Boolean? = null

        companion object {
            /**
             * Calls the inherited convertToReq on the list first. Then only PIRCAM_GIF and
             * VIDEO_CLIPS items set their two flags, and a repeated type keeps its last value. For
             * example, [PIRCAM_GIF true, VIDEO_CLIPS false] gives pircam true and ipc false. id,
             * arcParamLimitEnabled and zoneFaultInfoEnabled stay null.
             */
            fun from(list: List<PushItemInfo>): SendARC {
                val model = SendARC()
                model.convertToReq(list)
                list.forEach {
                    when (it.type) {
                        PushItemTypeEnum.PIRCAM_GIF -> {
                            model.pircamVideoAndPictureEnabled = it.enabled
                        }

                        PushItemTypeEnum.VIDEO_CLIPS -> {
                            model.ipcVideoAndPictureEnabled = it.enabled
                        }

                        else -> {

                        }
                    }
                }
                return model
            }
        }
    }

}
