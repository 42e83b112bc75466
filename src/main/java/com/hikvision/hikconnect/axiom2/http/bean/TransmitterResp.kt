/*
 * Transmitter settings response whose copy() builds a separate instance, so edits made to the copy
 * leave the original as it was. Strings, flags and numbers are assigned directly, the two integer
 * lists get fresh ArrayLists, and output goes through its own copy().
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class TransmitterResp : BaseResponseStatusResp() {
    var status: String? = null
    var seq: String? = null
    var name: String? = null
    var related: Boolean? = null
    /**
     * Gson reads the JSON key id into transmitterId.
     */
    @SerializedName("id")
    var transmitterId: Int? = null
    var voltageOutput: String? = null
    var portCfg: String? = null
    var antiMasking: String? = null
    var output: OutputObject? = null
    var OutputList: MutableList<OutputObject.Output>? = null
    var ZoneList: MutableList<Zone>? = null
    var tamperPortEnabled: Boolean? = null
    var movedAlarmEnabled: Boolean? = null
    var heartBeatInterval: Int? = null
    var exCommPacketLoss: Int? = null
    var linkageSubSystem: MutableList<Int>? = null
    var supportLinkageSubSystemList: MutableList<Int>? = null


    class Zone {
        var zoneID: Int? = null
    }

    /**
     * Fields not assigned here, OutputList and ZoneList among them, stay null on the result; a
     * field added to the class is carried over only once a line for it is added here.
     */
    fun copy(): TransmitterResp {
        val transmitterResp = TransmitterResp()

        // A new list holding the same Ints, so adding to or removing from one list never changes
        // the other; a null list stays null rather than becoming empty.
        if (this.linkageSubSystem != null) {
            transmitterResp.linkageSubSystem = arrayListOf()
            transmitterResp.linkageSubSystem?.addAll(this.linkageSubSystem!!)
        }
        transmitterResp.status = this.status
        transmitterResp.seq = this.seq
        transmitterResp.name = this.name
        transmitterResp.related = this.related
        transmitterResp.transmitterId = this.transmitterId
        transmitterResp.voltageOutput = this.voltageOutput
        transmitterResp.portCfg = this.portCfg
        transmitterResp.antiMasking = this.antiMasking
        // Null output stays null; otherwise OutputObject's own copy() decides how deep the copy
        // goes.
        transmitterResp.output = this.output?.copy()
        transmitterResp.tamperPortEnabled = this.tamperPortEnabled
        transmitterResp.movedAlarmEnabled = this.movedAlarmEnabled
        transmitterResp.heartBeatInterval = this.heartBeatInterval
        transmitterResp.exCommPacketLoss = this.exCommPacketLoss
        if (this.supportLinkageSubSystemList != null) {
            transmitterResp.supportLinkageSubSystemList = arrayListOf()
            transmitterResp.supportLinkageSubSystemList?.addAll(this.supportLinkageSubSystemList!!)
        }
        return transmitterResp
    }
}
