/*
 * Edits which events trigger a phone-call notification: it reads the current call settings
 * (callInfo) and the device's call capabilities (callCap) when the fragment is constructed, then
 * builds a page of toggle rows on top of them. onViewCreated wires every row to onClick, hides
 * rows the capabilities lack, and then runs refreshCallViews and refreshAlarmTamperViews to copy
 * the current values into the checkboxes and labels. Each click flips a checkbox and writes the
 * new value back into callInfo, or into AppSession for the master switch and the event interval.
 * Picker dialogs for call count and interval are built on first use and reused, and the custom
 * push time page reports back through onActivityResult with request code 12.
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
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import com.hikvision.hikconnect.axiom2.widget.GroupLayout
import unnamed.AppSession
import unnamed.CallTimesItemClickListener
import unnamed.IsapiDataCache
import unnamed.R
import unnamed.TimeIntervalItemClickListener

/**
 * 系统设置-通信-消息推送-电话通知-告警通知
 */
class PhoneNoticeFragment : BaseFragment(), View.OnClickListener {

    /**
     * Read once in init; when AppSession has no phoneAdvanced this stays null, every write below
     * goes through ?., and clicks then change only the checkboxes.
     */
    @JvmField var callInfo : MessageSendPhoneAdvancedInfo.Call ?= null
    /**
     * Capabilities decide which rows exist; a null callCap makes every `== true` and `!= null`
     * check fail, so nearly every optional row is hidden.
     */
    @JvmField var callCap : MessageSendPhoneAdvancedCap.CallCap ? = null
    //拨打次数dialog
    @JvmField var callTimesDialog: ActionSheetListDialog<ActionSheetListDialog.ItemInfo>? = null
    /**
     * Filled only when callTimesDialog is first built; because the dialog is cached, this list is
     * never rebuilt or cleared afterwards.
     */
    @JvmField val callTimesItems = ArrayList<ActionSheetListDialog.ItemInfo>()
    //告警事件时间间隔 dialog
    @JvmField var timeIntervalDialog: ActionSheetListDialog<ActionSheetListDialog.ItemInfo>? = null
    /**
     * Filled once, like callTimesItems, from the interval options at the moment the dialog is
     * first built.
     */
    @JvmField val timeIntervalItems = ArrayList<ActionSheetListDialog.ItemInfo>()
    //判断数据是否修改 flag
    @JvmField var userChanged = false

    /**
     * Runs at construction, before any view exists, so both fields are snapshots; a later change
     * to AppSession.phoneAdvanced or the cache is not seen by this fragment.
     */
    init {
        callInfo = AppSession.getInstance().phoneAdvanced?.call
        callCap = (IsapiDataCache.dataMap[MessageSendPhoneAdvancedCap::class.java.name] as MessageSendPhoneAdvancedCap?)?.phoneAdvancedCap?.callCap
    }

