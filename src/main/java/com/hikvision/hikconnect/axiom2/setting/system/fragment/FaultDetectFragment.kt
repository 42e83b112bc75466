/*
 * Shows and edits a panel's fault-check settings: an on/off switch per fault type and delay times
 * for some of them. A load merges requests for the capability set, the current fault-check values
 * and the input channel list, and the presenter reports back through the view callbacks
 * showFaultCheckCap, which reveals supported rows, and onFaultCheckSaved, which draws switch
 * states and delays. A switch tap builds a FaultCheck with only that switch flipped and saves it
 * through the presenter. A delay-row tap opens a time picker via showTimePicker, and
 * onOptionsSelect turns the chosen columns into seconds, checks them against the allowed range and
 * saves. The picker fields minValue, maxValue, currentTime, selectedTimeView and timePickerBuilder
 * are all set together in showTimePicker, and onOptionsSelect needs them to agree so it reads the
 * right units and fills the right row.
 */
package com.hikvision.hikconnect.axiom2.setting.system.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.hikvision.hikconnect.axiom2.base.BaseFragment
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.SystemFaultCheckCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SystemFaultCheckInfo
import com.hikvision.hikconnect.axiom2.util.AlarmTimePickerBuilder
import com.hikvision.hikconnect.axiom2.util.StringUtils
import io.reactivex.Observable
import unnamed.InfoLoadObserver
import unnamed.R

/**
 * Settings page for the panel's fault-detection switches and delay times. Each switch or delay row
 * in the layout routes its click to onClick, and the delay picker reports its choice through onOptionsSelect.
 */
class FaultDetectFragment : BaseFragment(), FaultDetectContract.FaultDetectView, View.OnClickListener, OnOptionsSelectListener {
    /**
     * Allowed range in seconds for the picker that is open. onOptionsSelect checks the chosen value against it
     * before saving.
     */
    var minValue = 0
    /**
     * Upper bound in seconds for the open picker. A value above 3600 also selects the
     * hour/minute/second layout, both when the picker is built and when its selection is read
     * back.
     */
    var maxValue = 0
    /**
     * Cached dialog for the row held in selectedTimeView. showTimePicker drops it when a different
     * row is tapped, so a new dialog is built with that row's range and title.
     */
    var timePickerDialog: OptionsPickerView<String>? = null
    /**
     * Builder of the open dialog. onOptionsSelect asks it to map the selected column positions
     * back to numbers, so it must belong to the same dialog that maxValue describes.
     */
    var timePickerBuilder: AlarmTimePickerBuilder? = null
    /**
     * The delay TextView whose row opened the picker. onOptionsSelect writes the new time into it
     * and compares it by reference against each delay TextView to decide which FaultCheck field to
     * fill.
     */
    var selectedTimeView: TextView? = null
    /**
     * Set once the click listeners exist. loadFaultCheckData clears it, so after the first load
     * neither path starts another load until onViewCreated runs again.
     */
    var viewReady = false
    /**
     * Value in seconds of the row being edited, or -1 when none is known. showTimePicker uses it
     * to preselect the picker.
     */
    var currentTime = -1

