/*
 * Edits which alarm and event categories are pushed as phone messages, working on a message object
 * from the current session and a capability object from a cache, both read when the fragment is
 * constructed. onViewCreated routes every row to the one onClick handler, hides rows the
 * capability object does not support, then calls refreshMessageViews to copy the message flags
 * into the check boxes. Each tap flips a check box and writes its new state into the message
 * object, while the subsystem and push-time rows open other screens and finish their updates in
 * onActivityResult. The session's messageEnabled flag decides whether the content area shows at
 * all.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push.phone.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.hikvision.hikconnect.axiom2.base.BaseFragment
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedCap
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.PushTimeSettingActivity
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.SelectSubsystemActivity
import com.hikvision.hikconnect.axiom2.widget.GroupLayout

import unnamed.AppSession
import unnamed.IsapiDataCache
import unnamed.R

/**
 * Acts as its own click listener, so every row goes through onClick and is told apart by view id.
 */
class MessageAlertFragment : BaseFragment(), View.OnClickListener {

    /**
     * The settings being edited. When the session holds no phone advanced settings this is null,
     * every check box reads as unchecked, and taps change only the screen.
     */
    var message: MessageSendPhoneAdvancedInfo.Message? = null
    /**
     * Capability flags that decide which rows are visible. When the cache has no entry this is
     * null, which hides every capability-gated row, because each one tests for true or for
     * non-null.
     */
    var messageCap: MessageSendPhoneAdvancedCap.MessageCap? = null
    /**
     * The list handed to the subsystem selector opened last. onActivityResult rewrites this same
     * list in place, so the edit lands in whichever message list was passed in.
     */
    var subsystemList: ArrayList<Int>? = null
    // Text view that shows the subsystems picked in the selector opened last
    var pendingTextView: TextView? = null
    /**
     * Set to true by every onClick call, whatever was tapped, and never reset to false in this
     * class.
     */
    var isClicked = false

    /**
     * Runs at construction, before any view exists, so both fields reflect the session and cache
     * at that moment; this class does not read those sources again.
     */
    init {
        message = AppSession.current().phoneAdvanced?.message

        // The cache is keyed by the capability class's fully qualified name. A missing entry or
        // any null link in the chain leaves messageCap null.
        this.messageCap =
            (IsapiDataCache.cache[MessageSendPhoneAdvancedCap::class.java.name] as MessageSendPhoneAdvancedCap?)?.phoneAdvancedCap?.messageCap
    }

    /**
     * Formats each subsystem number with R.string.subsystem_name_format and joins the results with
     * ", ". For example, [1, 3] gives the formatted names for 1 and 3 separated by a single ", ",
     * because the trailing separator is cut off. Null or empty input gives "".
     */
    fun formatSubsystems(list: List<Int>?): String {
        val builder = StringBuilder()
        list?.forEach {
            builder.append(
                getString(
                    R.string.subsystem_name_format,
                    it
                )
            ).append(", ")
        }
        // Every appended item adds ", ", so a non-empty builder always ends with those two
        // characters, and dropping the last two removes only the final separator.
        return if (builder.isNotEmpty()) {
            builder.substring(0, builder.length - 2)
        } else {
            ""
        }
    }