    //刷新电话通知视图
    fun refreshCallViews() {
        // The master switch is read from AppSession.phone, not from callInfo; a null phone counts
        // as off and hides the whole content.
        if (AppSession.getInstance().phone?.callEnabled == true)
            {
                requireView().findViewById<ScrollView>(R.id.contentSv).visibility = View.VISIBLE
                // An absent call count leaves the label empty instead of showing "null".
                requireView().findViewById<TextView>(R.id.callTimesTv).text = callInfo?.numbersOfCalls?.toString() ?: ""
                // The interval comes from AppSession, not from callInfo, and gets a unit suffix,
                // e.g. 5 becomes "5min"; onEventIntervalSelected writes the same field and label.
                requireView().findViewById<TextView>(R.id.zoneAlarmEventTimeIntervalFilterTv).text = AppSession.getInstance().zoneAlarmEventTimeInterval.toString() + "min"
                requireView().findViewById<CheckBox>(R.id.exDevTamperEventCb).isChecked = callInfo?.exDevTamperEventEnabled == true
                requireView().findViewById<CheckBox>(R.id.hostTamperEventCb).isChecked = callInfo?.hostTamperEventEnabled == true
                requireView().findViewById<CheckBox>(R.id.emergencyEventCb).isChecked = callInfo?.emergencyEventEnabled == true
                requireView().findViewById<CheckBox>(R.id.medicalEventCb).isChecked = callInfo?.medicalEventEnabled == true
                requireView().findViewById<CheckBox>(R.id.gasEventCb).isChecked = callInfo?.gasEventEnabled == true
                requireView().findViewById<CheckBox>(R.id.fireEventCb).isChecked = callInfo?.fireEventEnabled == true
                requireView().findViewById<CheckBox>(R.id.operateEventCb).isChecked = callInfo?.operateEventEnabled == true
                // This checkbox follows hostStatusEventEnabled, while systemStatusCb below follows
                // the separate systemStatusEnabled field.
                requireView().findViewById<CheckBox>(R.id.systemStatusEventCb).isChecked = callInfo?.hostStatusEventEnabled == true
                requireView().findViewById<CheckBox>(R.id.panelPowerStatusCb).isChecked = callInfo?.panelPowerStatusEnabled == true
                requireView().findViewById<CheckBox>(R.id.panelCommunicateStatusCb).isChecked = callInfo?.panelCommunicateStatusEnabled == true
                requireView().findViewById<CheckBox>(R.id.detectorStatusEventCb).isChecked = callInfo?.detectorStatusEventEnabled == true
                requireView().findViewById<CheckBox>(R.id.intelligentAlarmCb).isChecked = callInfo?.intelligentAlarmEnable == true
                requireView().findViewById<CheckBox>(R.id.exDevStatusEventCb).isChecked = callInfo?.exDevStatusEventEnabled == true
                requireView().findViewById<CheckBox>(R.id.lifeSecurityCb).isChecked = callInfo?.lifeSecurityEnabled == true
                requireView().findViewById<CheckBox>(R.id.systemStatusCb).isChecked = callInfo?.systemStatusEnabled == true
                // Shows only whether the time filter is on; onActivityResult repeats this exact
                // expression after the push time page returns.
                requireView().findViewById<TextView>(R.id.customPushTimeTv).setText(if(callInfo?.timeFilterEnabled == true) R.string.enabled else R.string.not_enable)

            } else {
            // When switched off, only the container is hidden; the checkbox states are left as
            // they were last set.
            requireView().findViewById<ScrollView>(R.id.contentSv).visibility = View.GONE
        }
    }

