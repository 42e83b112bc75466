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
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.StringRes2
import unnamed.IsapiDataCache

/**
 * Screen for choosing which alarm and status events are pushed to the phone. Rows are shown or
 * hidden by messageCap, and their state is read from and written to message.
 */
class MessageAlertFragment : BaseFragment(), View.OnClickListener {

    var message: MessageSendPhoneAdvancedInfo.Message? = null
    var messageCap: MessageSendPhoneAdvancedCap.MessageCap? = null
    var subsystemList: ArrayList<Int>? = null
    // Text view that shows the subsystems picked in the selector opened last
    var pendingTextView: TextView? = null
    var isClicked = false

    /**
     * Both fields are read once, when the fragment is constructed and before any view exists.
     * Later replacements of the session's phoneAdvanced or of the cached cap are not picked up.
     */
    init {
        message = AppSession.current().phoneAdvanced?.message

        this.messageCap =
            (IsapiDataCache.cache[MessageSendPhoneAdvancedCap::class.java.name] as MessageSendPhoneAdvancedCap?)?.phoneAdvancedCap?.messageCap
    }

    /**
     * Joins the formatted names with ", " and then drops the trailing separator. For [1, 2] the
     * result is "<name 1>, <name 2>". A null or empty list gives "".
     */
    fun formatSubsystems(list: List<Int>?): String {
        val builder = StringBuilder()
        list?.forEach {
            builder.append(
                getString(
                    StringRes2.subsystem_name_format,
                    it
                )
            ).append(", ")
        }
        return if (builder.isNotEmpty()) {
            // Removes the final ", " (two characters) left by the loop.
            builder.substring(0, builder.length - 2)
        } else {
            ""
        }
    }

    /**
     * Needs the view to exist, because every lookup uses !!. It is only called from onViewCreated
     * and click handlers.
     */
    fun refreshMessageViews() {
        // A null messageEnabled counts as off, so the content stays hidden.
        if (AppSession.current().phoneInfo.messageEnabled == true) {
            getView()?.findViewById<ScrollView>(IdRes.contentSv)!!.visibility = View.VISIBLE
            // Devices without the zone flag report the older alarm tamper flag
            var new = if(message?.zoneAlarmTamperEnabled == null){
                (message?.alarmTamperEnabled == true)
            }else{
                (message?.zoneAlarmTamperEnabled == true)
            }
            // The tamper row reflects whichever flag the device reports. zoneAlarmTamperEnabled
            // wins when present, and alarmTamperEnabled is used only when it is null.
            getView()?.findViewById<CheckBox>(IdRes.alarmTamperNewCb)!!.isChecked = new
            getView()?.findViewById<CheckBox>(IdRes.exDevTamperEventCb)!!.isChecked =
                message?.exDevTamperEventEnabled == true
            getView()?.findViewById<CheckBox>(IdRes.hostTamperEventCb)!!.isChecked =
                message?.hostTamperEventEnabled == true
            getView()?.findViewById<CheckBox>(IdRes.emergencyEventCb)!!.isChecked =
                message?.emergencyEventEnabled == true
            getView()?.findViewById<CheckBox>(IdRes.medicalEventCb)!!.isChecked =
                message?.medicalEventEnabled == true
            getView()?.findViewById<CheckBox>(IdRes.gasEventCb)!!.isChecked =
                message?.gasEventEnabled == true
            getView()?.findViewById<CheckBox>(IdRes.fireEventCb)!!.isChecked =
                message?.fireEventEnabled == true
            getView()?.findViewById<CheckBox>(IdRes.operateEventCb)!!.isChecked =
                message?.operateEventEnabled == true
            getView()?.findViewById<CheckBox>(IdRes.systemStatusEventCb)!!.isChecked =
                message?.hostStatusEventEnabled == true
            getView()?.findViewById<CheckBox>(IdRes.panelPowerStatusCb)!!.isChecked =
                message?.panelPowerStatusEnabled == true
            getView()?.findViewById<CheckBox>(IdRes.panelCommunicateStatusCb)!!.isChecked =
               message?.panelCommunicateStatusEnabled == true
            getView()?.findViewById<CheckBox>(IdRes.detectorStatusEventCb)!!.isChecked =
                message?.detectorStatusEventEnabled == true
            getView()?.findViewById<CheckBox>(IdRes.intelligentAlarmCb)!!.isChecked =
                message?.intelligentAlarmEnable == true
            getView()?.findViewById<CheckBox>(IdRes.exDevStatusEventCb)!!.isChecked =
                message?.exDevStatusEventEnabled == true
            getView()?.findViewById<CheckBox>(IdRes.lifeSecurityCb)!!.isChecked =
                message?.lifeSecurityEnabled == true
            getView()?.findViewById<CheckBox>(IdRes.systemStatusCb)!!.isChecked =
                message?.systemStatusEnabled == true
            getView()?.findViewById<TextView>(IdRes.armAuthTv)!!.text = formatSubsystems(message?.arm)
            getView()?.findViewById<TextView>(IdRes.disarmAuthTv)!!.text =
                formatSubsystems(message?.disarm)
            getView()?.findViewById<TextView>(IdRes.clearArmAuthTv)!!.text =
                formatSubsystems(message?.clearAlarm)
            getView()?.findViewById<TextView>(IdRes.customPushTimeTv)!!.setText(if (message?.timeFilterEnabled == true) {
                StringRes2.enabled
            } else {
                StringRes2.not_enable
            })
        } else {
            getView()?.findViewById<ScrollView>(IdRes.contentSv)!!.visibility = View.GONE
        }
    }

