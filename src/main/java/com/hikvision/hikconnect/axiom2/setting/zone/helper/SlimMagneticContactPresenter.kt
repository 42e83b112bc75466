/*
 * Loads and edits the settings of one slim magnetic contact zone, on top of the shared zone
 * settings list presenter. prepareRequests queues the device calls, and handleExtraResult stores
 * the capability and item config replies in the presenter's shared fields. onOptionsUpdated then
 * reads both fields to add option rows, and every row is gated on a capability being present. A
 * selection in the list sends a save request, and on success the save subscriber stores the new
 * item and refreshes the view. Each later option rebuild then reflects the saved values.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.IsapiData
import com.hikvision.hikconnect.axiom2.http.bean.SlimMagneticContactCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SlimMagneticContactItem
import com.hikvision.hikconnect.axiom2.http.bean.SlimMagneticContactItemResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import com.hikvision.hikconnect.axiom2.util.StringUtils
import io.reactivex.Observable
import unnamed.IsapiDataCache
import unnamed.OptionItem
import unnamed.R

/**
 * The view and support flag are kept here as well as being passed to the base class, because
 * getView and onOptionsUpdated read them directly.
 */
class SlimMagneticContactPresenter(
    private val view: DefendZoneSettingListContract.DefendZoneSettingListView,
    zoneNo: Int,
    private val support: Boolean
) : DefendZoneSettingListPresenter(view, zoneNo, support) {
    override fun prepareRequests(list: ArrayList<Observable<Any>>, type: DetectorType?) {
        // Reuses a capability reply cached under the response class name, so the capability
        // request is only sent when nothing is cached yet.
        val obj: IsapiData? = IsapiDataCache.dataMap[SlimMagneticContactCapResp::class.java.name] as IsapiData?
        slimMagneticContactCap = (obj as SlimMagneticContactCapResp?)?.slimMagneticContactCap
        if (slimMagneticContactCap == null) {
            list.add(Axiom2HttpUtil.getSlimMagneticContactCap(deviceSerial) as Observable<Any>)
        }
        // The item config is always requested again, so the rows show the zone's current settings
        // even when the capability came from the cache.
        list.add(Axiom2HttpUtil.getSlimMagneticContactItemConfig(deviceSerial, zoneNo) as Observable<Any>)
    }

    override fun getView(): DefendZoneSettingListContract.DefendZoneSettingListView {
        return view
    }

    override var zoneNo: Int = zoneNo

    /**
     * Routes each reply by its type into the shared fields, and ignores any other result.
     */
    override fun handleExtraResult(result: Any) {
        if (result is SlimMagneticContactCapResp) {
            slimMagneticContactCap = result.slimMagneticContactCap
        } else if (result is SlimMagneticContactItemResp) {
            slimMagneticContactItem = result.slimMagneticContact
        }
    }

    /**
     * Builds the request body from the edited item, not from slimMagneticContactItem, so the
     * stored state changes only after the device accepts the save.
     */
    override fun onSlimMagneticContactSelected(slimMagneticContact: SlimMagneticContactItem, item: OptionItem) {
        view.showWaitingDialog()

        val resp = SlimMagneticContactItemResp()
        resp.slimMagneticContact = slimMagneticContact
        subscribe(Axiom2HttpUtil.setSlimMagneticContactItemConfig(deviceSerial, zoneNo, resp),
            SlimMagneticContactItemSaveSubscriber(item, this, slimMagneticContact, view))
    }

    override fun onOptionsUpdated(optionList: MutableList<OptionItem>) {
        // Without a loaded item config, no LED, heartbeat or offline rows are added, but the test
        // and bypass rows below are still appended.
        if (slimMagneticContactItem != null) {
            if (slimMagneticContactCap?.LEDEnabled != null) {
                optionList.add(OptionItem.builder.buildSwitch(102, R.string.ax2_LED, slimMagneticContactItem!!.LEDEnabled))
            }
            if (support) {
                if (slimMagneticContactCap?.heartBeatInterval != null) {
                    // A null heartbeat interval is shown as the text for 0.
                    optionList.add(OptionItem.builder.buildText(101, R.string.heart_beat_range_title, StringUtils.getHeartBeatRangeText(slimMagneticContactItem!!.heartBeatInterval ?: 0)))
                }
                if (slimMagneticContactCap?.exCommPacketLoss != null) {
                    optionList.add(OptionItem.builder.buildText(103, R.string.ax2_determine_offline_time, slimMagneticContactItem!!.exCommPacketLoss.toString()))
                }
            }
        }

        // Needs a non-empty list, because last() throws on an empty one; it marks the tip on
        // whichever row currently ends the list.
        optionList.last().tipVisible = true

        slimMagneticContactCap?.also { cap ->
            addTestOptions(
                optionList,
                cap.isSupportSignalTest,
                cap.isSupportZoneTest,
                cap.isSupportFindMe)
        }
        addBypassOption(optionList)
    }

    /**
     * Closes the waiting dialog when the save finishes, and applies the edited item to the
     * presenter only on a successful reply.
     */
    private class SlimMagneticContactItemSaveSubscriber(
        private val optionItem: OptionItem,
        private val presenter: SlimMagneticContactPresenter,
        private val item: SlimMagneticContactItem,
        view: DefendZoneSettingListContract.DefendZoneSettingListView
    ) : Axiom2Subscriber<BaseResponseStatusResp>(view) {

        override fun onFinish() {
            presenter.view.dismissWaitingDialog()
        }

        override fun onNext(t: BaseResponseStatusResp) {
            // Makes sure the subtitle is not null and leaves any existing text as it is.
            optionItem.subtitle = optionItem.subtitle ?: ""
            presenter.slimMagneticContactItem = item
            // The rebuild triggered here lets onOptionsUpdated show the new values from the item
            // that was just stored.
            presenter.view.refreshOptions()
        }
    }
}
