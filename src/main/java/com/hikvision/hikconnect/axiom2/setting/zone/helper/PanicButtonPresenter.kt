/*
 * Builds and edits the settings list for one panic-button zone, on top of the shared zone settings
 * presenter. prepareRequests queues the panic-button capability request when needed and always
 * queues the item config request. handleExtraResult stores the two responses in panicButtonCap and
 * panicButtonItem, and onOptionsUpdated reads both to add panic-button rows to the list.
 * savePanicButtonItem sends an edited item to the device. On success it stores that item as
 * panicButtonItem and patches the view's list in place, or rebuilds it when the mode changed.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.constant.ErrorHandler
import com.hikvision.hikconnect.axiom2.constant.PanicButtonModeEnum
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusCondInfo
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.PanicButtonCapResp
import com.hikvision.hikconnect.axiom2.http.bean.PanicButtonItem
import com.hikvision.hikconnect.axiom2.http.bean.PanicButtonItemResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.http.bean.constant.PanicButtonTypeEnum
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.model.TriggerModeEnum
import com.hikvision.hikconnect.axiom2.util.StringUtils
import io.reactivex.Observable
import unnamed.DeviceListHolder
import unnamed.ExternalStatusCallback
import unnamed.IsapiDataCache
import unnamed.OptionItem
import java.util.ArrayList
import unnamed.R

/**
 * zoneId and showDetails are passed to the base presenter and also kept as public fields;
 * showDetails gates every panic-button row added in onOptionsUpdated.
 */
