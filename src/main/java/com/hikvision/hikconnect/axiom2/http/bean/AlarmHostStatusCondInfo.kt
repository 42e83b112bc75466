package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/**
 * The body of a status query: each flag asks the panel for one kind of status, and the No fields
 * narrow a kind to some ids. A flag left null is not asked for.
 */
class AlarmHostStatusCondInfo {
    @SerializedName("AlarmHostStatusCond")
    var alarmHostStatusCond: AlarmHostStatusCond? = null

    class AlarmHostStatusCond(
        var hostStatus: Boolean? = null,
        var communiStatus: Boolean? = null,
        var battery: Boolean? = null,
        var subSys: Boolean? = null,
        var zoneStatus: Boolean? = null,
        var zoneNo: MutableList<Int>? = null,
        var siren: Boolean? = null,
        var sirenNo: MutableList<Int>? = null,
        var keypad: Boolean? = null,
        var keypadNo: MutableList<Int>? = null,
        var repeater: Boolean? = null,
        var repeaterNo: MutableList<Int>? = null,
        var remote: Boolean? = null,
        var remoteNo: MutableList<Int>? = null,
        var cardReader: Boolean? = null,
        var cardReaderNo: MutableList<Int>? = null,
        @set:JvmName("setOutputFlag")
        var output: Boolean? = null,
        @set:JvmName("setOutputNoList")
        var outputNo: MutableList<Int>? = null,
        var outputMod: Boolean? = null,
        var outputModNo: MutableList<Int>? = null,
        var transmitter: Boolean? = null,
        var transmitterNo: MutableList<Int>? = null,
        var extensionModule: Boolean? = null,
        var extensionModuleNo: MutableList<Int>? = null,
        var ipcZone: Boolean? = null,
        var ipcZoneNo: MutableList<Int>? = null,
        var alarmBox: Boolean? = null,
        var alarmBoxNo: MutableList<Int>? = null,
        var card: Boolean? = null,
        var cardNo: MutableList<Int>? = null,
        var searchID: String? = null,
        /** The most entries the panel may return in one reply. */
        var maxResults: Int? = null,
        @SerializedName("PagingQueryCond")
        var pagingQueryCond: PagingQueryCond? = null,
    ) {
        fun setOutput(value: Boolean?) {
            output = value
        }

        fun setOutputNo(value: MutableList<Int>?) {
            outputNo = value
        }
    }

    /** Narrows the devices to those mounted on one kind of module (subType) with the ids mountingNo. */
    class MountingType(
        var subType: String? = null,
        var mountingNo: MutableList<Int>? = null,
    )

    /**
     * Asks for one page: searchResultPosition items from position; searchId names the search so the
     * panel keeps one result between the pages.
     */
    class PagingQueryCond(
        var searchId: String? = null,
        var position: Int? = null,
        var searchResultPosition: Int? = null,
        var maxResults: Int? = null,
        var mountingType: List<MountingType>? = null,
    )
}
