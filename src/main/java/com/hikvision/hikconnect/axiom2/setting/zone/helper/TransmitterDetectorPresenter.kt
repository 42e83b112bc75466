package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.http.bean.TransmitterExternalDetectorCapResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneConfigResp
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import unnamed.OptionItem

/**
 * A detector wired to a transmitter, on the zone settings screen: once the capability of the
 * detector type is read (detectorCap) and the zone config fits it, the zone presenter saves the config.
 */
class TransmitterDetectorPresenter(
    val view: DefendZoneSettingListContract.View,
    private val zonePresenter: DefendZoneSettingListPresenter
) {
    var detectorCap: TransmitterExternalDetectorCapResp? = null

    /** The wired detector type changed (type 1802): the zone presenter takes the new type's capability, then saves. */
    fun handleZoneConfigByType(zoneConfig: ZoneConfigResp, item: OptionItem) {
        zonePresenter.transmitterExternalDetectorCapResp = detectorCap
        handleZoneConfig(zoneConfig, item)
    }

    fun handleZoneConfig(zoneConfig: ZoneConfigResp, item: OptionItem) {
        zonePresenter.saveZoneConfig(zoneConfig, item)
    }
}