    /**
     * The mode tells the selector which list it edits: 1 is arm, 2 is disarm, 3 is clearAlarm.
     */
    fun openSubsystemSelector(mode: Int, list: List<Int>?) {
        // No copy is made. subsystemList is the same list object the caller passed. The result
        // handler clears and refills it in place, so the selection lands in that list (message's
        // arm, disarm or clearAlarm).
        subsystemList = list as ArrayList<Int>?
        val intent = Intent(context, SelectSubsystemActivity::class.java)
        intent.putIntegerArrayListExtra(
            "com.hikvision.hikconnect.EXTRA_SUBSYS_LIST", subsystemList
        )
        intent.putExtra("com.hikvision.hikconnectEXTRA_PAGE_MODE", mode)
        // Request code 11 must match the subsystem branch in onActivityResult.
        startActivityForResult(intent, 11)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On a cancelled or failed result, the lists and labels stay as they were.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Subsystem selection
            11 -> {
                // If the result has no data or no array, the list is still cleared. It ends up
                // empty and its label shows "".
                val intArr = data?.getIntArrayExtra("com.hikvision.hikconnect.EXTRA_SUBSYS_LIST")
                subsystemList?.clear()
                intArr?.let { subsystemList?.addAll(it.toMutableList()) }
                // Writes to the label chosen by the click that opened the selector.
                // pendingTextView is assigned right after launch, and the result only arrives
                // later, so it is already set by then.
                pendingTextView?.text = formatSubsystems(subsystemList)
            }
            // Push time setting
            12 -> {
                // This branch reads nothing from the returned intent. It only re-renders the label
                // from message.timeFilterEnabled.
                getView()?.findViewById<TextView>(IdRes.customPushTimeTv)!!.setText(if (message?.timeFilterEnabled == true) {
                    StringRes2.enabled
                } else {
                    StringRes2.not_enable
                })
            }
        }
    }

    override fun onClick(v: View?) {
        // Set on every click, including ids that no branch below handles.
        isClicked = true
        when (v?.id) {
            IdRes.alarmTamperNewLl -> {
                // The checkbox is flipped first and is then the source of truth copied into
                // message. A message that is null leaves only the checkbox changed.
                getView()?.findViewById<CheckBox>(IdRes.alarmTamperNewCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.alarmTamperNewCb)!!.isChecked
                // The write target matches the displayed flag. zoneAlarmTamperEnabled is written
                // when present or when alarmTamperEnabled is null, and alarmTamperEnabled is
                // written otherwise.
                if(message?.zoneAlarmTamperEnabled != null || message?.alarmTamperEnabled == null){
                    message?.zoneAlarmTamperEnabled =
                        getView()?.findViewById<CheckBox>(IdRes.alarmTamperNewCb)!!.isChecked
                }else{
                    message?.alarmTamperEnabled =
                        getView()?.findViewById<CheckBox>(IdRes.alarmTamperNewCb)!!.isChecked
                }
            }
            IdRes.hostTamperEventLl -> {
                getView()?.findViewById<CheckBox>(IdRes.hostTamperEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.hostTamperEventCb)!!.isChecked
                message?.hostTamperEventEnabled =
                    getView()?.findViewById<CheckBox>(IdRes.hostTamperEventCb)!!.isChecked
            }
            IdRes.exDevTamperEventLl -> {
                getView()?.findViewById<CheckBox>(IdRes.exDevTamperEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.exDevTamperEventCb)!!.isChecked
                message?.exDevTamperEventEnabled =
                    getView()?.findViewById<CheckBox>(IdRes.exDevTamperEventCb)!!.isChecked
            }
            IdRes.emergencyEventLl -> {
                getView()?.findViewById<CheckBox>(IdRes.emergencyEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.emergencyEventCb)!!.isChecked
                message?.emergencyEventEnabled =
                    getView()?.findViewById<CheckBox>(IdRes.emergencyEventCb)!!.isChecked
            }
            IdRes.medicalEventLl -> {
                getView()?.findViewById<CheckBox>(IdRes.medicalEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.medicalEventCb)!!.isChecked
                message?.medicalEventEnabled =
                    getView()?.findViewById<CheckBox>(IdRes.medicalEventCb)!!.isChecked
            }
            IdRes.gasEventLl -> {
                getView()?.findViewById<CheckBox>(IdRes.gasEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.gasEventCb)!!.isChecked
                message?.gasEventEnabled =
                    getView()?.findViewById<CheckBox>(IdRes.gasEventCb)!!.isChecked
            }
            IdRes.fireEventLl -> {
                getView()?.findViewById<CheckBox>(IdRes.fireEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.fireEventCb)!!.isChecked
                message?.fireEventEnabled =
                    getView()?.findViewById<CheckBox>(IdRes.fireEventCb)!!.isChecked
            }
            IdRes.operateEventLl -> {
                getView()?.findViewById<CheckBox>(IdRes.operateEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.operateEventCb)!!.isChecked
                message?.operateEventEnabled =
                    getView()?.findViewById<CheckBox>(IdRes.operateEventCb)!!.isChecked
            }
            IdRes.systemStatusEventLl -> {
                getView()?.findViewById<CheckBox>(IdRes.systemStatusEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.systemStatusEventCb)!!.isChecked
                message?.hostStatusEventEnabled =
                    getView()?.findViewById<CheckBox>(IdRes.systemStatusEventCb)!!.isChecked
            }
            IdRes.panelPowerStatusLl -> {
                getView()?.findViewById<CheckBox>(IdRes.panelPowerStatusCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.panelPowerStatusCb)!!.isChecked
                message?.panelPowerStatusEnabled =
                    getView()?.findViewById<CheckBox>(IdRes.panelPowerStatusCb)!!.isChecked
            }
            IdRes.panelCommunicateStatusLl -> {
                getView()?.findViewById<CheckBox>(IdRes.panelCommunicateStatusCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.panelCommunicateStatusCb)!!.isChecked
                message?.panelCommunicateStatusEnabled =
                    getView()?.findViewById<CheckBox>(IdRes.panelCommunicateStatusCb)!!.isChecked
            }
            IdRes.detectorStatusEventLl -> {
                getView()?.findViewById<CheckBox>(IdRes.detectorStatusEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.detectorStatusEventCb)!!.isChecked
                message?.detectorStatusEventEnabled =
                    getView()?.findViewById<CheckBox>(IdRes.detectorStatusEventCb)!!.isChecked
            }
            IdRes.intelligentAlarmLl -> {
                getView()?.findViewById<CheckBox>(IdRes.intelligentAlarmCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.intelligentAlarmCb)!!.isChecked
                message?.intelligentAlarmEnable =
                    getView()?.findViewById<CheckBox>(IdRes.intelligentAlarmCb)!!.isChecked
            }
            IdRes.exDevStatusEventLl -> {
                getView()?.findViewById<CheckBox>(IdRes.exDevStatusEventCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.exDevStatusEventCb)!!.isChecked
                message?.exDevStatusEventEnabled =
                    getView()?.findViewById<CheckBox>(IdRes.exDevStatusEventCb)!!.isChecked
            }

            IdRes.lifeSecurityLl -> {
                getView()?.findViewById<CheckBox>(IdRes.lifeSecurityCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.lifeSecurityCb)!!.isChecked
                message?.lifeSecurityEnabled =
                    getView()?.findViewById<CheckBox>(IdRes.lifeSecurityCb)!!.isChecked
            }
            IdRes.systemStatusLl -> {
                getView()?.findViewById<CheckBox>(IdRes.systemStatusCb)!!.isChecked = !getView()?.findViewById<CheckBox>(IdRes.systemStatusCb)!!.isChecked
                message?.systemStatusEnabled =
                    getView()?.findViewById<CheckBox>(IdRes.systemStatusCb)!!.isChecked
            }

            IdRes.armAuthLl -> {
                openSubsystemSelector(
                    1, message?.run { arm ?: ArrayList<Int>().also { arm = it } }
                )
                // The selector is started first and the target label recorded after it. This is
                // fine because the result is delivered asynchronously.
                pendingTextView = getView()?.findViewById(IdRes.armAuthTv)
            }
            IdRes.disarmAuthLl -> {
                openSubsystemSelector(
                    2, message?.run { disarm ?: ArrayList<Int>().also { disarm = it } }
                )
                pendingTextView = getView()?.findViewById(IdRes.disarmAuthTv)
            }
            IdRes.clearArmAuthLl -> {
                openSubsystemSelector(
                    3, message?.run { clearAlarm ?: ArrayList<Int>().also { clearAlarm = it } }
                )
                pendingTextView = getView()?.findViewById(IdRes.clearArmAuthTv)
            }

            IdRes.customPushTimeGl -> {
                val intent = Intent(activity, PushTimeSettingActivity::class.java)
                intent.putExtra("intent_from_type", 3)
                // Request code 12 matches the push-time branch in onActivityResult.
                startActivityForResult(intent, 12)
            }

            // This icon turns messaging off and the other one turns it on. Both re-render, which
            // hides or shows the whole content area.
            IdRes.messageEnableIv -> {
                AppSession.current().phoneInfo?.messageEnabled = false
                refreshMessageViews()
            }
            IdRes.messageEnableOutIv -> {
                AppSession.current().phoneInfo?.messageEnabled = true
                refreshMessageViews()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            LayoutRes.fragment_message_alert_axiom2_component, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()?.findViewById<LinearLayout>(IdRes.alarmTamperNewLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.hostTamperEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.emergencyEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.exDevTamperEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.medicalEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.gasEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.fireEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.operateEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.systemStatusEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.detectorStatusEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.intelligentAlarmLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.exDevStatusEventLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.armAuthLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.disarmAuthLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.clearArmAuthLl)!!.setOnClickListener(this)
        getView()?.findViewById<ImageView>(IdRes.messageEnableIv)!!.setOnClickListener(this)
        getView()?.findViewById<ImageView>(IdRes.messageEnableOutIv)!!.setOnClickListener(this)

        getView()?.findViewById<LinearLayout>(IdRes.lifeSecurityLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.systemStatusLl)!!.setOnClickListener(this)
        getView()?.findViewById<GroupLayout>(IdRes.customPushTimeGl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.panelCommunicateStatusLl)!!.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(IdRes.panelPowerStatusLl)!!.setOnClickListener(this)


        // Same fallback as when rendering: the zone capability decides if present, otherwise the
        // older tamper capability does.
        var new = if(messageCap?.zoneAlarmTamperEnabled   == null){
            (messageCap?.alarmTamperEnabled == true)
        }else{
            (messageCap?.zoneAlarmTamperEnabled == true)
        }
        getView()?.findViewById<LinearLayout>(IdRes.alarmTamperNewLl)!!.visibility =
            if (new) View.VISIBLE else View.GONE
        // When the row is shown, its label is always replaced with the zone alarm text, whichever
        // capability enabled it.
        if(new){
            getView()?.findViewById<TextView>(IdRes.alarmTamperNewTv)!!.setText(StringRes2.zone_alarm)
        }
        // Each event row is shown only when its capability flag is true. A null or false flag
        // hides it.
        getView()?.findViewById<LinearLayout>(IdRes.exDevTamperEventLl)!!.visibility =
            if (messageCap?.exDevTamperEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(IdRes.hostTamperEventLl)!!.visibility =
            if (messageCap?.hostTamperEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(IdRes.emergencyEventLl)!!.visibility =
            if (messageCap?.emergencyEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(IdRes.medicalEventLl)!!.visibility =
            if (messageCap?.medicalEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(IdRes.gasEventLl)!!.visibility =
            if (messageCap?.gasEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(IdRes.fireEventLl)!!.visibility =
            if (messageCap?.fireEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(IdRes.operateEventLl)!!.visibility =
            if (messageCap?.operateEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(IdRes.systemStatusEventLl)!!.visibility =
            if (messageCap?.hostStatusEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(IdRes.detectorStatusEventLl)!!.visibility =
            if (messageCap?.detectorStatusEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(IdRes.intelligentAlarmLl)!!.visibility =
            if (messageCap?.intelligentAlarmEnable == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(IdRes.exDevStatusEventLl)!!.visibility =
            if (messageCap?.exDevStatusEventEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(IdRes.lifeSecurityLl)!!.visibility =
            if (messageCap?.lifeSecurityEnabled == true) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(IdRes.systemStatusLl)!!.visibility =
            if (messageCap?.systemStatusEnabled == true) View.VISIBLE else View.GONE


        // The push-time row appears only when the capability carries a week plan. Its value is not
        // inspected.
        getView()?.findViewById<GroupLayout>(IdRes.customPushTimeGl)!!.visibility = if (messageCap?.weekPlanCfg == null) View.GONE else View.VISIBLE

        // The three authority rows are gated on whether the capability entry exists, not on its
        // content.
        getView()?.findViewById<LinearLayout>(IdRes.armAuthLl)!!.visibility = if (messageCap?.arm != null) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(IdRes.disarmAuthLl)!!.visibility = if (messageCap?.disarm != null) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(IdRes.clearArmAuthLl)!!.visibility = if (messageCap?.clearAlarm != null) View.VISIBLE else View.GONE
        // The whole authority group is hidden only when all three capabilities are missing.
        // Otherwise its visibility is left as the layout sets it.
        if (messageCap?.arm == null && messageCap?.disarm == null && messageCap?.clearAlarm == null) {
            getView()?.findViewById<GroupLayout>(IdRes.authSettingGl)!!.visibility = View.GONE
        }
        // Unlike the event rows above, the panel rows are shown whenever their capability is
        // present, even if its value is false.
        getView()?.findViewById<LinearLayout>(IdRes.panelPowerStatusLl)!!.visibility = if(messageCap?.panelPowerStatusEnabled != null) View.VISIBLE else View.GONE
        getView()?.findViewById<LinearLayout>(IdRes.panelCommunicateStatusLl)!!.visibility = if(messageCap?.panelCommunicateStatusEnabled != null) View.VISIBLE else View.GONE
        // Runs after the capability-based visibility is applied. It only sets checked states and
        // texts and never changes row visibility.
        refreshMessageViews()

    }

}
