/*
 * Gson-deserialized capability response whose nested SecurityCPCap object carries counts,
 * supported-model option lists and isSpt flags. Every field is nullable, so a key missing from the
 * JSON leaves its field null. The class extends BaseResponseStatusResp, so the base class's status
 * fields sit beside the capability block.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class AlarmHostCap : BaseResponseStatusResp() {

    /**
     * The annotation fixes the JSON key as SecurityCPCap, with its upper-case first letter,
     * whatever the property's name or any Gson naming policy.
     */
    @SerializedName("SecurityCPCap")
    var securityCPCap: AlarmHostCap.SecurityCPCap? = null

    /**
     * Fields without annotations take their JSON keys from the field names, under whatever naming
     * policy the Gson instance uses.
     */
    class SecurityCPCap {
        var cardReaderNum: Int? = null
        var cardNum: Int? = null
        var sirenNum: Int? = null
        var keypadNum: Int? = null
        var ARCNum: Int? = null
        var cardReaderModel: OptionListResp? = null
        var transmitterNum: Int? = null
        var transmitterModel: OptionListResp? = null
        var detectorModel: OptionListResp? = null
        var remoteCtrlNum: Int? = null
        var remoteCtrlModel: OptionListResp? = null
        var adminNum: Int? = null
        var userNum: Int? = null
        var extendZoneNum: Int? = null
        var extendRelayNum: Int? = null
        var installerNum: Int? = null
        var wirelessZoneNum: Int? = null
        var wirelessRelayNum: Int? = null
        var maxR3AverageNoise: Int? = null
        var protocolOptimizationVersion: String? = null
        var maxRXAverageNoise: Int? = null
        var localRelayNum: Int? = null
        var localZoneNum: Int? = null
        var curCustomPrj: String? = null
        /**
         * The isSpt Booleans have three states: null means the key was absent, which is distinct
         * from an explicit false.
         */
        var isSptPaceTest: Boolean? = null
        var isSptZoneInfo: Boolean? = null
        var repeaterModel: OptionListResp? = null
        var localAccessModuleType: OptionListResp? = null
        var isSptStatus: Boolean? = null
        var phoneNum: Int? = null
        var repeater: Int? = null
        var isSptStandardCfg: Boolean? = null
        var sirenModel: OptionListResp? = null
        var minR3Signal: Int? = null
        var minRXSignal: Int? = null
        var operatorNum: Int? = null
        var isSptLocalUser: Boolean? = null
        var partitionNum: Int? = null
        var isSptOneKeyAlarm: Boolean? = null
        var keypadModel: OptionListResp? = null
        var isSptControl: Boolean? = null
        var isSptConfiguration: Boolean? = null
        var isSptLogSearch: Boolean? = null
        var outputModNum: Int? = null
        var isSptSirenInfo: Boolean? = null
        var outputModuleModel: OptionListResp? = null
        var isSptOneKeyAlarmSoundCtrl: Boolean? = null
        var videoRecheckMaxNum: Int? = null
    }
}
