/*
 * Gson model of call and message capabilities, nested under the "PhoneAnvancedCap" key. The call
 * and message parts both extend CommonMessageSendCap, and each carries its own week plan
 * capability.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class MessageSendPhoneAdvancedCap : BaseResponseStatusResp(), IsapiData {
    /**
     * The string must match the payload's key letter for letter, or phoneAdvancedCap stays null.
     */
    @SerializedName("PhoneAnvancedCap")
    var phoneAdvancedCap: PhoneAdvancedCap? = null

    class PhoneAdvancedCap : MessageSendPhoneCapResp.PhoneCap() {
        @SerializedName("Call")
        var callCap: CallCap? = null

        @SerializedName("Message")
        var messageCap: MessageCap? = null
    }

    class CallCap : CommonMessageSendCap() {
        var numbersOfCalls: RangeResp? = null

        @SerializedName("WeekPlanCfg")
        var weekPlanCfg: WeekPlanCfgCap? = null

        @SerializedName("zoneAlarmEventTimeIntervalFilterCfgOut")
        var zoneAlarmEventTimeIntervalFilterCfg: OptionNumberListResp? = null
    }

    class MessageCap : CommonMessageSendCap() {
        var arm: RangeResp? = null

        var disarm: RangeResp? = null

        var clearAlarm: RangeResp? = null

        @SerializedName("WeekPlanCfg")
        var weekPlanCfg: WeekPlanCfgCap? = null
    }

    class WeekPlanCfgCap {
        var dayOfWeek: RangeResp? = null

        @SerializedName("@size")
        var maxSize: Int? = null
    }
}
