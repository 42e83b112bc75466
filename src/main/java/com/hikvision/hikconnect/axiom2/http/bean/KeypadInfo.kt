/*
 * Gson model for a keypad's settings, read from a payload whose keypad object sits under the
 * "Keypad" key. Its LED schedule nests as SetLEDCFG, then a list of TimeCFGListItem, each wrapping
 * one TimeSegment. The copy methods build new schedule objects, so an edited copy leaves the
 * parsed values untouched. Every field is nullable and stays null when its key is missing from the
 * payload.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class KeypadInfo {
    @SerializedName("Keypad")
    var keypad: Keypad? = null

    class SetLEDCFG {
        /**
         * There is no annotation here, so the JSON key is the property name exactly, capital
         * letters included.
         */
        var TimeCFGList: ArrayList<TimeCFGListItem>? = null
    }

    class TimeSegment {
        /**
         * Parsing accepts either "id" or "ID", and Gson writes the value back as "id".
         */
        @SerializedName(value = "id", alternate = ["ID"])
        var id: Int? = null
        var enabled: Boolean? = null
        var beginTime: String? = null
        var endTime: String? = null

        /**
         * Builds a new segment field by field. Every field is an immutable value, so the copy can
         * be changed without touching this segment.
         */
        fun copy(): TimeSegment {
            return TimeSegment().also {
                it.id = id
                it.enabled = enabled
                it.beginTime = beginTime
                it.endTime = endTime
            }
        }
    }

    class TimeCFGListItem {
        var TimeSegment: TimeSegment? = null

        fun copy(): TimeCFGListItem {
            return TimeCFGListItem().also {
                // A null segment stays null. Otherwise the segment is copied as well, which makes
                // the item copy deep.
                it.TimeSegment = this.TimeSegment?.copy()
            }
        }
    }

    class Keypad {
        var wakeUpTime: Int? = null
        var checkTime: Int? = null
        var heartBeatInterval: Int? = null //	心跳周期
        var subSystem: List<Int>? = null
        var keypadAttrib: String? = null
        var company: String? = null
        var phoneNo: String? = null//	联系电话

        var muteMedicalAlarmEnabled: Boolean? = null//	医疗限音
        var armWithoutKeyPasswordEnabled: Boolean? = null//	无需钥匙密码撤防
        var faultIndicatorEnabled: Boolean? = null//	故障指示灯
        var exCommPacketLoss: Int? = null//	脉冲总线通信的丢包率
        var armNoticeIndicationEnabled: Boolean? = null  //	离开/在家布防提示开关
        var operationMode: String? = null  //	工作模式
        var chimeIndicationEnabled: Boolean? = null  //	门铃指示开关
        var buttonBuzzerEnabled: Boolean? = null  //	查询按钮蜂鸣开关

        var related: Boolean? = null  //	是否启用关联通道
        var alarmVoicePromptEnabled: Boolean? = null  //	报警语音提示开关
        var buzzerEnabled: Boolean? = null  //	键盘蜂鸣器开关
        var backlightBrightness: Int? = null  //	背光灯亮度
        var activeDelayEnabled: Boolean? = null  //	布防延时提示开关
        var alarmBuzzerEnabled: Boolean? = null  //	报警蜂鸣开关
        var attribute: String? = null  //	设备属性
        var name: String? = null  //	设备名字

        var supportLinkageSubSystemList: List<Int>? = null
        var seq: String? = null
        var asynStatus: String? = null

        var armIndicationEnabled: Boolean? = null  //	布防指示开关
        var armStatusIndicationEnabled: Boolean? = null  //	布撤防指示开关
        var swipingCardEnabled: Boolean? = null  //	刷卡开关
        var armByKeyEnabled: Boolean? = null  //	刷卡布防/撤防快捷短路
        var SetLEDCFG: SetLEDCFG? = null  //	计划设置
        var armAndDisarmAuthorityCfg: String? = null  //	布撤防权限
        /**
         * Parsing accepts either "id" or "keypadID", and output uses "id".
         */
        @SerializedName(value = "id", alternate = ["keypadID"])
        var id: Int? = null
    }
}