    /**
     * Copies the current message flags into the check boxes and labels, or hides the content when
     * messages are disabled. It needs the fragment's view to exist, since every lookup is forced
     * with !!. It is called from onViewCreated and after each enable toggle.
     */
    fun refreshMessageViews() {
        // Only an explicit true shows the content; false and null both take the else branch and
        // hide it.
        if (AppSession.current().phoneInfo.messageEnabled == true) {
            getView()?.findViewById<ScrollView>(R.id.contentSv)!!.visibility = View.VISIBLE
            // Devices without the zone flag report the older alarm tamper flag
            var new = if(message?.zoneAlarmTamperEnabled == null){
                (message?.alarmTamperEnabled == true)
            }else{
                (message?.zoneAlarmTamperEnabled == true)
            }
            // Each check box is checked only when its flag is exactly true, so a null flag reads
            // as unchecked.
            getView()?.findViewById<CheckBox>(R.id.alarmTamperNewCb)!!.isChecked = new
            getView()?.findViewById<CheckBox>(R.id.exDevTamperEventCb)!!.isChecked =
                message?.exDevTamperEventEnabled == true
            getView()?.findViewById<CheckBox>(R.id.hostTamperEventCb)!!.isChecked =
                message?.hostTamperEventEnabled == true
            getView()?.findViewById<CheckBox>(R.id.emergencyEventCb)!!.isChecked =
                message?.emergencyEventEnabled == true
            getView()?.findViewById<CheckBox>(R.id.medicalEventCb)!!.isChecked =
                message?.medicalEventEnabled == true
            getView()?.findViewById<CheckBox>(R.id.gasEventCb)!!.isChecked =
                message?.gasEventEnabled == true
            getView()?.findViewById<CheckBox>(R.id.fireEventCb)!!.isChecked =
                message?.fireEventEnabled == true
            getView()?.findViewById<CheckBox>(R.id.operateEventCb)!!.isChecked =
                message?.operateEventEnabled == true
            getView()?.findViewById<CheckBox>(R.id.systemStatusEventCb)!!.isChecked =
                message?.hostStatusEventEnabled == true
            getView()?.findViewById<CheckBox>(R.id.panelPowerStatusCb)!!.isChecked =
                message?.panelPowerStatusEnabled == true
            getView()?.findViewById<CheckBox>(R.id.panelCommunicateStatusCb)!!.isChecked =
               message?.panelCommunicateStatusEnabled == true
            getView()?.findViewById<CheckBox>(R.id.detectorStatusEventCb)!!.isChecked =
                message?.detectorStatusEventEnabled == true
            getView()?.findViewById<CheckBox>(R.id.intelligentAlarmCb)!!.isChecked =
                message?.intelligentAlarmEnable == true
            getView()?.findViewById<CheckBox>(R.id.exDevStatusEventCb)!!.isChecked =
                message?.exDevStatusEventEnabled == true
            getView()?.findViewById<CheckBox>(R.id.lifeSecurityCb)!!.isChecked =
                message?.lifeSecurityEnabled == true
            getView()?.findViewById<CheckBox>(R.id.systemStatusCb)!!.isChecked =
                message?.systemStatusEnabled == true
            // Each subsystem list becomes a label, and a null list shows as an empty label.
            getView()?.findViewById<TextView>(R.id.armAuthTv)!!.text = formatSubsystems(message?.arm)
            getView()?.findViewById<TextView>(R.id.disarmAuthTv)!!.text =
                formatSubsystems(message?.disarm)
            getView()?.findViewById<TextView>(R.id.clearArmAuthTv)!!.text =
                formatSubsystems(message?.clearAlarm)
            // Only the timeFilterEnabled flag is read, to pick the label; the push-time schedule
            // itself is not shown on this screen.
            getView()?.findViewById<TextView>(R.id.customPushTimeTv)!!.setText(if (message?.timeFilterEnabled == true) {
                R.string.enabled
            } else {
                R.string.not_enable
            })
        } else {
            // No check box is reset here, because the next call with messages enabled re-reads
            // every box from the message object.
            getView()?.findViewById<ScrollView>(R.id.contentSv)!!.visibility = View.GONE
        }
    }

    /**
     * Opens the subsystem picker for one list. onClick passes mode 1 for arm, 2 for disarm and 3
     * for clearAlarm. Request code 11 sends the result to the first branch of onActivityResult.
     */
    fun openSubsystemSelector(mode: Int, list: List<Int>?) {
        // The list is kept by reference so the result can be written into it. Callers pass the
        // message's own list, first creating and storing an empty one when it was null.
        subsystemList = list as ArrayList<Int>?
        val intent = Intent(context, SelectSubsystemActivity::class.java)
        intent.putIntegerArrayListExtra(
            "com.hikvision.hikconnect.EXTRA_SUBSYS_LIST", subsystemList
        )
        intent.putExtra("com.hikvision.hikconnectEXTRA_PAGE_MODE", mode)
        // startActivityForResult returns at once, which is why onClick can set pendingTextView
        // after this call and before any result arrives.
        startActivityForResult(intent, 11)
    }

