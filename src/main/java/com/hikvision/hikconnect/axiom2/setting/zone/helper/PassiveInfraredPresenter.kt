/*
 * Loads, shows and saves the settings of a passive infrared detector zone by extending the generic
 * zone settings presenter. prepareRequests queues the HTTP calls. handleExtraResult stores their
 * responses in the shared passiveInfraredDetectorCap and passiveInfraredDetectorItem fields.
 * onOptionsUpdated turns those two fields into option rows, so those responses need to be handled
 * before the rows are built. onPassiveInfraredSelected writes an edited item back to the device
 * and, on success, replaces the stored item.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.PassiveInfraredDetectorCapResp
import com.hikvision.hikconnect.axiom2.http.bean.PassiveInfraredDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.PassiveInfraredDetectorItemResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.http.bean.constant.SensitivityLevelEnum
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import com.hikvision.hikconnect.axiom2.util.StringUtils
import io.reactivex.Observable
import unnamed.IsapiDataCache
import unnamed.OptionItem
import unnamed.R

class PassiveInfraredPresenter(
    private val view: DefendZoneSettingListContract.DefendZoneSettingListView,
    zoneNo: Int,
    private val showAdvanced: Boolean
) :
    DefendZoneSettingListPresenter(view, zoneNo, showAdvanced) {
    override fun prepareRequests(
        requests: ArrayList<Observable<Any>>,
        detectorType: DetectorType?
    ) {
        // Start from the cached capability; it is fetched again when missing or when the host supports it
        passiveInfraredDetectorCap =
            (IsapiDataCache.dataMap[PassiveInfraredDetectorCapResp::class.java.name] as PassiveInfraredDetectorCapResp?)?.passiveInfraredDetectorCap
        if (passiveInfraredDetectorCap != null) {
            val localCapResp = hostConfigCap
            // A missing host capability gives no way to judge the cached detector capability, so
            // it is requested anyway.
            if (localCapResp == null) {
                requests.add(
                    Axiom2HttpUtil.getPassiveInfraredDetectorCap(
                        deviceSerial, zoneNo
                    ) as Observable<Any>
                )
            } else if (localCapResp.HostConfigCap?.isSptSinglePassiveInfraredDetector == true) {
                // When the host flag is false or null, no request is added and the cached
                // capability stays in use.
                requests.add(
                    Axiom2HttpUtil.getPassiveInfraredDetectorCap(
                        deviceSerial, zoneNo
                    ) as Observable<Any>
                )
            }
        } else {
            requests.add(
                Axiom2HttpUtil.getPassiveInfraredDetectorCap(
                    deviceSerial, zoneNo
                ) as Observable<Any>
            )
        }
        // The item configuration is always requested, whatever the cache holds, so the shown
        // values come from the device.
        requests.add(
            Axiom2HttpUtil.getPassiveInfraredDetectorItemConfig(
                deviceSerial, zoneNo
            ) as Observable<Any>
        )
    }

    /**
     * Results of any other type fall through untouched, so the base presenter's own responses are
     * not disturbed here.
     */
    override fun handleExtraResult(data: Any) {
        if (data is com.hikvision.hikconnect.axiom2.http.bean.PassiveInfraredDetectorCapResp) {
            val passiveInfraredDetectorCapResp =
                data as com.hikvision.hikconnect.axiom2.http.bean.PassiveInfraredDetectorCapResp
            passiveInfraredDetectorCap =
                passiveInfraredDetectorCapResp.passiveInfraredDetectorCap
        } else if (data is com.hikvision.hikconnect.axiom2.http.bean.PassiveInfraredDetectorItemResp) {
            val passiveInfraredDetectorItemResp =
                data as com.hikvision.hikconnect.axiom2.http.bean.PassiveInfraredDetectorItemResp
            passiveInfraredDetectorItem =
                passiveInfraredDetectorItemResp.passiveInfraredDetector
        }
    }

    /**
     * Each detector row appears only when its capability field is non-null, while its value comes
     * from the item. When the item is null, no detector rows are added, and only the test and
     * bypass options follow.
     */
    override fun onOptionsUpdated(optionList: MutableList<OptionItem>) {
        val item = passiveInfraredDetectorItem
        if (item != null) {
            // Sensitivity needs both the capability and showAdvanced, and the item's level is
            // mapped to a string resource through SensitivityLevelEnum. An unknown level gives a
            // null resId to getStringRes.
            if (passiveInfraredDetectorCap?.sensitivityLevel != null && showAdvanced) {
                optionList.add(
                    OptionItem.createTextItem(
                        501,
                        R.string.sensitivity_level_title,
                        getStringRes(
                            SensitivityLevelEnum.getType(
                                item.sensitivityLevel
                            )?.resId
                        )
                    )
                )
            }
            if (passiveInfraredDetectorCap?.LEDEnabled != null) {
                optionList.add(
                    OptionItem.createSwitchItem(
                        502,
                        R.string.ax2_LED,
                        item.LEDEnabled
                    )
                )
            }
            if (passiveInfraredDetectorCap?.buzzerEnabled != null) {
                optionList.add(
                    OptionItem.createSwitchItem(
                        510,
                        R.string.ax2_alarm_buzzer,
                        item.buzzerEnabled
                    )
                )
            }
            // Trigger count (509), heartbeat (503) and offline time (511) are listed only in
            // advanced mode, each also gated by its capability field.
            if (showAdvanced) {
                if (passiveInfraredDetectorCap?.triggerNumLimited != null) {
                    // A null trigger limit shows as an empty string rather than hiding the row.
                    optionList.add(
                        OptionItem.createTextItem(
                            509,
                            R.string.ax2_trigger_num,
                            item.triggerNumLimited?.toString() ?: ""
                        )
                    )
                }
                if (passiveInfraredDetectorCap?.heartBeatInterval != null) {
                    // A null heartbeat interval is formatted as 0.
                    optionList.add(
                        OptionItem.createTextItem(
                            503,
                            R.string.heart_beat_range_title,
                            StringUtils.formatInterval(
                                item.heartBeatInterval ?: 0
                            )
                        )
                    )
                }
                if (passiveInfraredDetectorCap?.exCommPacketLoss != null) {
                    optionList.add(
                        OptionItem.createTextItem(
                            511,
                            R.string.ax2_determine_offline_time,
                            item.exCommPacketLoss.toString()
                        )
                    )
                }
            }
        }
        // Flags the last row added so far, before the test and bypass options are appended. last()
        // needs optionList to be non-empty here, otherwise it throws NoSuchElementException.
        optionList.last().isLast = true
        // Test options are added only once a capability is known, and the capability's three flags
        // pick which ones appear.
        passiveInfraredDetectorCap?.run {
            addTestOptions(
                optionList,
                isSupportSignalTest,
                isSupportZoneTest,
                isSupportFindMe
            )
        }
        // The bypass option is appended whether or not the item or capability loaded.
        addBypassOption(optionList)
    }

    override fun onPassiveInfraredSelected(
        passiveInfraredDetector: PassiveInfraredDetectorItem,
        item: OptionItem
    ) {
        view.showWaitingDialog()
        // The edited item is wrapped in a response object, which serves as the request body.
        val configResp = PassiveInfraredDetectorItemResp()
        configResp.passiveInfraredDetector = passiveInfraredDetector
        val observable = Axiom2HttpUtil.setPassiveInfraredDetectorItemConfig(deviceSerial, zoneNo, configResp)
        subscribe(observable, object : Axiom2Subscriber<BaseResponseStatusResp>(view) {
            override fun onFinish() {
                // Runs in onFinish, so the waiting dialog is dismissed on both success and
                // failure.
                view.dismissWaitingDialog()
            }

            override fun onNext(t: BaseResponseStatusResp) {
                // The row takes its edited value only after the device accepts it, and a null
                // editValue becomes an empty string.
                item.updateValue(item.editValue ?: "")
                // The stored item is replaced only on success, so a failed save leaves the
                // previous values for the next rebuild of the list.
                passiveInfraredDetectorItem = passiveInfraredDetector
                view.onSaveSuccess()
            }
        })
    }
}