    // 刷新告警和篡改视图
    fun refreshAlarmTamperViews() {
        // 防区告警通知是否支持
        var zoneAlarmEventAble = callCap?.zoneAlarmTamperEnabled?.let {
            // Support is taken from zoneAlarmTamperEnabled when the device reports it, otherwise
            // from alarmTamperEnabled; e.g. zone=false, alarm=true gives false, and zone=null,
            // alarm=true gives true.
            callCap?.zoneAlarmTamperEnabled == true
        } ?: run {
            callCap?.alarmTamperEnabled == true
        }

        // 告警和篡改是否开启
        val enable = callInfo?.zoneAlarmTamperEnabled ?: run {
            // Same fallback for the current value: zoneAlarmTamperEnabled wins when non-null,
            // otherwise alarmTamperEnabled, with null read as false.
            callInfo?.alarmTamperEnabled == true
        }

        // Both checkboxes get the same value, so whichever of the two rows is visible shows the
        // current state.
        requireView().findViewById<CheckBox>(R.id.alarmTamperCb).isChecked = enable
        requireView().findViewById<CheckBox>(R.id.alarmTamperNewCb).isChecked = enable

        // The interval group needs support, the setting on, an interval config, and the zone
        // capability itself true; e.g. zone cap null, alarm cap true, enabled, config present
        // still gives GONE, because the fallback path never shows it.
        requireView().findViewById<GroupLayout>(R.id.zoneAlarmEventGl).visibility =
            if (zoneAlarmEventAble && enable) {
                if (callCap?.zoneAlarmEventTimeIntervalFilterCfg != null) {
                    if (callCap?.zoneAlarmTamperEnabled == true) View.VISIBLE else View.GONE
                } else {
                    View.GONE
                }
            } else {
                View.GONE
            }

        // This reads the visibility assigned just above, so it must stay after that assignment;
        // the new row appears only when supported and the interval group is hidden.
        requireView().findViewById<LinearLayout>(R.id.alarmTamperNewLl).visibility =
            if (requireView().findViewById<GroupLayout>(R.id.zoneAlarmEventGl).visibility == View.VISIBLE) {
                View.GONE
            } else {
                if (zoneAlarmEventAble) View.VISIBLE else View.GONE
            }

    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 12 must match the request code passed to startActivityForResult in the customPushTimeGl
        // branch; cancelled or other results leave the label unchanged.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            requireView().findViewById<TextView>(R.id.customPushTimeTv).setText(if(callInfo?.timeFilterEnabled == true) R.string.enabled else R.string.not_enable)
        }
    }

    override fun onClick(v: View?) {
        // Set before the dispatch, so clicks on ids with no branch below also mark the page as
        // changed.
        userChanged = true
        when(v?.id) {
            R.id.noticeEnableOutIv -> {//电话通知出布尔框
                // Writes the master switch into AppSession and redraws the content; the
                // alarm/tamper rows are not refreshed here.
                AppSession.getInstance().phone?.callEnabled = true
                refreshCallViews()
            }

            R.id.noticeEnableIv -> {//电话通知出布尔框
                // Turning the switch off only hides the content; callInfo values stay as they are.
                AppSession.getInstance().phone?.callEnabled = false
                refreshCallViews()
            }

            R.id.alarmTamperLl -> {//告警和篡改布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.alarmTamperCb)
                checkBox.isChecked = !checkBox.isChecked
                // The new value goes to zoneAlarmTamperEnabled when it is present or when
                // alarmTamperEnabled is null; otherwise alarmTamperEnabled is updated. The checkbox is flipped first and
                // then copied into callInfo, so the view is the source of the new value.
                if (callInfo?.alarmTamperEnabled == null || callInfo?.zoneAlarmTamperEnabled != null) {
                    // Example: alarm=true, zone=null writes alarmTamperEnabled; alarm=null,
                    // zone=null creates zoneAlarmTamperEnabled; zone=false writes zone whatever
                    // alarm holds.
                    callInfo?.zoneAlarmTamperEnabled = checkBox.isChecked
                } else {
                    callInfo?.alarmTamperEnabled = checkBox.isChecked
                }
                refreshAlarmTamperViews()
            }

            R.id.alarmTamperNewLl -> {//告警和篡改布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.alarmTamperNewCb)
                checkBox.isChecked = !checkBox.isChecked
                // Same field choice as the alarmTamperLl branch, so both rows edit one value, and
                // refreshAlarmTamperViews then copies it into both checkboxes.
                if (callInfo?.alarmTamperEnabled == null || callInfo?.zoneAlarmTamperEnabled != null) {
                    callInfo?.zoneAlarmTamperEnabled = checkBox.isChecked
                } else {
                    callInfo?.alarmTamperEnabled = checkBox.isChecked
                }
                refreshAlarmTamperViews()
            }

            R.id.callTimesLl -> {//拨打次数
                // Built lazily once; the range is inclusive, e.g. min 1 and max 3 give items "1",
                // "2", "3", each with the same text as label and value. The row is visible only
                // when numbersOfCalls is non-null, but min and max are still asserted here.
                if (callTimesDialog == null) {
                    for (num in callCap!!.numbersOfCalls!!.min!!..callCap!!.numbersOfCalls!!.max!!) {
                        callTimesItems.add(ActionSheetListDialog.ItemInfo(num.toString(),num.toString()))
                    }
                    // The listener is given this fragment; context!! requires the fragment to be
                    // attached when the row is tapped.
                    callTimesDialog = ActionSheetListDialog(context!!, callTimesItems, CallTimesItemClickListener(this))
                }
                callTimesDialog?.show()
            }

            R.id.zoneAlarmEventTimeIntervalFilterLl -> {//告警事件时间间隔过滤
                if (timeIntervalDialog == null) {
                    // Each option becomes label "<n>min" with value "<n>", e.g. 10 gives "10min"
                    // and "10"; with no interval config the list stays empty but the dialog is
                    // still built.
                    callCap?.zoneAlarmEventTimeIntervalFilterCfg?.opt?.forEach {
                        timeIntervalItems.add(ActionSheetListDialog.ItemInfo(it.toString() + "min",it.toString()))
                    }
                    timeIntervalDialog = ActionSheetListDialog(context!!, timeIntervalItems, TimeIntervalItemClickListener(this))
                }
                timeIntervalDialog?.show()
            }

            R.id.exDevTamperEventLl -> {//扩展模块篡改事件布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.exDevTamperEventCb)
                // Each toggle row follows this pattern: flip the checkbox, then copy its new state
                // into the matching callInfo field, so the view holds the value that gets stored.
                checkBox.isChecked = !checkBox.isChecked
                callInfo?.exDevTamperEventEnabled = checkBox.isChecked
            }

            R.id.hostTamperEventLl -> {//主机板篡改事件布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.hostTamperEventCb)
                checkBox.isChecked = !checkBox.isChecked
                callInfo?.hostTamperEventEnabled = checkBox.isChecked
            }

            R.id.emergencyEventLl -> {//紧急事件布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.emergencyEventCb)
                checkBox.isChecked = !checkBox.isChecked
                callInfo?.emergencyEventEnabled = checkBox.isChecked
            }

            R.id.medicalEventLl -> {//医疗事件布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.medicalEventCb)
                checkBox.isChecked = !checkBox.isChecked
                callInfo?.medicalEventEnabled = checkBox.isChecked
            }

            R.id.gasEventLl -> {//气体事件布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.gasEventCb)
                checkBox.isChecked = !checkBox.isChecked
                callInfo?.gasEventEnabled = checkBox.isChecked
            }

            R.id.fireEventLl -> {//火警事件布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.fireEventCb)
                checkBox.isChecked = !checkBox.isChecked
                callInfo?.fireEventEnabled = checkBox.isChecked
            }

            R.id.operateEventLl -> {//操作事件布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.operateEventCb)
                checkBox.isChecked = !checkBox.isChecked
                callInfo?.operateEventEnabled = checkBox.isChecked
            }

            R.id.systemStatusEventLl -> {//系统状态布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.systemStatusEventCb)
                checkBox.isChecked = !checkBox.isChecked
                // The "system status event" row writes hostStatusEventEnabled, matching the
                // mapping used in refreshCallViews.
                callInfo?.hostStatusEventEnabled = checkBox.isChecked
            }

            R.id.detectorStatusEventLl -> {//防区状态事件布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.detectorStatusEventCb)
                checkBox.isChecked = !checkBox.isChecked
                callInfo?.detectorStatusEventEnabled = checkBox.isChecked
            }

            R.id.intelligentAlarmLl -> { // 智能告警状态

                val checkBox = requireView().findViewById<CheckBox>(R.id.intelligentAlarmCb)
                checkBox.isChecked = !checkBox.isChecked
                // The field here is intelligentAlarmEnable, without the trailing "d" used by the
                // other fields.
                callInfo?.intelligentAlarmEnable = checkBox.isChecked
            }

            R.id.exDevStatusEventLl -> {//扩展模块状态事件布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.exDevStatusEventCb)
                checkBox.isChecked = !checkBox.isChecked
                callInfo?.exDevStatusEventEnabled = checkBox.isChecked
            }

            R.id.lifeSecurityLl -> {//生命安全布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.lifeSecurityCb)
                checkBox.isChecked = !checkBox.isChecked
                callInfo?.lifeSecurityEnabled = checkBox.isChecked
            }

            R.id.systemStatusLl -> {//系统状态布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.systemStatusCb)
                checkBox.isChecked = !checkBox.isChecked
                callInfo?.systemStatusEnabled = checkBox.isChecked
            }

            R.id.customPushTimeGl -> {//自定义推送时间
                val intent = Intent(this.activity, PushTimeSettingActivity::class.java)
                // The extra value 2 is passed unchanged to PushTimeSettingActivity; its meaning is
                // defined there.
                intent.putExtra("intent_from_type", 2)
                // The result comes back to onActivityResult, which checks for this same request
                // code 12.
                startActivityForResult(intent, 12)
            }

            R.id.panelPowerStatusLl -> {//主机电源状态布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.panelPowerStatusCb)
                checkBox.isChecked = !checkBox.isChecked
                // This row is visible whenever the capability field is non-null, even when it is
                // false.
                callInfo?.panelPowerStatusEnabled = checkBox.isChecked
            }

            R.id.panelCommunicateStatusLl -> {//主机通信状态布尔框
                val checkBox = requireView().findViewById<CheckBox>(R.id.panelCommunicateStatusCb)
                checkBox.isChecked = !checkBox.isChecked
                callInfo?.panelCommunicateStatusEnabled = checkBox.isChecked
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_phone_notice_axiom2_component, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //点击
        requireView().findViewById<ImageView>(R.id.noticeEnableOutIv).setOnClickListener(this)
        // Every row uses this fragment as its listener and onClick dispatches on the view id, so a
        // new row needs both a line here and a branch there.
        requireView().findViewById<ImageView>(R.id.noticeEnableIv).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.alarmTamperLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.alarmTamperNewLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.exDevTamperEventLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.callTimesLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.zoneAlarmEventTimeIntervalFilterLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.hostTamperEventLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.emergencyEventLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.medicalEventLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.gasEventLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.fireEventLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.operateEventLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.systemStatusEventLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.detectorStatusEventLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.intelligentAlarmLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.exDevStatusEventLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lifeSecurityLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.systemStatusLl).setOnClickListener(this)
        requireView().findViewById<GroupLayout>(R.id.customPushTimeGl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.panelCommunicateStatusLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.panelPowerStatusLl).setOnClickListener(this)

        //显示
        requireView().findViewById<LinearLayout>(R.id.callTimesLl).visibility = if(callCap?.numbersOfCalls != null) View.VISIBLE else View.GONE
        // The label becomes zone_alarm when the same support value computed in
        // refreshAlarmTamperViews is true; otherwise the layout's own text is kept.
        if ((callCap?.zoneAlarmTamperEnabled == null)) {
            if (callCap?.alarmTamperEnabled == true) {
                requireView().findViewById<TextView>(R.id.alarmTamperNewTv).setText(R.string.zone_alarm)
                requireView().findViewById<TextView>(R.id.alarmTamperTv).setText(R.string.zone_alarm)
            }
        } else {
            if (callCap?.zoneAlarmTamperEnabled == true) {
                requireView().findViewById<TextView>(R.id.alarmTamperNewTv).setText(R.string.zone_alarm)
                requireView().findViewById<TextView>(R.id.alarmTamperTv).setText(R.string.zone_alarm)
            }
        }


        // Rows from here through systemStatusLl are shown only when their capability flag is
        // exactly true; a missing or false flag hides them.
        requireView().findViewById<LinearLayout>(R.id.exDevTamperEventLl).visibility = if(callCap?.exDevTamperEventEnabled == true) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.hostTamperEventLl).visibility = if(callCap?.hostTamperEventEnabled == true) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.emergencyEventLl).visibility = if(callCap?.emergencyEventEnabled == true) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.medicalEventLl).visibility = if(callCap?.medicalEventEnabled == true) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.gasEventLl).visibility = if(callCap?.gasEventEnabled == true) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.fireEventLl).visibility = if(callCap?.fireEventEnabled == true) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.operateEventLl).visibility = if(callCap?.operateEventEnabled == true) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.systemStatusEventLl).visibility = if(callCap?.hostStatusEventEnabled == true) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.detectorStatusEventLl).visibility = if(callCap?.detectorStatusEventEnabled == true) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.intelligentAlarmLl).visibility = if(callCap?.intelligentAlarmEnable == true) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.exDevStatusEventLl).visibility = if(callCap?.exDevStatusEventEnabled == true) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.lifeSecurityLl).visibility = if(callCap?.lifeSecurityEnabled == true) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.systemStatusLl).visibility = if(callCap?.systemStatusEnabled == true) View.VISIBLE else View.GONE
        // The push time row depends on a week plan config being present, not on a boolean flag.
        requireView().findViewById<GroupLayout>(R.id.customPushTimeGl).visibility = if(callCap?.weekPlanCfg != null) View.VISIBLE else View.GONE

        // These two rows test for != null rather than == true, so a device reporting false still
        // shows them.
        requireView().findViewById<LinearLayout>(R.id.panelPowerStatusLl).visibility = if(callCap?.panelPowerStatusEnabled != null) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.panelCommunicateStatusLl).visibility = if(callCap?.panelCommunicateStatusEnabled != null) View.VISIBLE else View.GONE


        //刷新视图
        refreshCallViews()
        // Both refreshes run after listeners and capability visibility are set; refreshCallViews
        // may still hide the whole content when the master switch is off.
        refreshAlarmTamperViews()


    }

    /**
     * Static entry point that takes the fragment explicitly, so callers outside the fragment can
     * apply a chosen interval.
     */
    companion object {
        /**
         * An alarm event interval (minutes) picked from a plain list of minutes (PhoneNoticeIntervalListener):
         * stored for the phone slot and shown as "<n>min", as the list of this page does.
         */
        @JvmStatic
        fun onEventIntervalSelected(fragment: PhoneNoticeFragment, minutes: Int) {
            // Stored in AppSession, the same field refreshCallViews reads for this label.
            AppSession.getInstance().zoneAlarmEventTimeInterval = minutes
            // view?. means a call after the view is destroyed still stores the minutes but skips
            // the label; e.g. 15 shows as "15min".
            fragment.view?.findViewById<TextView>(R.id.zoneAlarmEventTimeIntervalFilterTv)?.text = minutes.toString() + "min"
        }
    }
}