    /**
     * Handles results from the two screens this fragment opens: request code 11 for the subsystem
     * picker and 12 for the push-time settings.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result leaves the subsystem list and labels unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Subsystem selection
            11 -> {
                // The picked subsystems come back as an int array under the same key that was used
                // to send the list.
                val intArr = data?.getIntArrayExtra("com.hikvision.hikconnect.EXTRA_SUBSYS_LIST")
                // The list is cleared before the array is checked, so an OK result without the
                // extra leaves it empty. For example, list [1, 2] with result array [3] becomes
                // [3], and with no array it becomes [].
                subsystemList?.clear()
                intArr?.let { subsystemList?.addAll(it.toMutableList()) }
                // Updates the label chosen in onClick; if pendingTextView is null, only the list
                // changes.
                pendingTextView?.text = formatSubsystems(subsystemList)
            }
            // Push time setting
            12 -> {
                // Re-reads timeFilterEnabled from message to update the label; this branch writes
                // nothing into message.
                getView()?.findViewById<TextView>(R.id.customPushTimeTv)!!.setText(if (message?.timeFilterEnabled == true) {
                    R.string.enabled
                } else {
                    R.string.not_enable
                })
            }
        }
    }

    /**
     * Each check-box row flips its box and then copies the box's new state into the matching
     * message flag, so the box is the source of the written value. Row ids match flag names except
     * systemStatusEventLl, which writes hostStatusEventEnabled. When message is null, only the box
     * changes.
     */
    override fun onClick(v: View?) {
        isClicked = true
        when (v?.id) {
            R.id.alarmTamperNewLl -> {
                // Flip, then read back: the second lookup returns the already flipped state, so an
                // unchecked box becomes checked and true is written.
                getView()?.findViewById<CheckBox>(R.id.alarmTamperNewCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.alarmTamperNewCb)!!.isChecked
                // The write target matches the displayed flag. zoneAlarmTamperEnabled is written
                // when present or when alarmTamperEnabled is null, and alarmTamperEnabled is
                // written otherwise.
                if(message?.zoneAlarmTamperEnabled != null || message?.alarmTamperEnabled == null){
                    message?.zoneAlarmTamperEnabled =
                        getView()?.findViewById<CheckBox>(R.id.alarmTamperNewCb)!!.isChecked
                }else{
                    message?.alarmTamperEnabled =
                        getView()?.findViewById<CheckBox>(R.id.alarmTamperNewCb)!!.isChecked
                }
            }
            R.id.hostTamperEventLl -> {
                getView()?.findViewById<CheckBox>(R.id.hostTamperEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.hostTamperEventCb)!!.isChecked
                message?.hostTamperEventEnabled =
                    getView()?.findViewById<CheckBox>(R.id.hostTamperEventCb)!!.isChecked
            }
            R.id.exDevTamperEventLl -> {
                getView()?.findViewById<CheckBox>(R.id.exDevTamperEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.exDevTamperEventCb)!!.isChecked
                message?.exDevTamperEventEnabled =
                    getView()?.findViewById<CheckBox>(R.id.exDevTamperEventCb)!!.isChecked
            }
            R.id.emergencyEventLl -> {
                getView()?.findViewById<CheckBox>(R.id.emergencyEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.emergencyEventCb)!!.isChecked
                message?.emergencyEventEnabled =
                    getView()?.findViewById<CheckBox>(R.id.emergencyEventCb)!!.isChecked
            }
            R.id.medicalEventLl -> {
                getView()?.findViewById<CheckBox>(R.id.medicalEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.medicalEventCb)!!.isChecked
                message?.medicalEventEnabled =
                    getView()?.findViewById<CheckBox>(R.id.medicalEventCb)!!.isChecked
            }
            R.id.gasEventLl -> {
                getView()?.findViewById<CheckBox>(R.id.gasEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.gasEventCb)!!.isChecked
                message?.gasEventEnabled =
                    getView()?.findViewById<CheckBox>(R.id.gasEventCb)!!.isChecked
            }
            R.id.fireEventLl -> {
                getView()?.findViewById<CheckBox>(R.id.fireEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.fireEventCb)!!.isChecked
                message?.fireEventEnabled =
                    getView()?.findViewById<CheckBox>(R.id.fireEventCb)!!.isChecked
            }
            R.id.operateEventLl -> {
                getView()?.findViewById<CheckBox>(R.id.operateEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.operateEventCb)!!.isChecked
                message?.operateEventEnabled =
                    getView()?.findViewById<CheckBox>(R.id.operateEventCb)!!.isChecked
            }
            R.id.systemStatusEventLl -> {
                getView()?.findViewById<CheckBox>(R.id.systemStatusEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.systemStatusEventCb)!!.isChecked
                message?.hostStatusEventEnabled =
                    getView()?.findViewById<CheckBox>(R.id.systemStatusEventCb)!!.isChecked
            }
            R.id.panelPowerStatusLl -> {
                getView()?.findViewById<CheckBox>(R.id.panelPowerStatusCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.panelPowerStatusCb)!!.isChecked
                message?.panelPowerStatusEnabled =
                    getView()?.findViewById<CheckBox>(R.id.panelPowerStatusCb)!!.isChecked
            }
            R.id.panelCommunicateStatusLl -> {
                getView()?.findViewById<CheckBox>(R.id.panelCommunicateStatusCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.panelCommunicateStatusCb)!!.isChecked
                message?.panelCommunicateStatusEnabled =
                    getView()?.findViewById<CheckBox>(R.id.panelCommunicateStatusCb)!!.isChecked
            }
            R.id.detectorStatusEventLl -> {
                getView()?.findViewById<CheckBox>(R.id.detectorStatusEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.detectorStatusEventCb)!!.isChecked
                message?.detectorStatusEventEnabled =
                    getView()?.findViewById<CheckBox>(R.id.detectorStatusEventCb)!!.isChecked
            }
            R.id.intelligentAlarmLl -> {
                getView()?.findViewById<CheckBox>(R.id.intelligentAlarmCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.intelligentAlarmCb)!!.isChecked
                message?.intelligentAlarmEnable =
                    getView()?.findViewById<CheckBox>(R.id.intelligentAlarmCb)!!.isChecked
            }
            R.id.exDevStatusEventLl -> {
                getView()?.findViewById<CheckBox>(R.id.exDevStatusEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.exDevStatusEventCb)!!.isChecked
                message?.exDevStatusEventEnabled =
                    getView()?.findViewById<CheckBox>(R.id.exDevStatusEventCb)!!.isChecked
            }

            R.id.lifeSecurityLl -> {
                getView()?.findViewById<CheckBox>(R.id.lifeSecurityCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.lifeSecurityCb)!!.isChecked
                message?.lifeSecurityEnabled =
                    getView()?.findViewById<CheckBox>(R.id.lifeSecurityCb)!!.isChecked
            }
            R.id.systemStatusLl -> {
                getView()?.findViewById<CheckBox>(R.id.systemStatusCb)!!.isChecked = !getView()?.findViewById<CheckBox>(R.id.systemStatusCb)!!.isChecked
                message?.systemStatusEnabled =
                    getView()?.findViewById<CheckBox>(R.id.systemStatusCb)!!.isChecked
            }

            // run returns the existing arm list, or creates an empty list and stores it in
            // message.arm before returning it, so the picker's result has a list inside message to
            // land in. When message is null, the selector gets null and nothing is stored.
            R.id.armAuthLl -> {
                openSubsystemSelector(
                    1, message?.run { arm ?: ArrayList<Int>().also { arm = it } }
                )
                // Set after the selector is launched but before its result returns, which tells
                // onActivityResult which label to update. The disarm and clearAlarm rows follow
                // the same pattern with their own list and label.
                pendingTextView = getView()?.findViewById(R.id.armAuthTv)
            }
            R.id.disarmAuthLl -> {
                openSubsystemSelector(
                    2, message?.run { disarm ?: ArrayList<Int>().also { disarm = it } }
                )
                pendingTextView = getView()?.findViewById(R.id.disarmAuthTv)
            }
            R.id.clearArmAuthLl -> {
                openSubsystemSelector(
                    3, message?.run { clearAlarm ?: ArrayList<Int>().also { clearAlarm = it } }
                )
                pendingTextView = getView()?.findViewById(R.id.clearArmAuthTv)
            }

            // Request code 12 sends the result to the label refresh in onActivityResult.
            R.id.customPushTimeGl -> {
                val intent = Intent(activity, PushTimeSettingActivity::class.java)
                intent.putExtra("intent_from_type", 3)
                startActivityForResult(intent, 12)
            }

            // The two enable images write messageEnabled in the session's phone info and redraw.
            // This one turns messages off and hides the content; the next one turns them on and
            // shows it.
            R.id.messageEnableIv -> {
                AppSession.current().phoneInfo?.messageEnabled = false
                refreshMessageViews()
            }
            R.id.messageEnableOutIv -> {
                AppSession.current().phoneInfo?.messageEnabled = true
                refreshMessageViews()
            }
        }
    }

