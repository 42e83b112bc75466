/*
 * Shows a device's system management, time, external device and volume settings as switch rows,
 * value rows and pickers, and sends each change through OptionManagementPresenter. When the
 * fragment's view exists and it becomes visible, fetchData creates a new presenter and merges
 * several HTTP requests into one subscription handled by DataFetchCallback. The
 * OptionManagementView methods showSystemManage, showDeviceTime and showExDevice fill the rows
 * from the responses they are given. They reveal a row only when its capability field is present,
 * and keep the capability, the current values and the picker bounds that later taps read. Each tap
 * handler builds a request with only the changed field set and passes it to the presenter; dialogs
 * and pickers are built on first use and reused afterward.
 */
package com.hikvision.hikconnect.axiom2.setting.system.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.BaseFragment
import com.hikvision.hikconnect.axiom2.constant.AccessModuleTypeEnum
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.DeviceTimeInfo
import com.hikvision.hikconnect.axiom2.http.bean.ExDeviceCommonCapResp
import com.hikvision.hikconnect.axiom2.http.bean.ExDeviceCommonResp
import com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp
import com.hikvision.hikconnect.axiom2.http.bean.RebootAccessModuleDetectorReq
import com.hikvision.hikconnect.axiom2.http.bean.SystemManageCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SystemManageInfo
import com.hikvision.hikconnect.axiom2.http.bean.constant.SensitivityLevelEnum
import com.hikvision.hikconnect.axiom2.setting.model.MotionDetectorRestoreEnum
import com.hikvision.hikconnect.axiom2.setting.system.model.VoicePromptViewModel
import com.hikvision.hikconnect.axiom2.util.AlarmTimePickerBuilder
import com.hikvision.hikconnect.axiom2.util.StringUtils
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import com.hikvision.hikconnect.axiom2.widget.GroupLayout
import io.reactivex.Observable
import unnamed.AppSession
import unnamed.AutoLogoutSelectListener
import unnamed.CommonHelpers
import unnamed.DataFetchCallback
import unnamed.IsapiDataCache
import unnamed.JammingSensitivityListener
import unnamed.MotionDetectorSelectListener
import unnamed.R
import unnamed.RebootDetectorCallback

/**
 * Acts as the click listener for every switch and row registered in onViewCreated, so all taps go
 * through one onClick that dispatches on view id; it also receives the volume SeekBar events.
 */