    /**
     * Replaced by each loadFaultCheckData call. It holds the capability set and FaultCheck that
     * onClick and onFaultCheckSaved read. While it is null, no save is sent and no delay row is
     * revealed.
     */
    var presenter: FaultDetectPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false, because the fragment machinery adds the returned view
        // to the container itself.
        return inflater.inflate(R.layout.fragment_fault_detect_axiom2_component, container, false)
    }

    /**
     * Wires clicks as soon as the view exists, while the load itself waits until the page is
     * visible.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One listener serves every switch icon and delay row, and onClick tells them apart by
        // view id, so a new row must also be added to its when blocks.
        requireView().findViewById<View>(R.id.systemFaultDetectIv).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ipcDisconnectDetectIv).setOnClickListener(this)
        requireView().findViewById<View>(R.id.deviceBatteryDetectIv).setOnClickListener(this)
        requireView().findViewById<View>(R.id.deviceBatteryLostIv).setOnClickListener(this)
        requireView().findViewById<View>(R.id.batteryLostDelayLl).setOnClickListener(this)
        requireView().findViewById<View>(R.id.deviceBatteryLowIv).setOnClickListener(this)
        requireView().findViewById<View>(R.id.batteryLowDelayLl).setOnClickListener(this)
        requireView().findViewById<View>(R.id.wiredNetworkFaultDetectIv).setOnClickListener(this)
        requireView().findViewById<View>(R.id.wifiFaultDetectIv).setOnClickListener(this)
        requireView().findViewById<View>(R.id.mobileNetworkFaultDetectIv).setOnClickListener(this)
        requireView().findViewById<View>(R.id.simFaultDetectIv).setOnClickListener(this)
        requireView().findViewById<View>(R.id.telLineBrokenDetectIv).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rsAbnormalDetectIv).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_main_power_lost).setOnClickListener(this)
        requireView().findViewById<View>(R.id.acPowerFailureDetectTimeLl).setOnClickListener(this)
        requireView().findViewById<View>(R.id.lanLostDelayLl).setOnClickListener(this)
        requireView().findViewById<View>(R.id.wifiLostDelayLl).setOnClickListener(this)
        requireView().findViewById<View>(R.id.cellularLostDelayLl).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ipcLostDelayLl).setOnClickListener(this)
        // The load needs both a created view and a visible page. Whichever of this path and
        // setUserVisibleHint happens last starts it.
        viewReady = true
        if (userVisibleHint) {
            loadFaultCheckData()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Covers the page becoming visible after its view already exists; before that, viewReady
        // is false and onViewCreated handles the load instead.
        if (isVisibleToUser && viewReady) {
            loadFaultCheckData()
        }
    }

    fun loadFaultCheckData() {
        // Cleared first, so that a later visibility change does not start another load.
        viewReady = false
        // A new presenter replaces any earlier one, and the fragment is passed in as the view it
        // reports to.
        val presenter = FaultDetectPresenter(requireContext(), this)
        this.presenter = presenter
        presenter.view.showWaitingDialog()
        val list = ArrayList<Observable<*>>()
        // The capability set is only requested once per presenter
        if (presenter.faultCheckCap == null) {
            list.add(Axiom2HttpUtil.getFaultCheckCap(presenter.deviceId))
        }
        list.add(Axiom2HttpUtil.getFaultCheckInfo(presenter.deviceId))
        list.add(Axiom2HttpUtil.getInputChannelList(presenter.deviceId))
        // merge subscribes to all requests at once and passes their results on in arrival order,
        // not list order, so nothing downstream can rely on the capability set arriving first.
        val observable = Observable.merge(list)
        // The merged stream runs with an observer built on the same presenter.
        presenter.subscribe(observable, InfoLoadObserver(presenter))
    }

    /**
     * Only reveals rows. A row whose capability field is non-null becomes visible, and nothing is
     * hidden here, so rows the device does not report keep the visibility they have in the layout.
     */
    override fun showFaultCheckCap(faultCheckCap: SystemFaultCheckCapResp.FaultCheckCap) {
        if (faultCheckCap.systemfaultDetectEnabled != null) {
            requireView().findViewById<View>(R.id.systemFaultDetectLl).visibility = View.VISIBLE
        }

        if (faultCheckCap.ipcDetectEnabled != null) {
            requireView().findViewById<View>(R.id.ipcDisconnectDetectLl).visibility = View.VISIBLE
        }

        if (faultCheckCap.batteryLostDetectionEnabled != null) {
            requireView().findViewById<View>(R.id.deviceBatteryLostLl).visibility = View.VISIBLE
        }

        if (faultCheckCap.batteryLowDetectionEnabled != null) {
            requireView().findViewById<View>(R.id.deviceBatteryLowLl).visibility = View.VISIBLE
        }

        if (faultCheckCap.batteryDetectionEnabled != null) {
            requireView().findViewById<View>(R.id.deviceBatteryDetectLl).visibility = View.VISIBLE
        }
        if (faultCheckCap.LANDetectionEnabled != null) {
            requireView().findViewById<View>(R.id.wiredNetworkFaultDetectLl).visibility = View.VISIBLE
        }
        if (faultCheckCap.WIFIDetectionEnabled != null) {
            requireView().findViewById<View>(R.id.wifiFaultDetectLl).visibility = View.VISIBLE
        }
        if (faultCheckCap.cellularDetectionEnabled != null) {
            requireView().findViewById<View>(R.id.mobileNetworkFaultDetectLl).visibility = View.VISIBLE
        }
        if (faultCheckCap.SIMDetectionEnabled != null) {
            requireView().findViewById<View>(R.id.simFaultDetectLl).visibility = View.VISIBLE
        }
        if (faultCheckCap.telLineBrokenEnabled != null) {
            requireView().findViewById<View>(R.id.telLineBrokenDetectLl).visibility = View.VISIBLE
        }
        if (faultCheckCap.RS485AbnormalEnabled != null) {
            requireView().findViewById<View>(R.id.rsAbnormalDetectLl).visibility = View.VISIBLE
        }
        if (faultCheckCap.mainPowerDetectionEnabled != null) {
            requireView().findViewById<View>(R.id.main_power_lost).visibility = View.VISIBLE
        }
        // The AC check time row is shown here only when there is no main power switch. When that
        // switch exists, onFaultCheckSaved shows or hides the row to match it.
        if (faultCheckCap.ACcheckTime != null && faultCheckCap.mainPowerDetectionEnabled == null) {
            requireView().findViewById<View>(R.id.acPowerFailureDetectTimeLl).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.alarm_valume_lable).visibility = View.VISIBLE
        }
    }

    /**
     * Redraws every switch and delay row from one FaultCheck. An enabled field counts as on only
     * when it is exactly true, so null is drawn as off. A delay row appears only when its switch
     * is on and the capability set gives a range for that delay, and it is hidden when the switch
     * is off.
     */
    override fun onFaultCheckSaved(faultCheck: SystemFaultCheckInfo.FaultCheck) {
        val switchOn = R.drawable.autologin_on
        val switchOff = R.drawable.autologin_off
        val cap = presenter?.faultCheckCap

        // The system switch row's visibility is left to showFaultCheckCap; only its image is set
        // here.
        requireView().findViewById<ImageView>(R.id.systemFaultDetectIv).setImageResource(if (faultCheck.systemfaultDetectEnabled == true) switchOn else switchOff)

        if (faultCheck.ipcDetectEnabled != null) {
            // The IPC row stays visible only while the presenter's pendingChange is true;
            // otherwise it is hidden even when the device reports the field.
            if (presenter?.pendingChange == true) {
                requireView().findViewById<View>(R.id.ipcDisconnectDetectLl).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ipcDisconnectDetectIv).setImageResource(if (faultCheck.ipcDetectEnabled == true) switchOn else switchOff)
            } else {
                requireView().findViewById<View>(R.id.ipcDisconnectDetectLl).visibility = View.GONE
            }
        } else {
            requireView().findViewById<View>(R.id.ipcDisconnectDetectLl).visibility = View.GONE
        }
        if (faultCheck.ipcDetectEnabled == true) {
            if (cap?.ipcDetectDelayTime != null) {
                requireView().findViewById<View>(R.id.ipcLostDelayLl).visibility = View.VISIBLE
                // For the IPC and battery delays, a null value leaves the text as it was, while
                // the LAN, Wi-Fi, cellular and AC rows below clear their text to an empty string.
                faultCheck.ipcDetectDelayTime?.let {
                    requireView().findViewById<TextView>(R.id.ipcLostDelayTv).text = StringUtils.getTimeFormat(it.toInt())
                }
            }
        } else {
            requireView().findViewById<View>(R.id.ipcLostDelayLl).visibility = View.GONE
        }
        // The single battery switch is used only when neither the lost field nor the low field is
        // present. If either one is present, the combined row is hidden and the two separate rows
        // are used instead.
        if (faultCheck.batteryLostDetectionEnabled == null && faultCheck.batteryLowDetectionEnabled == null) {
            requireView().findViewById<ImageView>(R.id.deviceBatteryDetectIv).setImageResource(if (faultCheck.batteryDetectionEnabled == true) switchOn else switchOff)
        } else {
            requireView().findViewById<View>(R.id.deviceBatteryDetectLl).visibility = View.GONE
        }

        // The lost and low switch images are set unconditionally, whether or not their rows are
        // visible.
        requireView().findViewById<ImageView>(R.id.deviceBatteryLostIv).setImageResource(if (faultCheck.batteryLostDetectionEnabled == true) switchOn else switchOff)
        if (faultCheck.batteryLostDetectionEnabled == true) {
            if (cap?.batteryLostDelayTime != null) {
                requireView().findViewById<View>(R.id.batteryLostDelayLl).visibility = View.VISIBLE
                faultCheck.batteryLostDelayTime?.let {
                    requireView().findViewById<TextView>(R.id.batteryLostDelayTv).text = StringUtils.getTimeFormat(it.toInt())
                }
            }
        } else {
            requireView().findViewById<View>(R.id.batteryLostDelayLl).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.deviceBatteryLowIv).setImageResource(if (faultCheck.batteryLowDetectionEnabled == true) switchOn else switchOff)
        if (faultCheck.batteryLowDetectionEnabled == true) {
            if (cap?.batteryLowDelayTime != null) {
                requireView().findViewById<View>(R.id.batteryLowDelayLl).visibility = View.VISIBLE
                faultCheck.batteryLowDelayTime?.let {
                    requireView().findViewById<TextView>(R.id.batteryLowDelayTv).text = StringUtils.getTimeFormat(it.toInt())
                }
            }
        } else {
            requireView().findViewById<View>(R.id.batteryLowDelayLl).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.wiredNetworkFaultDetectIv).setImageResource(if (faultCheck.LANDetectionEnabled == true) switchOn else switchOff)
        if (faultCheck.LANDetectionEnabled == true) {
            if (cap?.LANDetectionDelayTime != null) {
                requireView().findViewById<View>(R.id.lanLostDelayLl).visibility = View.VISIBLE
                val lanLostDealyTv = requireView().findViewById<TextView>(R.id.lanLostDelayTv)
                lanLostDealyTv.text = if (faultCheck.LANDetectionDelayTime == null)
                    ""
                else
                    StringUtils.getTimeFormat(faultCheck.LANDetectionDelayTime!!)
            }
        } else {
            requireView().findViewById<View>(R.id.lanLostDelayLl).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.wifiFaultDetectIv).setImageResource(if (faultCheck.WIFIDetectionEnabled == true) switchOn else switchOff)
        if (faultCheck.WIFIDetectionEnabled == true) {
            if (cap?.WIFIDetectionDelayTime != null) {
                requireView().findViewById<View>(R.id.wifiLostDelayLl).visibility = View.VISIBLE
                val wifiLostDelayTv = requireView().findViewById<TextView>(R.id.wifiLostDelayTv)
                wifiLostDelayTv.text = if (faultCheck.WIFIDetectionDelayTime == null)
                    ""
                else
                    StringUtils.getTimeFormat(faultCheck.WIFIDetectionDelayTime!!)
            }
        } else {
            requireView().findViewById<View>(R.id.wifiLostDelayLl).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.mobileNetworkFaultDetectIv).setImageResource(if (faultCheck.cellularDetectionEnabled == true) switchOn else switchOff)
        if (faultCheck.cellularDetectionEnabled == true) {
            if (cap?.cellularDetectionDelayTime != null) {
                requireView().findViewById<View>(R.id.cellularLostDelayLl).visibility = View.VISIBLE
                val cellularLostDelayTv = requireView().findViewById<TextView>(R.id.cellularLostDelayTv)
                cellularLostDelayTv.text = if (faultCheck.cellularDetectionDelayTime == null)
                    ""
                else
                    StringUtils.getTimeFormat(faultCheck.cellularDetectionDelayTime!!)
            }
        } else {
            requireView().findViewById<View>(R.id.cellularLostDelayLl).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.simFaultDetectIv).setImageResource(if (faultCheck.SIMDetectionEnabled == true) switchOn else switchOff)
        requireView().findViewById<ImageView>(R.id.telLineBrokenDetectIv).setImageResource(if (faultCheck.telLineBrokenEnabled == true) switchOn else switchOff)
        requireView().findViewById<ImageView>(R.id.rsAbnormalDetectIv).setImageResource(if (faultCheck.RS485AbnormalEnabled == true) switchOn else switchOff)
        requireView().findViewById<ImageView>(R.id.iv_main_power_lost).setImageResource(if (faultCheck.mainPowerDetectionEnabled == true) switchOn else switchOff)
        // The AC time text is refreshed regardless of whether its row is visible, and a null value
        // clears it.
        requireView().findViewById<TextView>(R.id.acPowerFailureDetectTimeTv).text = if (faultCheck.ACcheckTime == null)
            ""
        else
            StringUtils.getTimeFormat(faultCheck.ACcheckTime!!)
        // Depends on the visibility that showFaultCheckCap set. Only when the main power switch is
        // shown does the AC check time row follow that switch; otherwise the row keeps the
        // visibility showFaultCheckCap gave it.
        if (requireView().findViewById<View>(R.id.main_power_lost).visibility == View.VISIBLE) {
            if (faultCheck.mainPowerDetectionEnabled == true) {
                requireView().findViewById<View>(R.id.acPowerFailureDetectTimeLl).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.alarm_valume_lable).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.acPowerFailureDetectTimeLl).visibility = View.GONE
                requireView().findViewById<View>(R.id.alarm_valume_lable).visibility = View.GONE
            }
        }
    }

    /**
     * The three parameters are the selected positions in the picker's columns, not time units;
     * timePickerBuilder turns them into values. Because the conversion branches on maxValue, it
     * must run against the same builder and range that showTimePicker set up.
     */
    override fun onOptionsSelect(hours: Int, minutes: Int, seconds: Int, v: View?) {
        // Convert the selected picker columns into a duration in seconds
        val timeDuration: Int
        // Example with maxValue 7200: column values 1, 2 and 3 give 1*3600 + 2*60 + 3 = 3723
        // seconds. With maxValue 600 there are only two columns, and values 2 and 5 give 2*60 + 5
        // = 125 seconds.
        if (maxValue > 3600) {
            val hourDuration = timePickerBuilder!!.getFirstOptionValue(hours) * 3600
            val mintueDuration = timePickerBuilder!!.getSecondOptionValue(hours, minutes) * 60 + hourDuration
            timeDuration = timePickerBuilder!!.getThirdOptionValue(hours, minutes, seconds) + mintueDuration
        } else {
            val mintueDuration = timePickerBuilder!!.getFirstOptionValue(hours) * 60
            timeDuration = timePickerBuilder!!.getSecondOptionValue(hours, minutes) + mintueDuration
        }
        // An out-of-range choice only shows a toast naming the bound and returns, so neither the
        // row text nor the device value changes.
        if (timeDuration > maxValue) {
            val toast = getString(R.string.max_time_range_format, StringUtils.getTimeFormat(maxValue))
            showToast(toast)
            return
        }
        // Both bounds are inclusive, so a value equal to minValue or maxValue passes.
        if (timeDuration < minValue) {
            val toast = getString(R.string.min_time_range_format, StringUtils.getTimeFormat(minValue))
            showToast(toast)
            return
        }
        // The row text is updated before the save is sent, so it shows the new time while the
        // request is still in flight.
        selectedTimeView?.text = StringUtils.getTimeFormat(timeDuration)
        // The new FaultCheck carries only the one delay that was edited, chosen below by which
        // TextView opened the picker.
        val reqFaultCheck = SystemFaultCheckInfo.FaultCheck()

        // Compares view references. findViewById on the fragment's view returns the same TextView
        // that showTimePicker stored, so the branch for the tapped row is the one that matches.
        if (selectedTimeView == view?.findViewById<View>(R.id.acPowerFailureDetectTimeTv)) {
            reqFaultCheck.ACcheckTime = timeDuration
        } else if (selectedTimeView == view?.findViewById<View>(R.id.lanLostDelayTv)) {
            reqFaultCheck.LANDetectionDelayTime = timeDuration
        } else if (selectedTimeView == view?.findViewById<View>(R.id.wifiLostDelayTv)) {
            reqFaultCheck.WIFIDetectionDelayTime = timeDuration
        } else if (selectedTimeView == view?.findViewById<View>(R.id.cellularLostDelayTv)) {
            reqFaultCheck.cellularDetectionDelayTime = timeDuration
        } else if (selectedTimeView == view?.findViewById<View>(R.id.ipcLostDelayTv)) {
            reqFaultCheck.ipcDetectDelayTime = timeDuration
        } else if (selectedTimeView == view?.findViewById<View>(R.id.batteryLostDelayTv)) {
            reqFaultCheck.batteryLostDelayTime = timeDuration
        } else if (selectedTimeView == view?.findViewById<View>(R.id.batteryLowDelayTv)) {
            reqFaultCheck.batteryLowDelayTime = timeDuration
        }
        // A null presenter, before the first load, means nothing is sent.
        presenter?.saveFaultCheck(reqFaultCheck)
    }

    /**
     * Opens the delay picker for one row. A dialog is built only when none is cached or a
     * different row is tapped, and that build records the range, current value and target view for
     * onOptionsSelect and picks the column layout from maxSeconds. Tapping the same row again
     * reuses the dialog and updates only currentTime, so its range and initial selection stay as
     * first set.
     */
    fun showTimePicker(minSeconds: Int, maxSeconds: Int, view: TextView, currentSeconds: Int, title: String) {
        if (selectedTimeView != view) {
            timePickerDialog = null
        }
        if (timePickerDialog == null) {
            maxValue = maxSeconds
            minValue = minSeconds
            currentTime = currentSeconds
            selectedTimeView = view
            // The same 3600-second threshold as in onOptionsSelect picks hour/minute/second columns over
            // minute/second. If they differ, the selected values would be read into the wrong
            // units.
            if (maxSeconds > 3600) {
                if (timePickerDialog == null) {
                    timePickerBuilder = AlarmTimePickerBuilder().apply {
                        this.setContext(context)
                        this.setHourMinuteSecondRange(maxValue)
                        this.setCyclic(false)
                        // The fragment itself receives the selection, which arrives in
                        // onOptionsSelect.
                        mOptionsPickerBuilder?.optionsSelectListener = this@FaultDetectFragment
                        mOptionsPickerBuilder?.textContentTitle = title
                    }
                    timePickerDialog = timePickerBuilder?.build()
                }

                // Split the current value in seconds into hours, minutes and seconds
                if (currentTime != -1) {
                    val currentHour = currentTime / 3600
                    val currentTemp = currentTime - currentHour * 3600
                    val currentMinute = currentTemp / 60
                    val currentSecond = currentTemp - currentMinute * 60
                    timePickerBuilder?.setSelectedHourMinuteSecond(currentHour, currentMinute, currentSecond)
                } else {
                    // With no known value (-1), a fixed default selection is used.
                    timePickerBuilder?.setSelectedHourMinuteSecond(0, 1, 1)
                }
            } else {
                if (timePickerDialog == null) {
                    timePickerBuilder = AlarmTimePickerBuilder().apply {
                        this.setContext(context)
                        this.setMinuteSecondRange(maxValue)
                        this.setCyclic(false)
                        mOptionsPickerBuilder?.optionsSelectListener = this@FaultDetectFragment
                        mOptionsPickerBuilder?.textContentTitle = title
                    }
                    timePickerDialog = timePickerBuilder?.build()
                }

                if (currentTime != -1) {
                    // Example: 125 seconds gives 2 minutes and 5 seconds.
                    val currentMinute = currentTime / 60
                    val currentSecond = currentTime - currentMinute * 60
                    timePickerBuilder!!.setSelectedMinuteSecond(currentMinute, currentSecond)
                } else {
                    timePickerBuilder!!.setSelectedMinuteSecond(0, 1)
                }
            }
        } else {
            currentTime = currentSeconds
        }
        // Reached in both branches, whether the dialog was just built or reused.
        timePickerDialog?.show()
    }

    /**
     * Switch taps save at once, each with a request that flips only the tapped switch. Delay-row
     * taps open the picker with that row's capability range and current value.
     */
    override fun onClick(v: View?) {
        val reqFaultCheck = SystemFaultCheckInfo.FaultCheck()
        val currentFaultCheck = presenter?.faultCheck

        when (v!!.id) {
            // Toggle rule: true becomes false, false becomes true, and null becomes false, as does
            // a missing FaultCheck. For example, a loaded systemfaultDetectEnabled of false sends
            // true.
            R.id.systemFaultDetectIv -> reqFaultCheck.systemfaultDetectEnabled = if (currentFaultCheck == null) false else currentFaultCheck.systemfaultDetectEnabled == false

            R.id.ipcDisconnectDetectIv -> reqFaultCheck.ipcDetectEnabled = if (currentFaultCheck == null) false else currentFaultCheck.ipcDetectEnabled == false

            R.id.deviceBatteryDetectIv -> reqFaultCheck.batteryDetectionEnabled = if (currentFaultCheck == null) false else currentFaultCheck.batteryDetectionEnabled == false

            R.id.deviceBatteryLostIv -> reqFaultCheck.batteryLostDetectionEnabled = if (currentFaultCheck == null) false else currentFaultCheck.batteryLostDetectionEnabled == false

            R.id.deviceBatteryLowIv -> reqFaultCheck.batteryLowDetectionEnabled = if (currentFaultCheck == null) false else currentFaultCheck.batteryLowDetectionEnabled == false

            R.id.wiredNetworkFaultDetectIv -> reqFaultCheck.LANDetectionEnabled = if (currentFaultCheck == null) false else currentFaultCheck.LANDetectionEnabled == false

            R.id.wifiFaultDetectIv -> reqFaultCheck.WIFIDetectionEnabled = if (currentFaultCheck == null) false else currentFaultCheck.WIFIDetectionEnabled == false

            R.id.mobileNetworkFaultDetectIv -> reqFaultCheck.cellularDetectionEnabled = if (currentFaultCheck == null) false else currentFaultCheck.cellularDetectionEnabled == false

            R.id.simFaultDetectIv -> reqFaultCheck.SIMDetectionEnabled = if (currentFaultCheck == null) false else currentFaultCheck.SIMDetectionEnabled == false

            R.id.telLineBrokenDetectIv -> reqFaultCheck.telLineBrokenEnabled = if (currentFaultCheck == null) false else currentFaultCheck.telLineBrokenEnabled == false

            R.id.rsAbnormalDetectIv -> reqFaultCheck.RS485AbnormalEnabled = if (currentFaultCheck == null) false else currentFaultCheck.RS485AbnormalEnabled == false

            R.id.iv_main_power_lost -> reqFaultCheck.mainPowerDetectionEnabled = if (currentFaultCheck == null) false else currentFaultCheck.mainPowerDetectionEnabled == false
        }

        // Delay rows open the picker and do not save here, because the save happens later in onOptionsSelect.
        // Every other id, including the switches handled above, falls through to the save.
        when (v.id) {
            R.id.acPowerFailureDetectTimeLl -> {
                // Without a capability range, the picker falls back to 0 to 30 seconds, which
                // gives the two-column minute/second layout. A missing current value is passed as
                // -1.
                val minSeconds = presenter?.faultCheckCap?.ACcheckTime?.min ?: 0
                val maxSeconds = presenter?.faultCheckCap?.ACcheckTime?.max ?: 30
                val model = requireView().findViewById<TextView>(R.id.acPowerFailureDetectTimeTv)
                val current = if (currentFaultCheck == null) -1 else currentFaultCheck.ACcheckTime ?: -1
                showTimePicker(minSeconds, maxSeconds, model, current, getString(R.string.ax2_report_delay_time))
            }

            R.id.batteryLostDelayLl -> {
                val minSeconds = presenter?.faultCheckCap?.batteryLostDelayTime?.min ?: 0
                val maxSeconds = presenter?.faultCheckCap?.batteryLostDelayTime?.max ?: 30
                val model = requireView().findViewById<TextView>(R.id.batteryLostDelayTv)
                val current = if (currentFaultCheck == null) -1 else currentFaultCheck.batteryLostDelayTime ?: -1
                showTimePicker(minSeconds, maxSeconds, model, current, getString(R.string.ax2_report_delay_time))
            }

            R.id.batteryLowDelayLl -> {
                val minSeconds = presenter?.faultCheckCap?.batteryLowDelayTime?.min ?: 0
                val maxSeconds = presenter?.faultCheckCap?.batteryLowDelayTime?.max ?: 30
                val model = requireView().findViewById<TextView>(R.id.batteryLowDelayTv)
                val current = if (currentFaultCheck == null) -1 else currentFaultCheck.batteryLowDelayTime ?: -1
                showTimePicker(minSeconds, maxSeconds, model, current, getString(R.string.ax2_report_delay_time))
            }

            R.id.lanLostDelayLl -> {
                val minSeconds = presenter?.faultCheckCap?.LANDetectionDelayTime?.min ?: 0
                val maxSeconds = presenter?.faultCheckCap?.LANDetectionDelayTime?.max ?: 30
                val model = requireView().findViewById<TextView>(R.id.lanLostDelayTv)
                val current = if (currentFaultCheck == null) -1 else currentFaultCheck.LANDetectionDelayTime ?: -1
                showTimePicker(minSeconds, maxSeconds, model, current, getString(R.string.ax2_report_delay_time))
            }

            R.id.wifiLostDelayLl -> {
                val minSeconds = presenter?.faultCheckCap?.WIFIDetectionDelayTime?.min ?: 0
                val maxSeconds = presenter?.faultCheckCap?.WIFIDetectionDelayTime?.max ?: 30
                val model = requireView().findViewById<TextView>(R.id.wifiLostDelayTv)
                val current = if (currentFaultCheck == null) -1 else currentFaultCheck.WIFIDetectionDelayTime ?: -1
                showTimePicker(minSeconds, maxSeconds, model, current, getString(R.string.ax2_report_delay_time))
            }

            R.id.cellularLostDelayLl -> {
                val minSeconds = presenter?.faultCheckCap?.cellularDetectionDelayTime?.min ?: 0
                val maxSeconds = presenter?.faultCheckCap?.cellularDetectionDelayTime?.max ?: 30
                val model = requireView().findViewById<TextView>(R.id.cellularLostDelayTv)
                val current = if (currentFaultCheck == null) -1 else currentFaultCheck.cellularDetectionDelayTime ?: -1
                showTimePicker(minSeconds, maxSeconds, model, current, getString(R.string.ax2_report_delay_time))
            }

            R.id.ipcLostDelayLl -> {
                val minSeconds = presenter?.faultCheckCap?.ipcDetectDelayTime?.min ?: 0
                val maxSeconds = presenter?.faultCheckCap?.ipcDetectDelayTime?.max ?: 30
                val model = requireView().findViewById<TextView>(R.id.ipcLostDelayTv)
                val current = if (currentFaultCheck == null) -1 else currentFaultCheck.ipcDetectDelayTime ?: -1
                showTimePicker(minSeconds, maxSeconds, model, current, getString(R.string.ax2_report_delay_time))
            }

            else -> presenter?.saveFaultCheck(reqFaultCheck)
        }
    }
}