    /**
     * Inflates without attaching to the container; the fragment host attaches the returned view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_message_alert_axiom2_component, container, false
        )
    }

    /**
     * Runs once the view exists, which the forced lookups here and in refreshMessageViews require.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every row, both enable images and the push-time group share this fragment as listener; a
        // row left out here would never reach onClick.
        getView()?.findViewById<LinearLayout>(R.id.alarmTamperNewLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.hostTamperEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.emergencyEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.exDevTamperEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.medicalEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.gasEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.fireEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.operateEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.systemStatusEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.detectorStatusEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.intelligentAlarmLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.exDevStatusEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.armAuthLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.disarmAuthLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.clearArmAuthLl)!!.setOnClickListener(this)
        getView()?.findViewById<ImageView>(R.id.messageEnableIv)!!.setOnClickListener(this)
        getView()?.findViewById<ImageView>(R.id.messageEnableOutIv)!!.setOnClickListener(this)

        getView()?.findViewById<LinearLayout>(R.id.lifeSecurityLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.systemStatusLl)!!.setOnClickListener(this)
        getView()?.findViewById<GroupLayout>(R.id.customPushTimeGl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.panelCommunicateStatusLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.panelPowerStatusLl)!!.setOnClickListener(this)


        // The zone capability decides when it is present; otherwise alarmTamperEnabled decides.
        // For example, zone null with alarm true shows the row, while zone false hides it even
        // when alarm is true.
        var new = if(messageCap?.zoneAlarmTamperEnabled   == null){
            (messageCap?.alarmTamperEnabled == true)
        }else{
            (messageCap?.zoneAlarmTamperEnabled == true)
        }
        getView()?.findViewById<LinearLayout>(R.id.alarmTamperNewLl)!!.visibility =
            if (new) View.VISIBLE else View.GONE
        // When the row is shown, its label is always set to R.string.zone_alarm, whichever
        // capability flag enabled it.
        if(new){
            getView()?.findViewById<TextView>(R.id.alarmTamperNewTv)!!.setText(R.string.zone_alarm)
        }
        // Most rows appear only when their capability flag is exactly true, so false and null both
        // hide them.
        getView()?.findViewById<LinearLayout>(R.id.exDevTamperEventLl)!!.visibility =
            if (messageCap?.exDevTamperEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(R.id.hostTamperEventLl)!!.visibility =
            if (messageCap?.hostTamperEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(R.id.emergencyEventLl)!!.visibility =
            if (messageCap?.emergencyEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(R.id.medicalEventLl)!!.visibility =
            if (messageCap?.medicalEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(R.id.gasEventLl)!!.visibility =
            if (messageCap?.gasEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(R.id.fireEventLl)!!.visibility =
            if (messageCap?.fireEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(R.id.operateEventLl)!!.visibility =
            if (messageCap?.operateEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(R.id.systemStatusEventLl)!!.visibility =
            if (messageCap?.hostStatusEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(R.id.detectorStatusEventLl)!!.visibility =
            if (messageCap?.detectorStatusEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(R.id.intelligentAlarmLl)!!.visibility =
            if (messageCap?.intelligentAlarmEnable == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(R.id.exDevStatusEventLl)!!.visibility =
            if (messageCap?.exDevStatusEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(R.id.lifeSecurityLl)!!.visibility =
            if (messageCap?.lifeSecurityEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(R.id.systemStatusLl)!!.visibility =
            if (messageCap?.systemStatusEnabled == true) View.VISIBLE else View.GONE


        // The push-time row depends only on whether weekPlanCfg is present, not on its content.
        getView()?.findViewById<GroupLayout>(R.id.customPushTimeGl)!!.visibility = if (messageCap?.weekPlanCfg == null) View.GONE else View.VISIBLE

        // The three subsystem rows and the two panel rows below test only for non-null, so a
        // capability reported as false still shows its row.
        getView()?.findViewById<LinearLayout>(R.id.armAuthLl)!!.visibility = if (messageCap?.arm != null) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(R.id.disarmAuthLl)!!.visibility = if (messageCap?.disarm != null) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(R.id.clearArmAuthLl)!!.visibility = if (messageCap?.clearAlarm != null) View.VISIBLE else View.GONE
        // The surrounding group is hidden only when all three subsystem capabilities are missing;
        // otherwise it keeps the visibility set in the layout.
        if (messageCap?.arm == null && messageCap?.disarm == null && messageCap?.clearAlarm == null) {
            getView()?.findViewById<GroupLayout>(R.id.authSettingGl)!!.visibility = View.GONE
        }
        getView()?.findViewById<LinearLayout>(R.id.panelPowerStatusLl)!!.visibility = if(messageCap?.panelPowerStatusEnabled != null) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(R.id.panelCommunicateStatusLl)!!.visibility = if(messageCap?.panelCommunicateStatusEnabled != null) View.VISIBLE else View.GONE
        // Fills the rows from message and applies the messageEnabled state, after all visibility
        // has been set.
        refreshMessageViews()

    }

}
