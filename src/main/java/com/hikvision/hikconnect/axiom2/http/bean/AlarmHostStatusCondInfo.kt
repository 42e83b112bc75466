package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/**
 * The body of a status query: each flag asks the panel for one kind of status, and the No fields
 * narrow a kind to some ids. A flag left null is not asked for.
 */
class AlarmHostStatusCondInfo {
    @SerializedName("AlarmHostStatusCond")
    var alarmHostStatusCond: AlarmHostStatusCond? = null

    class AlarmHostStatusCond {
        var hostStatus: Boolean? = null
        var communiStatus: Boolean? = null
        var battery: Boolean? = null
        var subSys: Boolean? = null
        var zoneStatus: Boolean? = null
        var zoneNo: List<Int>? = null
        var siren: Boolean? = null
        var sirenNo: List<Int>? = null
        var keypad: Boolean? = null
        var keypadNo: List<Int>? = null
        var repeater: Boolean? = null
        var repeaterNo: List<Int>? = null
        var remote: Boolean? = null
        var remoteNo: List<Int>? = null
        var cardReader: Boolean? = null
        var cardReaderNo: List<Int>? = null
        var output: Boolean? = null
        var outputNo: List<Int>? = null
        var outputMod: Boolean? = null
        var outputModNo: List<Int>? = null
        var transmitter: Boolean? = null
        var transmitterNo: List<Int>? = null
        var extensionModule: Boolean? = null
        var extensionModuleNo: List<Int>? = null
        var mountingType: MountingType? = null
        @SerializedName("PagingQueryCond")
        var pagingQueryCond: PagingQueryCond? = null
    }

    /** Narrows zones to wired or wireless ones. */
    enum class MountingType {
        wired,
        wireless
    }

    /** Asks for one page: maxResults items from position searchResultPosition. */
    class PagingQueryCond {
        var searchResultPosition: Int? = null
        var maxResults: Int? = null
    }
}
