package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** One phone slot of the panel's advanced phone sending: the numbers it calls or texts on events. */
class MessageSendPhoneAdvancedInfo {
    @SerializedName("PhoneAdvanced")
    var phoneAdvanced: PhoneAdvanced? = null

    class PhoneAdvanced {
        var id: Int? = null
        /** The number of the slot; empty when the slot is free. */
        var numbers: String? = null
        /** Calls go out to this number on the chosen events. */
        var callEnabled: Boolean? = null
        /** Text messages go out to this number on the chosen events. */
        var messageEnabled: Boolean? = null
        @SerializedName("Call")
        var call: Call? = null
        @SerializedName("Message")
        var message: Message? = null
    }

    /** The event switches both sending ways share (null: the panel has no such switch). */
    open class EventSwitches {
        var alarmTamperEnabled: Boolean? = null
        var zoneAlarmTamperEnabled: Boolean? = null
        var exDevTamperEventEnabled: Boolean? = null
        var hostTamperEventEnabled: Boolean? = null
        var emergencyEventEnabled: Boolean? = null
        var medicalEventEnabled: Boolean? = null
        var gasEventEnabled: Boolean? = null
        var fireEventEnabled: Boolean? = null
        var operateEventEnabled: Boolean? = null
        var hostStatusEventEnabled: Boolean? = null
        var panelPowerStatusEnabled: Boolean? = null
        var panelCommunicateStatusEnabled: Boolean? = null
        var detectorStatusEventEnabled: Boolean? = null
        var intelligentAlarmEnable: Boolean? = null
        var exDevStatusEventEnabled: Boolean? = null
        var lifeSecurityEnabled: Boolean? = null
        var systemStatusEnabled: Boolean? = null
        /** Events are sent only inside the week plan. */
        var timeFilterEnabled: Boolean? = null
    }

    /** What the panel calls the number for. */
    class Call : EventSwitches() {
        /** How often one event is called. */
        var numbersOfCalls: Int? = null
        /** Minutes within which repeated zone alarms are not called again. */
        var zoneAlarmEventTimeIntervalFilterCfg: Int? = null
    }

    /** What the panel texts the number for; arm/disarm/clearAlarm list the subsystems whose operations are sent. */
    class Message : EventSwitches() {
        var arm: ArrayList<Int>? = null
        var disarm: ArrayList<Int>? = null
        var clearAlarm: ArrayList<Int>? = null
    }
}