class PanicButtonPresenter(
    mView: DefendZoneSettingListContract.View,
    @JvmField var zoneId: Int,
    @JvmField var showDetails: Boolean
) : DefendZoneSettingListPresenter(mView, zoneId, showDetails) {

    /**
     * Held separately so the getView override can return this exact view, and used for dialogs,
     * context and the live option list.
     */
    @JvmField
    var view: DefendZoneSettingListContract.View = mView

    /**
     * Stays null unless an AutoControl button's first relay matches a device in DeviceListHolder;
     * it is then set to the whole device list, not just the match.
     */
    @JvmField
    var relatedDevices: List<DeviceInfo>? = null

    override fun prepareRequests(
        list: ArrayList<Observable<Any>>,
        type: DetectorType?
    ) {
        // Reuses a cached capability response keyed by its class name; the result is null when
        // nothing is cached or the response has no panicButtonCap.
        panicButtonCap = (IsapiDataCache.dataMap[PanicButtonCapResp::class.java.name] as PanicButtonCapResp?)?.panicButtonCap
        // Only the first matching branch runs and all three add the same request, so at most one
        // capability request is queued. The cached value is reused only when hostConfigCap is
        // present and does not report single panic button support.
        when {
            panicButtonCap == null -> {
                list.add(Axiom2HttpUtil.getPanicButtonCap(deviceSerial, zoneId))
            }

            hostConfigCap == null -> {
                list.add(Axiom2HttpUtil.getPanicButtonCap(deviceSerial, zoneId))
            }

            hostConfigCap?.HostConfigCap?.isSptSinglePanicButton == true -> {
                list.add(Axiom2HttpUtil.getPanicButtonCap(deviceSerial, zoneId))
            }
        }
        // The item config is fetched on every call, so panicButtonItem is always refreshed even
        // when the capability came from the cache.
        list.add(Axiom2HttpUtil.getPanicButtonItemConfig(deviceSerial, zoneId))
    }

    /**
     * Results of any other type are ignored here; each matching one overwrites the stored value.
     */
    override fun handleExtraResult(result: Any) {
        when (result) {
            is PanicButtonCapResp -> panicButtonCap = result.panicButtonCap
            is PanicButtonItemResp -> panicButtonItem = result.panicButton
        }
    }

    override fun getView(): DefendZoneSettingListContract.View = view

    override val zoneNo: Int get() = zoneId

    override fun onOptionsUpdated(optionList: MutableList<OptionItem>) {
        // The capability entry matching the current item's type; it is null if either response is
        // missing or no type matches, which hides every capability-gated row below.
        val panicButtonTypeCap =
            panicButtonCap?.panicButtonTypeList?.find { it.panicButtonType == panicButtonItem?.panicButtonType }

        if (showDetails) {
            panicButtonItem?.let { panicButtonItem ->

                // insert after the related device type row, or else after the zone number row
                val insertIndex =
                    (optionList.indexOfFirst { it.titleRes == R.string.ax2_related_device_type }
                        .takeIf { it > 0 }
                        ?: optionList.indexOfFirst { it.titleRes == R.string.ax2_zone_number })

                // indexOfFirst gives -1 when a row is missing, and takeIf also rejects index 0.
                // Example: related device type at index 3 puts the mode row at 4 and the linked
                // row at 5. If neither row exists, insertIndex is -1 and the rows go to the top of
                // the list.
                if (panicButtonTypeCap?.workMode != null) {
                    optionList.add(
                        insertIndex + 1, OptionItem.create(
                            404,
                            R.string.ax2_panic_button_mode,
                            getStringRes(PanicButtonModeEnum.fromType(panicButtonItem.workMode)?.nameResId)
                        )
                    )

                    // The linked row shows the name of the device whose id equals the first relay
                    // in associateRelayCfg; its value is null when there is no relay or no device
                    // matches.
                    if (panicButtonItem.workMode == PanicButtonModeEnum.AutoControl.type) {
                        val bindDevice =
                            DeviceListHolder.deviceList.find { it.id == panicButtonItem.associateRelayCfg?.firstOrNull() }

                        optionList.add(
                            insertIndex + 2, OptionItem.create(
                                405,
                                R.string.ax2_panic_button_linked_delay,
                                bindDevice?.name
                            )
                        )

                        if (bindDevice != null) {
                            relatedDevices = DeviceListHolder.deviceList
                        }
                    }
                }
            }
        }

        // The trigger mode row is added only for the portable type, and only when the capability
        // lists trigger mode options and the item has at least one mode.
        if (showDetails &&
            panicButtonTypeCap?.triggerMode?.opt != null &&
            panicButtonItem?.panicButtonType == PanicButtonTypeEnum.PORATBLE.value
        ) {
            panicButtonItem?.triggerMode?.takeIf { it.isNotEmpty() }
                ?.run {
                    val triggerOption =
                        OptionItem.create(
                            402,
                            R.string.ax2_trigger_mode,
                            ""
                        )
                    val text = StringBuilder()
                    panicButtonItem?.triggerMode?.let {
                        // Two modes give a multi-value row ending its group, with text such as "A,
                        // B". Any other count shows only the first mode.
                        if (it.size == 2) {
                            triggerOption.multiValue = true
                            triggerOption.setBottomDesc(getStringRes(R.string.ax2_trigger_mode_tip))
                            triggerOption.isGroupEnd = true
                            text.append(
                                TriggerModeEnum.getDisplayName(
                                    view.getContext(),
                                    panicButtonItem?.triggerMode?.get(0)
                                )
                            )
                            text.append(", ")
                            text.append(
                                TriggerModeEnum.getDisplayName(
                                    view.getContext(),
                                    panicButtonItem?.triggerMode?.get(1)
                                )
                            )
                        } else {
                            text.append(TriggerModeEnum.getDisplayName(view.getContext(), get(0)))
                        }
                    }
                    triggerOption.setName(text.toString())
                    // Unlike the mode rows, this row is appended at the end rather than placed at
                    // insertIndex.
                    optionList.add(triggerOption)
                }
        }

        if (showDetails &&
            panicButtonItem != null
        ) {
            panicButtonItem?.let { panicButtonItem ->
                if (panicButtonTypeCap?.confirmAlarmInterval != null && panicButtonItem.confirmAlarmInterval != null) {
                    // Needs both the capability and an item value; the interval is shown in hours,
                    // so 2 becomes "2h", and the row closes its group.
                    optionList.add(
                        OptionItem.create(
                            406,
                            R.string.ax2_confirm_alarm_interval,
                            StringBuilder()
                                .append(panicButtonItem.confirmAlarmInterval ?: 0)
                                .append('h')
                                .toString()
                        ).apply {
                            isGroupEnd = true
                            setBottomDesc(getStringRes(R.string.ax2_pd6662_configuration))
                        }
                    )
                }

                // A non-null pollingOptionEnable gives a switch row; optionId is set to 401 after
                // construction so savePanicButtonItem can recognise it.
                if (panicButtonItem.pollingOptionEnable != null) {
                    optionList.add(
                        OptionItem(
                            2,
                            R.string.ax2_heartbeat_polling,
                            if (panicButtonItem.pollingOptionEnable == true) "on" else "off",
                            true,
                            getStringRes(R.string.ax2_heartbeat_polling_tip)
                        ).apply {
                            optionId = 401
                        }
                    )
                    // Heartbeat and offline-time rows appear only while polling is on. The save
                    // handler inserts and removes these same rows when the switch changes.
                    if (panicButtonItem.pollingOptionEnable == true) {
                        optionList.add(
                            OptionItem.create(
                                403,
                                R.string.heart_beat_range_title,
                                StringUtils.formatInterval(panicButtonItem.heartBeatInterval ?: 0)
                            )
                        )

                        if (panicButtonTypeCap?.exCommPacketLoss != null) {
                            optionList.add(
                                OptionItem.create(
                                    407,
                                    R.string.ax2_determine_offline_time,
                                    panicButtonItem.exCommPacketLoss.toString()
                                )
                            )
                        }
                    }
                } else {
                    // Without a polling flag there is no switch, so the heartbeat row and, if
                    // supported, the offline-time row are always shown.
                    optionList.add(
                        OptionItem.create(
                            403,
                            R.string.heart_beat_range_title,
                            StringUtils.formatInterval(panicButtonItem.heartBeatInterval ?: 0)
                        )
                    )

                    if (panicButtonTypeCap?.exCommPacketLoss != null) {
                        optionList.add(
                            OptionItem.create(
                                407,
                                R.string.ax2_determine_offline_time,
                                panicButtonItem.exCommPacketLoss.toString()
                            )
                        )
                    }
                }

                // the linked device name is unknown yet, so query the relay output status
                if (TextUtils.isEmpty(optionList.find { it.optionId == 405 }?.value) && !panicButtonItem.associateRelayCfg.isNullOrEmpty()) {
                    // Reached when no 405 row exists or its value is empty, and the item has
                    // relays; find returning null also counts as empty. It loads relay output
                    // status while a waiting dialog is shown.
                    val outputNos = panicButtonItem.associateRelayCfg!!
                    view.showWaitingDialog()
                    val statusCondInfo = AlarmHostStatusCondInfo().apply {
                        // The condition sets only one positional field, to Int.MAX_VALUE, and
                        // leaves all the others null.
                        alarmHostStatusCond =
                            AlarmHostStatusCondInfo.AlarmHostStatusCond(null, null, null,
                                null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                                Int.MAX_VALUE, null)
                        // Asks only for output status, limited to the associated relay numbers.
                        alarmHostStatusCond?.setOutput(java.lang.Boolean.TRUE)
                        alarmHostStatusCond?.setOutputNo(outputNos)
                    }

                    // The response is handled by ExternalStatusCallback, which receives this
                    // presenter and the view.
                    subscribe(
                        Axiom2HttpUtil.getExternalDeviceStatus(deviceSerial, statusCondInfo),
                        ExternalStatusCallback(this, view)
                    )
                }
            }
        }

        // Closes the group of rows built so far before test and bypass rows are appended.
        optionList.last().isGroupEnd = true

        // Test rows depend entirely on the matched capability entry; without one, none are added.
        if (panicButtonTypeCap != null) {
            addTestOptions(
                optionList,
                panicButtonTypeCap.isSupportSignalTest,
                panicButtonTypeCap.isSupportZoneTest,
                panicButtonTypeCap.isSupportFindMe
            )
        }

        // Bypass is hidden only when the capability explicitly says it is unsupported; a null
        // capability still shows it.
        if (panicButtonTypeCap?.isNotSupportByPass != true) {
            addBypassOption(optionList)
        }
    }

    /**
     * item is the row being edited; it must be an element of the view's current option list for
     * the index-based edits in onNext to hit the right rows.
     */
    fun savePanicButtonItem(pbItem: PanicButtonItem, item: OptionItem) {
        view.showWaitingDialog()
        // The item is sent wrapped in a PanicButtonItemResp; the waiting dialog is closed in
        // onFinish.
        subscribe(
            Axiom2HttpUtil.setPanicButtonItemConfig(deviceSerial, zoneId, PanicButtonItemResp().apply {
                setPanicButton(pbItem)
            }),
            object : Axiom2Subscriber<Any>(view) {
                override fun onFinish() {
                    view.dismissWaitingDialog()
                }

                override fun onError(e: Throwable) {
                    // A certificate error code triggers retryWithSettings with the current
                    // detector type and alarm-status flag; every other error goes to the base
                    // subscriber.
                    if (ARouter.getInstance().navigation(Axiom2Service::class.java)
                        .getISAPIError(e) == ErrorHandler.ERROR_CODE.UK_CERTI_ERROR.errorCode
                    ) {
                        retryWithSettings(detectorType, needAlarmStatus, false)
                    } else {
                        super.onError(e)
                    }
                }

                override fun onNext(t: Any) {
                    t as BaseResponseStatusResp
                    // The local item is replaced only after the device accepts it, so a failed
                    // save leaves panicButtonItem unchanged.
                    panicButtonItem = pbItem
                    item.setName(item.name ?: "")

                    val optionList = view.getOptionList()
                    // Position of the edited row; the 401 case inserts and removes rows relative
                    // to it.
                    val index = optionList.indexOf(item)
                    when (item.optionId) {
                        // heartbeat polling switch
                        401 -> {
                            // Recomputed from the new item's type, because the offline-time row
                            // exists only when its capability entry has exCommPacketLoss.
                            val supportPacketLoss =
                                panicButtonCap?.panicButtonTypeList?.find { it.panicButtonType == panicButtonItem?.panicButtonType }?.exCommPacketLoss != null
                            // Switching on inserts the heartbeat row directly below the switch,
                            // and then offline time below that when supported. The trailing
                            // boolean is true only on whichever of these rows comes last.
                            if (item.isSwitchOn()) {
                                view.getOptionList().add(
                                    index + 1, OptionItem.create(
                                        403,
                                        R.string.heart_beat_range_title,
                                        StringUtils.formatInterval(
                                            panicButtonItem?.heartBeatInterval ?: 0
                                        ),
                                        !supportPacketLoss
                                    )
                                )
                                if (supportPacketLoss) {
                                    view.getOptionList().add(
                                        index + 2, OptionItem.create(
                                            407,
                                            R.string.ax2_determine_offline_time,
                                            panicButtonItem?.exCommPacketLoss.toString(),
                                            true
                                        )
                                    )
                                }
                            } else {
                                // Switching off assumes the heartbeat row sits directly below the
                                // switch. The offline-time row is then found by id, since its
                                // index has shifted after the first removal.
                                optionList.removeAt(index + 1)
                                if (supportPacketLoss) {
                                    optionList.find { it.optionId == 407 }?.let {
                                        optionList.remove(
                                            it
                                        )
                                    }
                                }
                            }
                        }

                        // panic button mode
                        404 -> {
                            // A mode change can add or drop the linked-device row, so the whole
                            // list is rebuilt and the panic-button rows are added again instead of
                            // patched.
                            view.initOptions(zoneInfo, zoneStatus)
                            onOptionsUpdated(optionList)
                            view.notifyOptionsChanged()
                        }
                    }
                    // Runs for every saved row, including those that need no structural change.
                    view.refreshOptions()
                }
            }
        )
    }
}
