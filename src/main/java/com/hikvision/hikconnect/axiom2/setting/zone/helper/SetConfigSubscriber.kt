/*
 * Handles the device's reply to a magnet-shock save started by onMagnetShockSelected. On success
 * it first stores the sent item in the presenter, then patches the option list in place according
 * to the id of the changed row, and finally refreshes the list and closes the waiting dialog. The
 * 910, 912 and 914 cases assume the dependent row sits directly below the toggle, as
 * onOptionsUpdated builds it. On failure the presenter keeps its previous item and only the dialog
 * is closed after the base handling.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.MagnetShockItem
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract.DefendZoneSettingListView
import com.hikvision.hikconnect.axiom2.util.StringUtils

import unnamed.OptionItem
import unnamed.R

class SetConfigSubscriber(
    private val optionItem: OptionItem,
    private val presenter: MagnetShockPresenter,
    private val magnetShockItem: MagnetShockItem, view: DefendZoneSettingListView?) :
    Axiom2Subscriber<BaseResponseStatusResp>(view) {
    override fun onNext(baseResp: BaseResponseStatusResp) {
        // A null value is replaced with an empty string before the list is refreshed.
        optionItem.value = optionItem.value ?: ""
        // Stored before any row is rebuilt, because every case below reads its values from
        // presenter.magnetShockItem.
        presenter.magnetShockItem = magnetShockItem
        val options = presenter.view5.getOptionList()
        // Found by equality before any insertion; the cases that use it add or remove at
        // optionIndex + 1.
        val optionIndex = options.indexOf(optionItem)
        when (optionItem.id) {
            // Turning the primary contact on or off can show or hide the AND-mode rows.
            901 -> MagnetShockPresenter.updateAndModeOption(
                presenter,
                options
            )

            902, 906 -> {
                // Reloading refreshes the whole list, so the dialog is left to the reload
                presenter.reloadZoneData()
                return
            }

            // Rebuilds the first input's rows anchored at the 902 toggle from the newly stored
            // inputList[0]; 907 does the same for 906 and inputList[1].
            903 -> presenter.buildInputOptions(
                options,
                options.indexOfFirst { it.id == 902 },
                presenter.magnetShockItem?.inputList?.get(0)?.input,
                902
            )

            907 -> presenter.buildInputOptions(
                options,
                options.indexOfFirst { it.id == 906 },
                presenter.magnetShockItem?.inputList?.get(1)?.input,
                906
            )

            // Adds or removes sensitivity row 911 under the toggle, then rechecks AND mode, which
            // also depends on shock detection.
            910 -> {
                if (optionItem.isEnabled()) {
                    val option = OptionItem.builder.text(
                        zone_id = 911,
                        label = R.string.ax2_shock_sensitivity,
                        value = presenter.magnetShockItem?.getShockSensitivityDesc(presenter.view5.getContext())
                    )
                    if (presenter.magnetShockItem?.shockSensitivityGear != null) {
                        option.bottomDesc = presenter.getStringRes(R.string.ax2_glass_break_sensitivity_tips)
                        option.showDivider = true
                    }
                    options.add(optionIndex + 1, option)
                } else {
                    options.removeAt(optionIndex + 1)
                }
                MagnetShockPresenter.updateAndModeOption(presenter, options)
            }

            912 -> {
                if (optionItem.isEnabled()) {
                    options.add(
                        optionIndex + 1,
                        OptionItem.builder.text(
                            913,
                            R.string.ax2_tilt_angle,
                            presenter.getFormattedString(
                                R.string.ax2_tilt_angle_unit,
                                presenter.magnetShockItem?.tiltAngle ?: 0
                            )
                        )
                    )
                } else {
                    options.removeAt(optionIndex + 1)
                }
            }

            // Adds or removes interval row 915 under the AND-mode toggle.
            914 -> {
                if (optionItem.isEnabled()) {
                    options.add(
                        optionIndex + 1,
                        OptionItem.builder.text(
                            915,
                            R.string.ax2_combined_time_interval,
                            StringUtils.secondsText(
                                presenter.magnetShockItem?.sameTriggeredTimeInterval ?: 0
                            )
                        )
                    )
                } else {
                    options.removeAt(optionIndex + 1)
                }
            }
        }
        presenter.view5.notifyOptionsChanged()
        presenter.view5.dismissWaitingDialog()
    }

    /**
     * The dialog is closed after the base class handles the error; the presenter's item and the
     * list stay unchanged.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view5.dismissWaitingDialog()
    }
}
