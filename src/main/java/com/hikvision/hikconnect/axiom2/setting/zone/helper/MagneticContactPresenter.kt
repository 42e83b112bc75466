/*
 * Drives the settings list for a magnetic contact zone on top of the shared zone list presenter.
 * prepareRequests queues the capability and item config fetches, and handleExtraResult stores
 * their results in the inherited magneticContactCap and magneticContactItem fields.
 * onOptionsUpdated turns those two fields into option rows. A user change sends the whole edited
 * item back to the device, and SetConfigSubscriber then either reloads the zone or rebuilds only
 * the affected input rows.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.MagneticContactCapResp
import com.hikvision.hikconnect.axiom2.http.bean.MagneticContactItem
import com.hikvision.hikconnect.axiom2.http.bean.MagneticContactItemResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import com.hikvision.hikconnect.axiom2.util.StringUtils
import io.reactivex.Observable
import unnamed.IsapiDataCache
import unnamed.OptionItem
import unnamed.R

class MagneticContactPresenter(mView: DefendZoneSettingListContract.DefendZoneSettingListView,
                               var zoneIndex: Int,
                               var supportsInputs: Boolean) :
    DefendZoneSettingListPresenter(mView, zoneIndex, supportsInputs) {

    /**
     * Kept as its own reference so that getView and the nested subscriber reach the same view
     * instance.
     */
    var view6: DefendZoneSettingListContract.DefendZoneSettingListView = mView

    /**
     * The complete item is sent, not just the changed field, so the device receives every contact
     * setting in one request. The waiting dialog opened here is closed by SetConfigSubscriber.
     */
    override fun onMagneticContactSelected(magneticContactItem: MagneticContactItem,
                                           groupTitleItem: OptionItem) {
        view6.showWaitingDialog()
        val magneticContactItemResp = MagneticContactItemResp()
        magneticContactItemResp.magneticContact = magneticContactItem
        val magneticContactItemObservable =
            Axiom2HttpUtil.setMagneticContactItemConfig(deviceSerial, zoneIndex, magneticContactItemResp)
        subscribe(magneticContactItemObservable,
            SetConfigSubscriber(groupTitleItem, this, magneticContactItem, this.view6))
    }

    override fun prepareRequests(list: ArrayList<Observable<Any>>, type: DetectorType?) {
        // Seeds the capability from the cache before the fresh request returns, so the rows can
        // already use a capability that was cached earlier.
        val cap = IsapiDataCache.cache[MagneticContactCapResp::class.java.name]
        magneticContactCap = (cap as MagneticContactCapResp?)?.magneticContactCap
        // Appends to the caller's list; results of these requests reach handleExtraResult.
        list.add(Axiom2HttpUtil.getMagneticContactCap(deviceSerial) as Observable<Any>)
        list.add(Axiom2HttpUtil.getMagneticContactItemConfig(deviceSerial, zoneIndex) as Observable<Any>)
    }

    private class SetConfigSubscriber(
        private val option: OptionItem,
        private val presenter: MagneticContactPresenter,
        private val item: MagneticContactItem,
        view: DefendZoneSettingListContract.DefendZoneSettingListView
    ) : Axiom2Subscriber<BaseResponseStatusResp>(view) {
        /**
         * Closes the waiting dialog after the base class has handled the error, so the spinner
         * does not stay on screen.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.view6.dismissWaitingDialog()
        }

        override fun onNext(baseResponseStatusResp: BaseResponseStatusResp) {
            option.apply {
                // Re-applies the option's current text; a null text becomes an empty string.
                updateText(text ?: "")
            }

            // The sent item becomes the presenter's state only after the device accepts it.
            presenter.magneticContactItem = item
            val mutableList = presenter.view6.getOptionList()
            val id = option.optionId
            // Toggling an external contact reloads the whole zone; editing its input only rebuilds its options
            if (id == 201) {
                presenter.reloadZoneData()
            } else if (id == 206) {
                presenter.reloadZoneData()
            } else {
                if (id == 202) {
                    // Stays -1 if no row 201 is in the list, and that value is passed on
                    // unchanged.
                    var index = -1
                    for ((i, o) in mutableList.withIndex()) {
                        if (o.optionId == 201) {
                            index = i
                            break
                        }
                    }
                    // Row 202 belongs to the first external contact, so its sub-rows are rebuilt
                    // from input 0 below row 201.
                    presenter.buildInputOptions(mutableList, index, presenter.magneticContactItem
                        ?.inputList?.get(0)?.input, 201)
                } else if (id == 207) {
                    // The same lookup for the second external contact: row 207 belongs under row
                    // 206 and uses input 1.
                    var index = -1
                    for ((i, o) in mutableList.withIndex()) {
                        if (o.optionId == 206) {
                            index = i
                            break
                        }
                    }
                    presenter.buildInputOptions(mutableList, index, presenter.magneticContactItem
                        ?.inputList?.get(1)?.input, 206)
                }

                presenter.view6.refreshOptionList()
                presenter.view6.dismissWaitingDialog()
            }
        }

    }

    /**
     * Hands back the view held in view6.
     */
    override fun getView(): DefendZoneSettingListContract.DefendZoneSettingListView {
        return this.view6
    }

    /**
     * Maps the base class's zone number onto zoneIndex, so setting either one changes the other.
     */
    override var zoneNo: Int
        get() = this.zoneIndex
        set(value) { zoneIndex = value }

    /**
     * Results of any other type are ignored here.
     */
    override fun handleExtraResult(result: Any) {
        if (result is MagneticContactCapResp) {
            this.magneticContactCap = result.magneticContactCap
        } else if (result is MagneticContactItemResp) {
            this.magneticContactItem = result.magneticContact
        }
    }

    override fun onOptionsUpdated(optionList: MutableList<OptionItem>) {

        magneticContactItem?.let {
            // The primary and external contact rows appear only for zones that support inputs.
            if (supportsInputs) {
                optionList.add(
                    OptionItem.DefendZoneOptionBuilder.switchOption(212,
                        R.string.ax2_setting_label_primary_contact, it.magneticEnabled == true))

                it.inputList?.apply {
                    for (input in this) {
                        // Only the first two inputs get rows. For example, if the list has 3 rows,
                        // adding 201 gives size 4, so index 3 is passed and the input rows are
                        // built under that switch.
                        if (indexOf(input) == 0) {
                            optionList.add(
                                OptionItem.DefendZoneOptionBuilder.switchOption(201,
                                    R.string.ax2_external_contact1, input.input?.enabled))
                            buildInputOptions(optionList, optionList.size - 1, input.input, 201)
                        } else if (indexOf(input) == 1) {
                            optionList.add(
                                OptionItem.DefendZoneOptionBuilder.switchOption(206,
                                    R.string.ax2_external_contact2, input.input?.enabled))
                            buildInputOptions(optionList, optionList.size - 1, input.input, 206)
                        }
                    }
                }

            }

            // The LED row needs a capability with LED options and a contact type other than
            // "ExternalMagnetic".
            if (magneticContactCap != null && magneticContactCap?.LEDEnabled?.opt?.isNotEmpty() == true
                && magneticContactItem?.magneticType != "ExternalMagnetic"
            ) {
                optionList.add(
                    OptionItem.DefendZoneOptionBuilder.switchOption(210,
                        R.string.ax2_LED, it.LEDEnabled)
                )
            }

            if (supportsInputs) {
                if (magneticContactCap?.heartBeatInterval != null) {
                    optionList.add(
                        OptionItem.DefendZoneOptionBuilder.textOption(211, R.string.heart_beat_range_title,
                            StringUtils.formatInterval(it.heartBeatInterval ?: 0))
                    )
                }
                if (magneticContactCap?.exCommPacketLoss != null) {
                    optionList.add(
                        OptionItem.DefendZoneOptionBuilder.textOption(213,
                            R.string.ax2_determine_offline_time,
                            it.exCommPacketLoss.toString())
                    )
                }
            }
        }
        // The divider goes on the last row built so far, which separates it from the test and
        // bypass rows added below.
        optionList.last().showDivider = true
        // Test rows depend on the capability flags, so none are added while the capability is
        // null.
        magneticContactCap?.apply {
            addTestOptions(optionList, this.isSupportSignalTest, this.isSupportZoneTest, this.isSupportFindMe)
        }
        addBypassOption(optionList)

    }
}