class OptionManagementFragment : BaseFragment(), View.OnClickListener,
    OptionManagementContract.OptionManagementView, SeekBar.OnSeekBarChangeListener {

    /**
     * Replaced by a new instance on every fetchData call and null until the first one, so every
     * handler reaches it through ?. and does nothing before a fetch has started.
     */
    var presenter: OptionManagementPresenter? = null

    /**
     * Set true in onViewCreated and back to false when fetchData starts; setUserVisibleHint uses
     * it to fetch only when the view exists and no fetch has run since the view was created.
     */
    private var dataLoaded: Boolean = false

    /**
     * Latest arguments of showSystemManage. The ATP picker and the auto logout, motion detector
     * and jamming dialogs read these, while most toggles in onClick read presenter.manage instead.
     */
    private var manageCap: SystemManageCapResp.ManageCap? = null
    private var manage: SystemManageInfo.Manage? = null
    /**
     * Inflated once; onCreateView returns this same object on later calls.
     */
    private var rootView: View? = null

    /**
     * Built on the first tap of the ATP row and reused, so its default value comes from the
     * capability present at that first tap.
     */
    private var atpDelayTimePicker: OptionsPickerView<String>? = null

    /**
     * Each dialog and its item list are filled together only while the dialog is null, so items
     * are added once and are not refreshed from a later capability response.
     */
    private var motionDetectorDialog: ActionSheetListDialog<ActionSheetListDialog.ItemInfo>? = null

    val motionDetectorItems = ArrayList<ActionSheetListDialog.ItemInfo>()
    private var jammingDialog: ActionSheetListDialog<ActionSheetListDialog.ItemInfo>? = null
    val jammingItems = ArrayList<ActionSheetListDialog.ItemInfo>()

    val autoLogoutItems = ArrayList<ActionSheetListDialog.ItemInfo>()
    private var autoLogoutDialog: ActionSheetListDialog<ActionSheetListDialog.ItemInfo>? = null

    /**
     * 心跳间隔与通信丢包的取值范围
     */
    private var heartBeatIntervalMax = 0
    private var heartBeatIntervalMin = 0
    private var exCommPacketLossMax = 0
    private var exCommPacketLossMin = 0

    /**
     * Read once when the fragment object is created; an entry stored in the cache after that is
     * not seen by onViewCreated.
     */
    private val hostConfigCap = IsapiDataCache.cache[HostConfigCapResp::class.java.name]
            as HostConfigCapResp?

    // 在根视图中查找控件，根视图不存在时抛出空指针异常
    private fun <T : View> findViewById(id: Int): T = view!!.findViewById(id)

    /**
     * Inside run, view resolves to the presenter's own view property before the fragment's
     * getView(), as in the it.view calls elsewhere, so the waiting dialog and callback use the
     * presenter's view.
     */
    private fun fetchData() {
        dataLoaded = false

        // The flag defaults to false when there are no arguments; context!! throws if the fragment
        // is not attached.
        presenter = OptionManagementPresenter(context!!, this,
                arguments?.getBoolean("intent_only_support_sys_volume") ?: false)
        presenter?.run {
            view.showWaitingDialog()

            // Observable.merge subscribes to every source at once and passes items on as each
            // arrives, so the responses can reach the callback in any order.
            val observables = mutableListOf<Observable<out Any>>()

            observables.add(
                Axiom2HttpUtil.getSystemManage(deviceId))

            // 系统管理能力
            observables.add(
                Axiom2HttpUtil.getSystemManageCap(deviceId))

            // With skipExtraFetch set, only the two system management requests are made, so the
            // time and external device rows get nothing from this fetch.
            if (!skipExtraFetch) {
                // 系统时间
                observables.add(
                    Axiom2HttpUtil.getDeviceTime(deviceId))

                // 外设通用配置能力，缓存中没有时才请求
                exDeviceCommonCap = IsapiDataCache.cache[ExDeviceCommonCapResp::class.java.name]
                        as ExDeviceCommonCapResp?

                if (exDeviceCommonCap == null) {
                    // exDeviceCommonCap is stored on the presenter before this check, so a cached
                    // capability is reused and its request is skipped.
                    observables.add(
                        Axiom2HttpUtil.getExDeviceCommonCfgCap(deviceId)
                    )
                }

                observables.add(
                    Axiom2HttpUtil.getExDeviceCommonCfg(deviceId))
            }

            // The callback receives the presenter and the presenter's view.
            subscribe(Observable.merge(observables), DataFetchCallback(this, view))
        }
    }

    /**
     * 根据能力集判断各指示灯开关是否显示
     */
    private fun updateIndicatorViews(manageCap: SystemManageCapResp.ManageCap, manage: SystemManageInfo.Manage) {
        // 故障指示灯
        if (manageCap.faultIndicatorEnabled == null || manage.faultIndicatorEnabled == null) {
            // A row shows only when both the capability and the current value are non-null; the
            // tip under a switch shows only while that switch is on, e.g. faultIndicatorEnabled
            // false hides ly_fault_indicator_tip.
            findViewById<LinearLayout>(R.id.ly_fault_indicator).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_fault_indicator_tip).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ly_fault_indicator).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_fault_indicator).setImageResource(
                if (manage.faultIndicatorEnabled == true) R.drawable.autologin_on else R.drawable.autologin_off
            )
            findViewById<LinearLayout>(R.id.ly_fault_indicator_tip).visibility = if (manage.faultIndicatorEnabled == true) View.VISIBLE else View.GONE
        }

        // 布撤防指示灯
        if (manageCap.armIndicatorLightAlwaysOnEnabled == null || manage.armIndicatorLightAlwaysOnEnabled == null) {
            findViewById<LinearLayout>(R.id.ly_arm_led_indicator).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_arm_led_tip).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ly_arm_led_indicator).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_arm_led_indicator).run {
                setImageResource(if (manage.armIndicatorLightAlwaysOnEnabled == true)
                    R.drawable.autologin_on else R.drawable.autologin_off)
            }
            findViewById<LinearLayout>(R.id.ly_arm_led_tip).visibility = if (manage.armIndicatorLightAlwaysOnEnabled == true) View.VISIBLE else View.GONE
        }

        // Ezviz 指示灯
        if (manageCap.ezvizIndicatorEnabled == null || manage.ezvizIndicatorEnabled == null) {
            // This indicator has a switch row only, with no tip row.
            findViewById<LinearLayout>(R.id.ly_ezviz_indicator).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ly_ezviz_indicator).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_ezviz_indicator).setImageResource(
                if (manage.ezvizIndicatorEnabled == true) R.drawable.autologin_on else R.drawable.autologin_off
            )
        }
    }

    override fun showSystemManage(manageCap: SystemManageCapResp.ManageCap?, manage: SystemManageInfo.Manage?) {
        // Returns without touching any row or cached field when either argument is null.
        if (manageCap == null || manage == null) return

        // Kept for the dialogs and pickers opened from onClick.
        this.manageCap = manageCap
        this.manage = manage

        val turnOnImageRes = R.drawable.autologin_on
        val turnOffImageRes = R.drawable.autologin_off

        // Rows in this first group are only ever made visible here; when their capability is
        // missing they keep whatever visibility the layout or an earlier call gave them. Some
        // checks need the capability to be true, others only non-null.
        if (manageCap.wirelessSuperVision == true) {
            // 无线输出管理显示
            findViewById<LinearLayout>(R.id.wirelessOutputManagementLl).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.wirelessOutputManagementIv).setImageResource(
                    if (manage.wirelessSuperVision == true) turnOnImageRes else turnOffImageRes)
        }

        if (manageCap.zonesfaultArming == true) {
            // 故障情况下各防区强制布防显示
            findViewById<LinearLayout>(R.id.defenceAreaForceArmLl).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.defenceAreaForceArmIv)
                    .setImageResource(
                            if (manage.zonesfaultArming == true) turnOnImageRes else turnOffImageRes)

        }

        if (manageCap.systemfaultArming == true) {
            findViewById<LinearLayout>(R.id.systemStatusReportLl).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.systemStatusReportIv)
                    .setImageResource(
                            if (manage.systemfaultArming == true) turnOnImageRes else turnOffImageRes)
        }

        // Non-null is enough here, so a capability value of false still shows the row.
        if (manageCap.mandatoryArmEnabled != null) {
            findViewById<LinearLayout>(R.id.mandatoryArmEnabledLl).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mandatoryArmEnabledIv)
                    .setImageResource(
                            if (manage.mandatoryArmEnabled == true) turnOnImageRes else turnOffImageRes)
        }

        if (manageCap.wordVoiceEnabled == true) {
            findViewById<LinearLayout>(R.id.voiceTextBroadcastingLl).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.voiceTextBroadcastingIv)
                    .setImageResource(
                            if (manage.wordVoiceEnabled == true) turnOnImageRes else turnOffImageRes)
        }

        if (manageCap.systemIndicatorControl != null) {
            findViewById<LinearLayout>(R.id.panel_Led_Display_Ll).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.panel_Led_Display_Iv)
                    .setImageResource(
                            if (manage.systemIndicatorControl == true) turnOnImageRes else turnOffImageRes)
        }

        if (manageCap.tamperLinkageAlarmEnabled != null) {
            findViewById<LinearLayout>(R.id.tamperLinkageAlarmLl).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.tamperLinkageAlarmIv)
                    .setImageResource(
                            if (manage.tamperLinkageAlarmEnabled == true) turnOnImageRes else turnOffImageRes)
        }

        // The key-disable and one-key-lock rows are considered only when the Axiom2Service found
        // through ARouter reports app type 2.
        if ((ARouter.getInstance().navigation(Axiom2Service::class.java) as Axiom2Service).getAppType() == 2) {
            if (manageCap.disableHostKey == true) {
                findViewById<LinearLayout>(R.id.disableFunctionKeysLl).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.disableFunctionKeysIv).also {
                    it.setImageResource(
                            if (manage.disableHostKey == true) turnOnImageRes else turnOffImageRes)
                }
            }

            if (manageCap.oneKeyLockEnabled != null) {
                findViewById<LinearLayout>(R.id.oneKeyLockMachineLl).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.oneKeyLockMachineIv).apply {
                    setImageResource(if (manage.oneKeyLockEnabled == true) turnOnImageRes else turnOffImageRes)
                    // The tag holds the current lock value so onClick can choose between locking
                    // at once and asking first; a null value leaves the tag null, which onClick
                    // treats like false.
                    tag = manage.oneKeyLockEnabled
                }
            }
        }

        //bypass arming
        if (manageCap.faultMixedAutoArmEnabled != null) {
            // The tip is shown whenever the row is, and tv_bypass_arm_en only while the switch is
            // on.
            findViewById<LinearLayout>(R.id.ly_bypass_arm).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_bypass_arm)
                    .setImageResource(if (manage.faultMixedAutoArmEnabled == true)
                        R.drawable.autologin_on else R.drawable.autologin_off)
            findViewById<TextView>(R.id.tv_bypass_arm_tip).visibility = View.VISIBLE
            if (manage.faultMixedAutoArmEnabled == true) {
                findViewById<TextView>(R.id.tv_bypass_arm_en).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_bypass_arm_en).visibility = View.GONE
            }
        }

        // pd6662开关
        if (manageCap.UKLocalCertificationEnabled == null || manage.UKLocalCertificationEnabled == null) {
            findViewById<LinearLayout>(R.id.ly_uk_certi).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_pd6662_tip).visibility = View.GONE
        } else {
            // Switch and tip appear together whenever both fields exist, whatever the switch
            // value.
            findViewById<LinearLayout>(R.id.ly_uk_certi).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_pd6662_tip).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_pd).setImageResource(
                if (manage.UKLocalCertificationEnabled == true) R.drawable.autologin_on else R.drawable.autologin_off
            )
        }
        // atp延时
        if (manageCap.ATPFaultSendDelayTime == null ||
                manage.ATPFaultSendDelayTime == null ||
                manage.UKLocalCertificationEnabled != true) {
            // The delay row also depends on UKLocalCertificationEnabled being true, so turning
            // that switch off hides the delay row on the next call.
            findViewById<LinearLayout>(R.id.ly_atp_delay_time).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_atp_delay_tip).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ly_atp_delay_time).visibility = View.VISIBLE
            // The !! cannot throw here, because this branch is reached only with a non-null delay.
            findViewById<TextView>(R.id.tv_atp_delay_time).text =
                StringUtils.formatTime(manage.ATPFaultSendDelayTime!!)
            findViewById<LinearLayout>(R.id.ly_atp_delay_tip).visibility = View.VISIBLE
            // The tip joins two strings with a CR LF line break.
            findViewById<TextView>(R.id.tv_atp_delay_tip).text =
                "${getString(R.string.ax2_atp_delay_time_des)}\r\n${getString(R.string.ax2_pd6662_configuration)}"
        }

        // 自动登出时间
        if (manageCap.autoLogoutTime == null ||
                manage.autoLogoutTime == null) {
            findViewById<LinearLayout>(R.id.autoLogoutTimeLl).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.autoLogoutTimeLl).visibility = View.VISIBLE
            // Shows the raw number with a min suffix, e.g. 10 becomes 10min, matching the labels
            // of the auto logout dialog items.
            findViewById<TextView>(R.id.autoLogoutTimeTv).text =
                    manage.autoLogoutTime.toString().plus("min")
        }
        // 探测器报警恢复到撤防状态设置
        if (manageCap.motionDetectorRestore == null ||
                manage.motionDetectorRestore == null) {
            findViewById<LinearLayout>(R.id.ly_motion_detector).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ly_motion_detector).visibility = View.VISIBLE
            // An unknown value leaves the text as it was, since a null from fromValue skips
            // setText.
            MotionDetectorRestoreEnum.fromValue(manage.motionDetectorRestore!!)?.let {
                findViewById<TextView>(
                        R.id.tv_motion_detector_restore).setText(it.resId)
            }
        }


        // 音响布撤防提示
        if (manageCap.disArmAndClearAlarmVoicePrompt != true ||
                manage.disArmAndClearAlarmVoicePrompt == null) {
            findViewById<LinearLayout>(R.id.disarmArmBroadcastingLl).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_prompt_disarming_en).visibility = View.GONE
        } else {
            // The disarm prompt switch also needs wordVoiceEnabled true, so turning off voice text
            // broadcasting hides it and its tip.
            if (manage.wordVoiceEnabled != true) {
                findViewById<LinearLayout>(R.id.disarmArmBroadcastingLl).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_prompt_disarming_en).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.disarmArmBroadcastingLl).visibility = View.VISIBLE

                // ly_prompt_disarming_en appears only while the disarm prompt is off.
                if (manage.disArmAndClearAlarmVoicePrompt == true) {
                    findViewById<ImageView>(R.id.disarmArmBroadcastingIv).setImageResource(turnOnImageRes)
                    findViewById<LinearLayout>(R.id.ly_prompt_disarming_en).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.disarmArmBroadcastingIv).setImageResource(turnOffImageRes)
                    findViewById<LinearLayout>(R.id.ly_prompt_disarming_en).visibility = View.VISIBLE
                }
            }

        }

        // 音响提示选项
        if (manageCap.voicePromotType != null &&
                manage.wordVoiceEnabled == true &&
                manage.voicePromotType != null) {

            // armingPromot may still be null inside this branch, which hides only its own row and
            // tip; the armed, disarmed and alarm rows show regardless, with a null value drawn as
            // off.
            if (manage.voicePromotType?.armingPromot != null) {
                findViewById<LinearLayout>(R.id.ly_arming_promot).visibility = View.VISIBLE

                if (manage.voicePromotType?.armingPromot == true) {
                    findViewById<ImageView>(R.id.iv_arming_promot).setImageResource(turnOnImageRes)
                    findViewById<LinearLayout>(R.id.ly_prompt_arming_en).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_arming_promot).setImageResource(turnOffImageRes)
                    findViewById<LinearLayout>(R.id.ly_prompt_arming_en).visibility = View.VISIBLE
                }
            } else {
                findViewById<LinearLayout>(R.id.ly_arming_promot).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_prompt_arming_en).visibility = View.GONE
            }

            findViewById<LinearLayout>(R.id.ly_armed_promot).visibility = View.VISIBLE

            // Unlike the arming tip, the armed tip shows while its switch is on.
            if (manage.voicePromotType?.armedPromot == true) {
                findViewById<ImageView>(R.id.iv_armed_promot).setImageResource(turnOnImageRes)
                findViewById<LinearLayout>(R.id.ly_prompt_armed_en).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_armed_promot).setImageResource(turnOffImageRes)
                findViewById<LinearLayout>(R.id.ly_prompt_armed_en).visibility = View.GONE
            }

            findViewById<LinearLayout>(R.id.ly_disarmed_promot).visibility = View.VISIBLE

            if (manage.voicePromotType?.disarmedPromot == true) {
                findViewById<ImageView>(R.id.iv_disarmed_promot).setImageResource(turnOnImageRes)
            } else {
                findViewById<ImageView>(R.id.iv_disarmed_promot).setImageResource(turnOffImageRes)
            }

            findViewById<LinearLayout>(R.id.ly_alarm_promot).visibility = View.VISIBLE

            if (manage.voicePromotType?.alarmPromot == true) {
                findViewById<ImageView>(R.id.iv_alarm_promot).setImageResource(turnOnImageRes)
            } else {
                findViewById<ImageView>(R.id.iv_alarm_promot).setImageResource(turnOffImageRes)
            }

            // The volume label and slider are shown only in this branch.
            findViewById<TextView>(R.id.alarm_valume_lable).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.alarm_volume_rl).visibility = View.VISIBLE
        } else {
            // This branch also hides ly_prompt_disarming_en, which the block above may have just
            // shown; because it runs later, the disarm tip stays visible only when the voice
            // prompt types are present too.
            findViewById<LinearLayout>(R.id.ly_arming_promot).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_prompt_arming_en).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_armed_promot).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_disarmed_promot).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_alarm_promot).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_prompt_disarming_en).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_prompt_armed_en).visibility = View.GONE
            findViewById<TextView>(R.id.alarm_valume_lable).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.alarm_volume_rl).visibility = View.GONE
        }

        // 指示灯的显示逻辑
        if (manageCap.systemIndicatorControl != null) {
            // 支持总开关而且总开关已开
            if (manage.systemIndicatorControl == true) {
                // With a master switch capability, the indicator rows follow their own fields only
                // while the master switch is on; without that capability they follow their own
                // fields alone.
                updateIndicatorViews(manageCap, manage)
            } else {
                // Master switch off hides every indicator row and tip, whatever their own values.
                findViewById<LinearLayout>(R.id.ly_fault_indicator).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_fault_indicator_tip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_arm_led_indicator).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_arm_led_tip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_ezviz_indicator).visibility = View.GONE
            }
        } else {
            updateIndicatorViews(manageCap, manage)
        }

        // 干扰检测选项
        if (manageCap.jammingSensitivity != null && manage.jammingSensitivity != null) {
            findViewById<LinearLayout>(R.id.ly_jamming_detection).visibility = View.VISIBLE

            // An unknown sensitivity string leaves the text unchanged.
            val sensitivityLevel = SensitivityLevelEnum.getType(manage.jammingSensitivity)
            sensitivityLevel?.let {
                findViewById<TextView>(R.id.tv_jamming).setText(it.resId)
            }
            // The tip shows only for the strings low and close; any other value hides it.
            findViewById<LinearLayout>(R.id.ly_jamming_detection_tip).visibility =
                    when (manage.jammingSensitivity) {
                        "low", "close" -> View.VISIBLE
                        else -> View.GONE
                    }
        } else {
            findViewById<LinearLayout>(R.id.ly_jamming_detection).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_jamming_detection_tip).visibility = View.GONE

        }

        //eco模式
        if (manageCap.energySavingMode == null) {
            // Only the capability is checked; a null current value draws the switch as off.
            findViewById<LinearLayout>(R.id.ly_eco).visibility = View.GONE
            findViewById<TextView>(R.id.tv_eco_tip).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ly_eco).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_eco_mod).setImageResource(
                if (manage.energySavingMode == true) R.drawable.autologin_on else R.drawable.autologin_off
            )
            findViewById<TextView>(R.id.tv_eco_tip).visibility = View.VISIBLE

        }
    }

    override fun showDeviceTime(deviceTime: DeviceTimeInfo) {
        // The ?: also branch runs only when the time is null, because the let block ends in an
        // assignment and yields Unit; so each row shows exactly when its value is present.
        deviceTime.deviceTime?.permeterDelayTime?.let {
            findViewById<LinearLayout>(R.id.aroundAlarmLaterTimeLl).visibility = View.VISIBLE
            findViewById<TextView>(R.id.aroundAlarmLaterTimeTv).text =
                StringUtils.formatTime(it)
        } ?: also {
            findViewById<LinearLayout>(R.id.aroundAlarmLaterTimeLl).visibility = View.GONE
        }

        deviceTime.deviceTime?.sounderTime?.let {
            findViewById<LinearLayout>(R.id.alarmTimeLl).visibility = View.VISIBLE
            findViewById<TextView>(R.id.alarmTimeTv).text = StringUtils.formatTime(it)
        } ?: also {
            findViewById<LinearLayout>(R.id.alarmTimeLl).visibility = View.GONE
        }
    }

    /**
     * Writes through StringUtils.formatTime into the same text view that showDeviceTime fills from
     * permeterDelayTime.
     */
    override fun showOption(option: Int) {
        findViewById<TextView>(R.id.aroundAlarmLaterTimeTv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.aroundAlarmLaterTimeTv).text = StringUtils.formatTime(option)
    }

    /**
     * optionIndex is formatted as a time, the same way showDeviceTime formats sounderTime into
     * this text view.
     */
    override fun showOptionIndex(optionIndex: Int) {
        findViewById<TextView>(R.id.alarmTimeTv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.alarmTimeTv).text = StringUtils.formatTime(optionIndex)
    }

    /**
     * onProgressChanged passes null for sysVolumeMax, which keeps the current maximum. Setting
     * progress to a new value fires onProgressChanged, which calls back here with the same number;
     * that second assignment changes nothing, so the exchange stops.
     */
    override fun showOptionValue(sysVolume: Int, sysVolumeMax: Int?) {
        findViewById<TextView>(R.id.alarm_valume_value).text = sysVolume.toString()
        findViewById<SeekBar>(R.id.sound_seeker).progress = sysVolume
        sysVolumeMax?.let {
            findViewById<SeekBar>(R.id.sound_seeker).max = it
        }
    }


    /**
     * Results come back through onActivityResult, which handles request codes 1001 and 1002.
     */
    override fun startIntentForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun showExDevice(exDeviceCap: ExDeviceCommonCapResp.ExDeviceCap?, exDevice: ExDeviceCommonResp.ExDevice?) {
        // Each group shows only when its capability exists. Missing min or max bounds become 0,
        // and the current value is kept in the text view's tag as an Int for the pickers in
        // onClick.
        if (exDeviceCap == null || exDevice == null) return
        exDeviceCap.heartBeatInterval?.let {
            findViewById<GroupLayout>(R.id.heartBeatIntervalGl).visibility = View.VISIBLE
            heartBeatIntervalMax = exDeviceCap.heartBeatInterval?.max ?: 0
            heartBeatIntervalMin = exDeviceCap.heartBeatInterval?.min ?: 0
            exDevice.heartBeatInterval?.toInt()?.let {
                findViewById<TextView>(R.id.heartBeatIntervalTv).text = StringUtils.formatTime(it)
                findViewById<TextView>(R.id.heartBeatIntervalTv).tag = it
            }
        }

        exDeviceCap.exCommPacketLoss?.let {
            findViewById<GroupLayout>(R.id.exCommPacketLossGl).visibility = View.VISIBLE
            exCommPacketLossMax = exDeviceCap.exCommPacketLoss?.max ?: 0
            exCommPacketLossMin = exDeviceCap.exCommPacketLoss?.min ?: 0
            exDevice.exCommPacketLoss?.toInt()?.let {
                // Packet loss is shown as a count through ax2_numcount, not as a time.
                findViewById<TextView>(R.id.exCommPacketLossTv).text = getString(R.string.ax2_numcount, it)
                findViewById<TextView>(R.id.exCommPacketLossTv).tag = it
            }
        }
    }

    override fun onClick(v: View?) {
        // v!! throws if called with null. Most switch handlers send a new SystemManageInfo with
        // only the tapped field set to the opposite of the presenter's current value; the switch
        // image itself is not changed here.
        when (v!!.id) {
            // Inside presenter?.run, manage is the presenter's manage, not this fragment's field.
            // The == false test sends true only when the current value is exactly false, so a null
            // current value sends false.
            R.id.wirelessOutputManagementIv -> presenter?.run {
                updateManage(SystemManageInfo().also {
                    CommonHelpers.createManage(it)?.wirelessSuperVision = manage?.wirelessSuperVision == false
                })
            }
            R.id.defenceAreaForceArmIv -> presenter?.run {
                updateManage(SystemManageInfo().also {
                    CommonHelpers.createManage(it)?.zonesfaultArming = manage?.zonesfaultArming == false
                })
            }
            R.id.systemStatusReportIv -> presenter?.run {
                updateManage(SystemManageInfo().also {
                    CommonHelpers.createManage(it)?.systemfaultArming = manage?.systemfaultArming == false
                })
            }
            R.id.mandatoryArmEnabledIv -> presenter?.updateManage(SystemManageInfo().also { manageInfo ->
                CommonHelpers.createManage(manageInfo)?.mandatoryArmEnabled = (presenter?.manage?.mandatoryArmEnabled == false)
            })
            R.id.voiceTextBroadcastingIv -> {
                presenter?.updateManage(SystemManageInfo().also { manageInfo ->
                    CommonHelpers.createManage(manageInfo)?.wordVoiceEnabled = (presenter?.manage?.wordVoiceEnabled == false)
                    //音响开关
                })
                // This is the value just requested, the opposite of the current one. The
                // ViewModel is scoped to the activity, so other fragments in the same activity see
                // this value.
                val wordVoiceEnabled = presenter?.manage?.wordVoiceEnabled?.not()
                wordVoiceEnabled?.let {
                    // The ViewModel comes from the activity, and its LiveData is created on first
                    // use if still null.
                    val promptViewModel = ViewModelProvider(requireActivity()).get(VoicePromptViewModel::class.java)
                    if (promptViewModel.promptEnabled == null) {
                        promptViewModel.promptEnabled = MutableLiveData()
                    }
                    promptViewModel.promptEnabled!!.setValue(it)
                }
            }
            R.id.panel_Led_Display_Iv -> presenter?.run {
                updateManage(SystemManageInfo().also {
                    CommonHelpers.createManage(it)?.systemIndicatorControl = manage?.systemIndicatorControl == false
                })
            }
            R.id.disarmArmBroadcastingIv -> {
                //音响布撤防
                presenter?.updateManage(SystemManageInfo().also { manageInfo ->
                    CommonHelpers.createManage(manageInfo)?.disArmAndClearAlarmVoicePrompt = (presenter?.manage?.disArmAndClearAlarmVoicePrompt == false)
                })
            }
            R.id.aroundAlarmLaterTimeLl -> {
                // The presenter gets 1 from the aroundAlarmLaterTime row and 2 from the alarmTime
                // row.
                presenter?.requestAlarmTime(1)
            }
            R.id.alarmTimeLl -> {
                presenter?.requestAlarmTime(2)
            }
            R.id.exCommPacketLossLl -> {
                // The tag set by showExDevice gives the current value, or 0 when it was never set.
                val currentSelect = findViewById<TextView>(R.id.exCommPacketLossTv).tag as Int? ?: 0

                val packets = ArrayList<Int>()
                // Lists every value from min to max inclusive, e.g. min 1 and max 5 give [1, 2, 3,
                // 4, 5] and a current 3 selects index 2; a current value outside the range gives
                // index -1, and max below min gives an empty list.
                for (i in exCommPacketLossMin..exCommPacketLossMax) {
                    packets.add(i)
                }
                val timeOptions1 = packets.indexOf(currentSelect)

                val pickerOptions = PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS)
                pickerOptions.context = activity
                // The selected index maps back to a value through the same packets list.
                pickerOptions.optionsSelectListener = OnOptionsSelectListener { options1: Int, option2: Int, options3: Int, v: View? ->
                    onExCommPacketLossSelected(packets, options1, option2, options3, v)
                }
                pickerOptions.textContentTitle = getString(R.string.ax2_ExDevice_exCommPacketLoss)
                // The picker has a single column, and that column wraps around.
                pickerOptions.cyclic1 = true
                pickerOptions.cyclic2 = false
                pickerOptions.cyclic3 = false
                pickerOptions.textContentCancel = getString(R.string.hc_public_cancel)
                pickerOptions.textContentConfirm = getString(R.string.hc_public_ok)
                val pvOptions = OptionsPickerView<Int>(pickerOptions)

                pvOptions.setTitleText(getString(R.string.ax2_ExDevice_exCommPacketLoss))
                pvOptions.setPicker(packets, null, null)
                pvOptions.setSelectOptions(timeOptions1)
                pvOptions.show()
            }
            R.id.heartBeatIntervalLl -> {
                // Falls back to 0 when showExDevice stored no value.
                val timeInput = findViewById<TextView>(R.id.heartBeatIntervalTv).tag as Int? ?: 0
                val builder = AlarmTimePickerBuilder()
                builder.setContext(context)
                builder.setMaxValue(heartBeatIntervalMax)
                builder.setCyclic(false)
                builder.setTimePickerListener(timePickerListener)

                // Below one hour the picker has minute and second columns, otherwise hour, minute
                // and second; e.g. 125 becomes 2 min 5 s, and with a larger max 3725 becomes 1 h 2
                // min 5 s. timePickerListener reads the columns back using the same threshold.
                if (heartBeatIntervalMax < 60 * 60) {
                    val minute = timeInput / 60
                    builder.setTime(minute, timeInput - minute * 60)
                } else {
                    val hour = timeInput / 3600
                    val rest = timeInput - hour * 3600
                    val minute = rest / 60
                    builder.setTime(hour, minute, rest - minute * 60)
                }

                val picker = builder.build()
                picker.setTitleText(getString(R.string.ax2_ExDevice_heartBeatInterval))
                picker.show()
            }
            R.id.disableFunctionKeysIv ->
                presenter?.updateManage(SystemManageInfo().also { manageInfo ->
                    CommonHelpers.createManage(manageInfo)?.disableHostKey = (presenter?.manage?.disableHostKey == false)
                })
            R.id.tamperLinkageAlarmIv ->
                presenter?.updateManage(SystemManageInfo().also { manageInfo ->
                    CommonHelpers.createManage(manageInfo)?.tamperLinkageAlarmEnabled = (presenter?.manage?.tamperLinkageAlarmEnabled == false)
                })
            R.id.oneKeyLockMachineIv ->
                if (findViewById<ImageView>(R.id.oneKeyLockMachineIv).tag == true) {
                    presenter?.confirmOneKeyLock()
                } else {
                    AlertDialog.Builder(context)
                            .setTitle(R.string.dialog_one_key_lock_title)
                            .setMessage(R.string.dialog_one_key_lock_message)
                            .setPositiveButton(
                                    R.string.hc_public_ok) { _: DialogInterface, _: Int ->
                                presenter?.confirmOneKeyLock()
                            }
                            .setNegativeButton(
                                    R.string.hc_public_cancel) { _: DialogInterface, _: Int ->

                            }
                            .show()
                }
            // Uses != true, so here a null current value sends true, unlike the == false handlers
            // above.
            R.id.iv_bypass_arm -> presenter?.updateManage(SystemManageInfo().also { manageInfo ->
                CommonHelpers.createManage(manageInfo)?.faultMixedAutoArmEnabled = presenter?.manage?.faultMixedAutoArmEnabled != true
            })
            // Changing this switch also decides, on the next showSystemManage, whether the ATP
            // delay row is shown.
            R.id.iv_pd -> presenter?.updateManage(SystemManageInfo().also { manageInfo ->
                CommonHelpers.createManage(manageInfo)?.UKLocalCertificationEnabled = presenter?.manage?.UKLocalCertificationEnabled != true
            })
            R.id.ly_atp_delay_time -> {
                // Built once; later taps only move the selection.
                if (atpDelayTimePicker == null) {
                    val builder = AlarmTimePickerBuilder()
                    builder.setContext(context)
                    // The capability's max becomes the picker's default value, or 15000 when the
                    // capability has none.
                    builder.setDefaultValue(manageCap?.ATPFaultSendDelayTime?.max ?: 15000)
                    builder.setTitle(getString(R.string.ax2_atp_delay_time))
                    builder.optionsPickerBuilder?.optionsSelectListener =
                        OnOptionsSelectListener { t1: Int, t2: Int, t3: Int, v: View? ->
                            onAtpDelayTimeSelected(t1, t2, t3, v)
                        }
                    atpDelayTimePicker = builder.build()
                }
                // Splits the current delay into hour, minute and second columns, e.g. 3725 gives
                // 1, 2 and 5; a missing value selects 0, 0, 0.
                val time = manage?.ATPFaultSendDelayTime ?: 0
                val hour = time / 3600
                val minute = (time % 3600) / 60
                val second = time % 60
                atpDelayTimePicker?.setSelectOptions(hour, minute, second)
                atpDelayTimePicker?.show()
            }

            R.id.autoLogoutTimeLl -> {
                // Without a context, the whole onClick returns.
                if (context == null) return
                if (autoLogoutDialog == null) {
                    // Each option becomes an item labeled like 10min with the number as its value;
                    // a null option gives the label nullmin and a null value.
                    manageCap?.autoLogoutTime?.opt?.forEach {
                        val value = it?.toString()
                        autoLogoutItems.add(ActionSheetListDialog.ItemInfo("${value}min", value))
                    }
                    autoLogoutDialog = ActionSheetListDialog(
                        context!!, autoLogoutItems,
                        AutoLogoutSelectListener(this)
                    )
                }
                autoLogoutDialog?.show()
            }

            R.id.iv_fault_indicator -> presenter?.updateManage(SystemManageInfo().also { manageInfo ->
                CommonHelpers.createManage(manageInfo)?.faultIndicatorEnabled = presenter?.manage?.faultIndicatorEnabled != true
            })

            R.id.iv_ezviz_indicator -> presenter?.updateManage(SystemManageInfo().also { manageInfo ->
                CommonHelpers.createManage(manageInfo)?.ezvizIndicatorEnabled = presenter?.manage?.ezvizIndicatorEnabled != true
            })

            // Each prompt toggle sends a fresh VoicePromotType that carries only the tapped flag;
            // the other three flags stay unset in the request.
            R.id.iv_arming_promot -> presenter?.updateManage(SystemManageInfo().also { manageInfo ->
                CommonHelpers.createManage(manageInfo)?.voicePromotType = SystemManageInfo.VoicePromotType()
                manageInfo.manage?.voicePromotType?.armingPromot =
                    presenter?.manage?.voicePromotType?.armingPromot != true
            })
            R.id.iv_armed_promot -> presenter?.updateManage(SystemManageInfo().also { manageInfo ->
                CommonHelpers.createManage(manageInfo)?.voicePromotType = SystemManageInfo.VoicePromotType()
                manageInfo.manage?.voicePromotType?.armedPromot =
                    presenter?.manage?.voicePromotType?.armedPromot != true
            })

            R.id.iv_disarmed_promot -> presenter?.updateManage(SystemManageInfo().also { manageInfo ->
                CommonHelpers.createManage(manageInfo)?.voicePromotType = SystemManageInfo.VoicePromotType()
                manageInfo.manage?.voicePromotType?.disarmedPromot =
                    presenter?.manage?.voicePromotType?.disarmedPromot != true
            })
            R.id.iv_alarm_promot -> presenter?.updateManage(SystemManageInfo().also { manageInfo ->
                CommonHelpers.createManage(manageInfo)?.voicePromotType = SystemManageInfo.VoicePromotType()
                manageInfo.manage?.voicePromotType?.alarmPromot =
                    presenter?.manage?.voicePromotType?.alarmPromot != true
            })

            R.id.ly_motion_detector -> {
                if (context == null) return
                if (motionDetectorDialog == null) {

                    // Options that fromValue cannot map are left out of the list.
                    manageCap?.motionDetectorRestore?.opt?.forEach { value ->
                        MotionDetectorRestoreEnum.fromValue(value)?.let {
                            motionDetectorItems.add(
                                    ActionSheetListDialog.ItemInfo(
                                        getString(it.resId),
                                        value
                                    ))
                        }
                    }
                    motionDetectorDialog = ActionSheetListDialog(
                            context!!, motionDetectorItems,
                            MotionDetectorSelectListener(this))
                }
                motionDetectorDialog?.show()
            }

            R.id.ly_jamming_detection -> {
                if (activity == null) return
                if (jammingDialog == null) {
                    // This dialog is built on the activity rather than the context; sensitivity
                    // strings that getType cannot map are skipped.
                    manageCap?.jammingSensitivity?.opt?.forEach { value ->
                        SensitivityLevelEnum.getType(value)?.let {
                            jammingItems.add(ActionSheetListDialog.ItemInfo(
                                    getString(it.resId), value))
                        }
                    }

                    jammingDialog = ActionSheetListDialog(activity!!, jammingItems,
                            JammingSensitivityListener(this))
                }
                jammingDialog?.show()
            }

            R.id.iv_arm_led_indicator -> presenter?.updateManage(SystemManageInfo().also { manageInfo ->
                CommonHelpers.createManage(manageInfo)?.armIndicatorLightAlwaysOnEnabled = presenter?.manage?.armIndicatorLightAlwaysOnEnabled != true
            })

            R.id.iv_eco_mod -> presenter?.updateManage(SystemManageInfo().also { manageInfo ->
                CommonHelpers.createManage(manageInfo)?.energySavingMode = presenter?.manage?.energySavingMode != true
            })

            R.id.ly_reboot_transmitter_detector -> {
                // Sends a start request for the transmitter access module with fixed detector type
                // and operation after showing the waiting dialog; view and deviceId here come from
                // the presenter.
                presenter?.run {
                    val rebootAccessModuleDetectorReq = RebootAccessModuleDetectorReq().also {
                        it.accessModuleType = AccessModuleTypeEnum.TRANSMITTER.type
                        it.wiredDetectorType = "smokeDetector"
                        it.operation = "start"
                    }
                    view.showWaitingDialog()
                    subscribe(
                        Axiom2HttpUtil.rebootAccessModuleDetector(
                            deviceId,
                            rebootAccessModuleDetectorReq
                        ), RebootDetectorCallback(this, view)
                    )
                }

            }
        }
    }

    /**
     * Rebuilds the total from the picker columns with the same one-hour threshold as the
     * heartBeatInterval click, e.g. columns 2 and 5 give 125 below one hour. A total above max or
     * below min shows a toast naming that bound and sends nothing.
     */
    private val timePickerListener = object : OnOptionsSelectListener {
        override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
            val time: Int =
                    if (heartBeatIntervalMax < 60 * 60) {
                        options1 * 60 + option2
                    } else {
                        CommonHelpers.linearCombine(option2, 60, options1 * 3600, options3)
                    }
            if (time > heartBeatIntervalMax) {
                showToast(getString(R.string.max_time_range_format,
                        StringUtils.formatTime(heartBeatIntervalMax)))
                return
            } else if (time < heartBeatIntervalMin) {
                showToast(getString(R.string.min_time_range_format,
                        StringUtils.formatTime(heartBeatIntervalMin)))
                return
            }
            presenter?.also {
                // Only heartBeatInterval is set in the request.
                val exDevice = ExDeviceCommonResp()
                exDevice.exDevice = ExDeviceCommonResp.ExDevice()
                exDevice.exDevice?.heartBeatInterval = time
                it.updateExDevice(exDevice)
            }
        }
    }

    /**
     * Combines the three columns through linearCombine and rejects totals under the capability
     * minimum, or under 1800 when the capability has none, with a toast. The request also repeats
     * the current UKLocalCertificationEnabled value next to the new delay.
     */
    private fun onAtpDelayTimeSelected(t1: Int, t2: Int, t3: Int, v: View?) {
        val delayTime = CommonHelpers.linearCombine(t2, 60, t1 * 3600, t3)
        if (delayTime < (manageCap?.ATPFaultSendDelayTime?.min ?: 1800)) {
            showToast(
                getString(
                    R.string.min_time_range_format,
                    StringUtils.formatTime(manageCap?.ATPFaultSendDelayTime?.min
                        ?: 1800)
                )
            )
            return
        }
        presenter?.updateManage(SystemManageInfo().also { manageInfo ->
            CommonHelpers.createManage(manageInfo)?.ATPFaultSendDelayTime = delayTime
            manageInfo.manage?.UKLocalCertificationEnabled =
                presenter?.manage?.UKLocalCertificationEnabled
        })
    }

    /**
     * options1 indexes the same packets list the picker was built from; the other arguments are
     * not used.
     */
    fun onExCommPacketLossSelected(packets: ArrayList<Int>, options1: Int, option2: Int, options3: Int, v: View?) {
        presenter?.also {
            val exDevice = ExDeviceCommonResp()
            exDevice.exDevice = ExDeviceCommonResp.ExDevice()
            exDevice.exDevice?.exCommPacketLoss = packets[options1]
            it.updateExDevice(exDevice)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns the same view object on every later call instead of inflating again.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_option_management_axiom2_component,
                    container, false)
        return rootView
    }

    /**
     * Registers this fragment for every tappable row and switch, adjusts layout-dependent text and
     * visibility, then marks the view ready and fetches at once if the fragment is already
     * visible.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findViewById<SeekBar>(R.id.sound_seeker).setOnSeekBarChangeListener(this)

        findViewById<ImageView>(R.id.wirelessOutputManagementIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.defenceAreaForceArmIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.systemStatusReportIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.mandatoryArmEnabledIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.voiceTextBroadcastingIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.panel_Led_Display_Iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.disarmArmBroadcastingIv).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.aroundAlarmLaterTimeLl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.alarmTimeLl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.heartBeatIntervalLl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.exCommPacketLossLl).setOnClickListener(this)

        findViewById<ImageView>(R.id.disableFunctionKeysIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.tamperLinkageAlarmIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.oneKeyLockMachineIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_bypass_arm).setOnClickListener(this)

        findViewById<ImageView>(R.id.iv_pd).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ly_atp_delay_time).setOnClickListener(this)

        findViewById<ImageView>(R.id.iv_fault_indicator).setOnClickListener(this)

        findViewById<ImageView>(R.id.iv_ezviz_indicator).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.ly_motion_detector).setOnClickListener(this)


        findViewById<ImageView>(R.id.iv_arming_promot).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_armed_promot).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_disarmed_promot).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_alarm_promot).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.ly_jamming_detection).setOnClickListener(this)

        findViewById<ImageView>(R.id.iv_arm_led_indicator).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.autoLogoutTimeLl).setOnClickListener(this)

        // In a right-to-left locale the tv_pd6662 label is right-aligned, otherwise left-aligned,
        // vertically centered in both cases.
        if (TextUtils.getLayoutDirectionFromLocale(context?.resources?.configuration?.locale)
                == View.LAYOUT_DIRECTION_RTL
        ) {
            findViewById<TextView>(R.id.tv_pd6662).gravity = Gravity.RIGHT.or(
                Gravity.CENTER_VERTICAL)
        } else {
            findViewById<TextView>(R.id.tv_pd6662).gravity = Gravity.LEFT.or(
                Gravity.CENTER_VERTICAL)
        }
        findViewById<ImageView>(R.id.iv_eco_mod).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ly_reboot_transmitter_detector).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.ly_reboot_transmitter_detector).run {
            // The reboot row shows only when the cached host capability reports
            // isSptLocalTransmitterDetectorReboot true.
            if (hostConfigCap != null && hostConfigCap?.HostConfigCap != null
                && hostConfigCap?.HostConfigCap?.isSptLocalTransmitterDetectorReboot == true
            ) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // For hybrid sessions one product name in the tip string is replaced with another.
        if (AppSession.getInstance().isHybridPro) {
            findViewById<TextView>(R.id.tv_pd6662_tip).run {
                text = getString(R.string.ax2_pd6662_des).replace("AX PRO", "AX Hybrid PRO")
            }
        }

        // From here dataLoaded stays true until fetchData runs; if the fragment is not visible
        // yet, setUserVisibleHint fetches once it becomes visible.
        dataLoaded = true
        if (userVisibleHint) {
            fetchData()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Clamps to the capability minimum, 0 when absent, and stores the value on the presenter,
        // e.g. with min 10 a drag to 3 stores 10 and moves the bar back to 10. Nothing is sent
        // until the drag ends.
        presenter?.let {
            val minSysVolume = it.manageCapResp?.manageCap?.sysVolume?.min ?: 0
            if (progress < minSysVolume) {
                it.sysVolume = it.manageCapResp?.manageCap?.sysVolume?.min ?: 0
                it.view.showOptionValue(it.sysVolume, null)
            } else {
                it.sysVolume = progress
                it.view.showOptionValue(progress, null)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Sends only sysVolume, using the value the last onProgressChanged stored.
        presenter?.let {
            it.updateManage(SystemManageInfo().also { systemManageInfo ->
                val manage = CommonHelpers.createManage(systemManageInfo)
                manage?.sysVolume = it.sysVolume
            })
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1002 sets the delay time and clears the sounder time, 1001 does the reverse, so the
        // presenter holds only the value just chosen when refreshAlarmTime runs; a missing extra
        // becomes 0. Other codes and cancelled results are ignored.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            val selectTime = data?.getIntExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME", 0)
            presenter?.run {
                permeterDelayTime = selectTime ?: 0
                sounderTime = null

                refreshAlarmTime()
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            val selectTime = data?.getIntExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME", 0)
            presenter?.run {
                sounderTime = selectTime ?: 0
                permeterDelayTime = null

                refreshAlarmTime()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // If onViewCreated has run since the last fetch, the else branch fetches. Otherwise either
        // the view does not exist yet or a fetch already ran, and only the forced-arming row is
        // refreshed from the cache. E.g. view created while hidden, then shown: fetch; shown again
        // later: only that row updates.
        if (isVisibleToUser && !dataLoaded) {

            // Returns when the capability is not in the cache.
            val manageCapResp = IsapiDataCache.cache[SystemManageCapResp::class.java.name]
                    as SystemManageCapResp?
                    ?: return

            // Returns when there is no view yet, as before onViewCreated.
            if (view?.findViewById<LinearLayout>(R.id.defenceAreaForceArmLl) == null) {
                return
            }
            // presenter is null until the first fetchData, in which case the cached capability is
            // not stored on it.
            presenter?.also {
                it.manageCapResp = manageCapResp
            }

            if (manageCapResp.manageCap?.zonesfaultArming == true) {
                findViewById<LinearLayout>(R.id.defenceAreaForceArmLl).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.defenceAreaForceArmIv).setImageResource(
                        if (presenter?.manage?.zonesfaultArming == true) R.drawable.autologin_on
                        else R.drawable.autologin_off
                )
            } else {
                findViewById<LinearLayout>(R.id.defenceAreaForceArmLl).visibility = View.GONE
            }
        } else if (isVisibleToUser) {
            fetchData()
        }
    }
}
