/*
 * Supplies the zone settings screen for a detector with a magnetic contact, shock and tilt
 * sensing. prepareRequests queues two reads, capability and current configuration, and
 * handleExtraResult stores each reply in magnetShockCap or magnetShockItem. onOptionsUpdated turns
 * those two into rows, and the rows it adds itself carry numeric ids from 901 to 920: mostly a
 * non-null capability field decides whether a row appears, and the item supplies its value. A
 * change picked on a row goes through onMagnetShockSelected, which saves the item and hands the
 * reply to SetConfigSubscriber; that class and updateAndModeOption then patch the list in place by
 * looking rows up by those ids.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.MagnetShockCapResp
import com.hikvision.hikconnect.axiom2.http.bean.MagnetShockItem
import com.hikvision.hikconnect.axiom2.http.bean.MagnetShockItemResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract.DefendZoneSettingListView
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import com.hikvision.hikconnect.axiom2.util.StringUtils

import io.reactivex.Observable

import unnamed.OptionItem
import unnamed.R

class MagnetShockPresenter(
    v: DefendZoneSettingListView,
    zoneNo: Int,
    extendedMode: Boolean
) :
    DefendZoneSettingListPresenter(v, zoneNo, extendedMode) {

    /**
     * Left public so SetConfigSubscriber can reach the option list, context and dialogs through
     * the presenter; getView returns this same instance.
     */
    val view5 = v
    private val zoneNumber = zoneNo
    private val extendedModeEnabled = extendedMode

    /**
     * Shows the waiting dialog, then sends magneticShock wrapped in a MagnetShockItemResp. The
     * presenter's magnetShockItem is not touched here; SetConfigSubscriber copies the sent item in
     * only after the device accepts it, so a failed save leaves the shown state as it was. item is
     * the changed row and tells the subscriber which rows to patch.
     */
    override fun onMagnetShockSelected(magneticShock: MagnetShockItem, item: OptionItem) {
        view5.showWaitingDialog()
        val request = MagnetShockItemResp()
        request.magneticShock = magneticShock
        val onSubscribe = Axiom2HttpUtil.setMagnetShockItemConfig(deviceSerial, zoneNumber, request)
        subscribe(onSubscribe, SetConfigSubscriber(item, this, magneticShock, view5))
    }

    /**
     * Adds two reads for this zone, capability first and configuration second; type is not used.
     * The replies come back through handleExtraResult.
     */
    override fun prepareRequests(
        requests: ArrayList<Observable<Any>>,
        type: DetectorType?
    ) {
        requests.add(Axiom2HttpUtil.getMagnetShockCap(deviceSerial, zoneNumber))
        requests.add(Axiom2HttpUtil.getMagnetShockItemConfig(deviceSerial, zoneNumber))
    }

    override fun getView(): DefendZoneSettingListView {
        return view5
    }

    override val zoneNo: Int get() {
        return zoneNumber
    }

    /**
     * Replies of any other type are ignored here.
     */
    override fun handleExtraResult(result: Any) {
        when (result) {
            is MagnetShockCapResp -> {
                magnetShockCap = result.magnetShockCap
            }

            is MagnetShockItemResp -> {
                magnetShockItem = result.magneticShock
            }
        }
    }

    override fun onOptionsUpdated(optionList: MutableList<OptionItem>) {
        // With no configuration loaded, none of the rows in this block are added; only the test
        // and bypass rows after it can appear.
        magnetShockItem?.let {
            // Extended mode gates the contact, input, shock, tilt and AND-mode rows; LED is shown
            // either way, and heartbeat and offline time sit under a second extended-mode check.
            if (extendedModeEnabled) {
                // The capability field is only tested for presence; the toggle's state comes from
                // the item, and a null there shows as off.
                if (magnetShockCap?.magneticEnabled != null) {
                    optionList.add(
                        OptionItem.builder.toggle(
                            zone_id = 901,
                            label = R.string.ax2_setting_label_primary_contact,
                            value = it.magneticEnabled == true
                        )
                    )
                }
                // Only the first two inputs get rows: position 0 becomes 902 and position 1
                // becomes 906, and any later input is skipped. Each toggle is added first so
                // buildInputOptions receives its index as size - 1; SetConfigSubscriber later
                // finds the same rows by id 902 and 906 to rebuild them.
                it.inputList?.forEach { item ->
                    if (it.inputList!!.indexOf(item) == 0) {
                        optionList.add(
                            OptionItem.builder.toggle(
                                902,
                                R.string.ax2_external_contact1,
                                item.input?.enabled
                            )
                        )
                        buildInputOptions(optionList, optionList.size - 1, item.input, 902)
                    } else if (it.inputList!!.indexOf(item) == 1) {
                        optionList.add(
                            OptionItem.builder.toggle(
                                906,
                                R.string.ax2_external_contact2,
                                item.input?.enabled
                            )
                        )
                        buildInputOptions(optionList, optionList.size - 1, item.input, 906)
                    }
                }
                if (magnetShockCap?.shockDetectionEnabled != null) {
                    optionList.add(
                        OptionItem.builder.toggle(
                            zone_id = 910,
                            label = R.string.ax2_shock_detection,
                            value = it.shockDetectionEnabled
                        )
                    )
                }
                // Sensitivity row 911 exists only while shock detection is on, placed right after
                // the 910 toggle when that toggle is shown; SetConfigSubscriber relies on that
                // adjacency and removes the row below 910 when it is switched off.
                if (it.shockDetectionEnabled == true) {
                    val option = OptionItem.builder.text(
                        zone_id = 911,
                        label = R.string.ax2_shock_sensitivity,
                        value = it.getShockSensitivityDesc(view5.getContext())
                    )
                    // The hint and divider appear only when a sensitivity gear value is present.
                    if (it.shockSensitivityGear != null) {
                        option.bottomDesc = getStringRes(R.string.ax2_glass_break_sensitivity_tips)
                        option.showDivider = true
                    }
                    optionList.add(option)
                }
                if (magnetShockCap?.tiltDetectionEnabled != null) {
                    optionList.add(
                        OptionItem.builder.toggle(
                            zone_id = 912,
                            label = R.string.ax2_tilt_detection,
                            value = it.tiltDetectionEnabled
                        )
                    )
                }

                // Angle row 913 follows the 912 toggle under the same adjacency rule; a missing
                // angle is formatted as 0.
                if (it.tiltDetectionEnabled == true) {
                    optionList.add(
                        OptionItem.builder.text(
                            913,
                            R.string.ax2_tilt_angle,
                            getFormattedString(
                                R.string.ax2_tilt_angle_unit,
                                it.tiltAngle ?: 0
                            )
                        )
                    )
                }

                val alarmOptions =
                    magnetShockCap?.alarmLogic?.opt
                // AND-mode rows need three things: the capability lists at least one alarm logic
                // option, and both the magnetic contact and shock detection are on.
                if (!alarmOptions.isNullOrEmpty()) {
                    if (it.magneticEnabled == true
                        && it.shockDetectionEnabled == true
                    ) {
                        val andMode = it.andMode()
                        val tip = getStringRes(R.string.ax2_mc_shock_and_tip)
                        // Built with the constructor rather than the builder so the tip text can
                        // be attached; the id is set afterwards to 914, which updateAndModeOption
                        // and SetConfigSubscriber search for.
                        val item =
                            OptionItem(
                                2, R.string.pir_and_mode_label, if (andMode == true) "on" else "off",
                                true, tip
                            )
                        item.id = 914
                        optionList.add(item)
                        // Interval row 915 sits directly below 914 and only while AND mode is on;
                        // a missing interval reads as 0 seconds.
                        if (it.andMode()) {
                            optionList.add(
                                OptionItem.builder.text(
                                    zone_id = 915,
                                    label = R.string.ax2_combined_time_interval,
                                    value = StringUtils.secondsText(
                                        it.sameTriggeredTimeInterval ?: 0
                                    )
                                )
                            )
                        }
                    }
                }
            }
            if (magnetShockCap?.LEDEnabled != null) {
                optionList.add(
                    OptionItem.builder.toggle(
                        916,
                        R.string.ax2_LED,
                        it.LEDEnabled
                    )
                )
            }
            if (extendedModeEnabled) {
                if (magnetShockCap?.heartBeatInterval != null) {
                    optionList.add(
                        OptionItem.builder.text(
                            zone_id = 917,
                            label = R.string.heart_beat_range_title,
                            value = StringUtils.secondsText(
                                it.heartBeatInterval ?: 0
                            )
                        )
                    )
                }
                // The packet-loss value is shown as the raw number text, with no unit formatting.
                if (magnetShockCap?.exCommPacketLoss != null) {
                    optionList.add(
                        OptionItem.builder.text(
                            920,
                            R.string.ax2_determine_offline_time,
                            it.exCommPacketLoss.toString()
                        )
                    )
                }
            }
        }
        // The last row built so far gets a divider, separating the setting rows from the test and
        // bypass rows appended next.
        optionList.last().showDivider = true
        // Test rows need the capability reply; the bypass row is added even without it.
        magnetShockCap?.let {
            addTestOptions(optionList, it.isSupportSignalTest, it.isSupportZoneTest, it.isSupportFindMe)
        }
        addBypassOption(optionList)
    }

    companion object {
        // Shows the AND-mode option (and its time interval) only while both the magnetic contact
        // and shock detection are enabled; otherwise removes them and resets AND mode.
        fun updateAndModeOption(presenter: MagnetShockPresenter, list: MutableList<OptionItem>) {
            // Looked up before any insertion, so it only drives the removal branch.
            val andModeOption = list.firstOrNull { it.id == 914 }
            var tmpIndex = -1
            // Despite its name this holds the presenter's current configuration item, which
            // SetConfigSubscriber has already replaced with the saved one.
            val shockCap = presenter.magnetShockItem
            if (shockCap?.magneticEnabled == true && shockCap.shockDetectionEnabled == true) {
                // New rows go in just above the LED row (916). Without that row they go in after
                // the last row numbered 901–913.
                tmpIndex = list.indexOfFirst { it.id == 916 }
                if (tmpIndex < 0) {
                    // If no row in 901–913 exists, indexOfLast gives -1 and the row goes in at 0.
                    // Example: rows 901, 902, 910, 911 at 0–3 with no 916 give 3 + 1 = 4.
                    tmpIndex = list.indexOfLast { it.id in 901..913 } + 1
                }
                val item =
                    OptionItem(
                        2,
                        R.string.pir_and_mode_label,
                        if (presenter.magnetShockItem?.andMode() == true) "on" else "off",
                        true,
                        presenter.getStringRes(R.string.ax2_mc_shock_and_tip)
                    ).also {
                        it.id = 914
                    }
                list.add(tmpIndex, item)
                if (presenter.magnetShockItem?.andMode() == true) {
                    // 915 goes in directly below 914. For example, with 916 at 5: 914 goes in at
                    // 5, then 915 goes in at 6, leaving 916 at 7.
                    list.add(
                        tmpIndex + 1, OptionItem.builder
                            .text(
                                915,
                                R.string.ax2_combined_time_interval,
                                StringUtils.secondsText(presenter.magnetShockItem?.sameTriggeredTimeInterval ?: 0)
                            )
                    )
                }
            } else if (andModeOption != null) {
                // AND mode is cleared on the in-memory item only, so it matches the rows being
                // removed; nothing is sent to the device here.
                presenter.magnetShockItem?.setAndModeFalse()
                list.remove(andModeOption)
                // 915 is looked up by id after 914 is gone, so the shifted positions do not
                // matter.
                tmpIndex = list.indexOfFirst { it.id == 915 }
                if (tmpIndex >= 0) {
                    list.removeAt(tmpIndex)
                }
            }
        }
    }
}
