/*
 * Shows and edits one alarm subsystem's settings: its enable switch, name, linked zones and
 * external devices, auto arm and disarm times, late warning, weekend and holiday exceptions,
 * entry, exit and perimeter delays, sounder duration and a background picture. The activity is the
 * view half of SubsystemSettingPresenter. User actions either open a picker screen or build a
 * ConfigSubSysTimeInfo from the presenter's subSysTimeInfo, set presenter.configType and call
 * saveTimeConfig; the presenter answers through the show and update callbacks. Row visibility
 * depends on the enable flag, the permission fields read from AppSession and the capability
 * objects reported by the device, all together. Picker results return through onActivityResult
 * under the request codes used in onClick, and the background picture is read and cleared in the
 * area picture database on a background scheduler, with the view updated on the UI thread.
 */
package com.hikvision.hikconnect.axiom2.setting.subsystem

import android.annotation.SuppressLint
import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.eventbus.RefreshAreaPictureEvent
import com.hikvision.hikconnect.axiom2.eventbus.RefreshSubsystemList
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.ConfigSubSysTimeInfo
import com.hikvision.hikconnect.axiom2.http.bean.HolidayExceptionsInfo
import com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeCapabilityResp
import com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeInfo
import com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeReq
import com.hikvision.hikconnect.axiom2.http.bean.SubsysCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import com.hikvision.hikconnect.axiom2.http.bean.WeekInfo
import com.hikvision.hikconnect.axiom2.http.bean.ZoneCondReq
import com.hikvision.hikconnect.axiom2.setting.subsystem.picture.CropActivity
import com.hikvision.hikconnect.axiom2.util.StringUtils
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import com.hikvision.hikconnect.axiom2.widget.GroupLayout
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import com.hikvision.hikconnect.axiom2.widget.roundedDrawable.RoundedImageView
import io.reactivex.Observable
import java.io.File
import java.util.ArrayList
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import unnamed.AppSession
import unnamed.AreaDataManager
import unnamed.AxiomSubsystem
import unnamed.ConfigLoadObserver
import unnamed.EventWithCode
import unnamed.IsapiDataCache
import unnamed.PasswordDialog
import unnamed.R
import unnamed.SchedulerProvider
import unnamed.UiThread
import unnamed.WeekdayUtils

/**
 * Subsystem 设置
 */
class SubsystemSettingActivity : BaseActivity(), SubsystemSettingContract.SettingView, View.OnClickListener {

    /**
     * Read from the session once, when the activity is constructed. It is used for the titles, the
     * database lookups, the ext-device intent and the rename event.
     */
    private var subsystemId: Int = AppSession.getInstance().currentSubsystemId
    /**
     * Filled in onCreate from the intent, with an empty list when the extra is missing, and
     * replaced by setLinkedZones. It must be set before refreshLinkedAreaText reads it.
     */
    private lateinit var linkedZones: List<Int> //关联防区
    /**
     * Read from the intent in onCreate and kept in step by updateEnableState. Most visibility
     * rules and the early exit in showTimeSettings check it.
     */
    private var subsystemEnabled: Boolean = false //是否开启子系统设置
    /**
     * Each picker is created on first use and kept. Later openings only call updateTime with the
     * value the label currently shows.
     */
    private var autoArmTimeDialog: TimePickerDialog? = null
    private var autoDisarmTimeDialog: TimePickerDialog? = null
    private var lateTimeDialog: TimePickerDialog? = null
    /**
     * Whether the device offers a day-of-week list for weekend exceptions. It is set in
     * showTimeSettings before updateWeekendSetting runs. While it is false, the weekend day row
     * keeps its previous visibility when exceptions are on.
     */
    private var showWeekend = true

    private val onIconRes = R.drawable.autologin_on
    private val offIconRes = R.drawable.autologin_off

    /**
     * username, deviceId and subsystemId together form the key for the area picture database
     * lookups.
     */
    val username = AppSession.getInstance().getUsername()
    val deviceId = AppSession.getInstance().getDeviceId()
    private var presenter: SubsystemSettingPresenter? = null

    /**
     * No remote permission object means full access (true); with one, a null parameterConfig
     * counts as false.
     */
    private var hasParamPermission = AppSession.getInstance().getRemotePermission()?.let { it.parameterConfig ?: false } ?: true
    /**
     * Falls back to parameterConfig when subSystemManagement is null, and to false when both are
     * null; a missing permission object again means true. It decides whether the enable row and
     * the name row are shown.
     */
    var canManageSubsystem = AppSession.getInstance().getRemotePermission()?.let {
        it.subSystemManagement ?: it.parameterConfig ?: false
    } ?: true//设置子系统使能权限
    /**
     * True only for a remote device whose app type from Axiom2Service equals 1. It lets the time
     * sections show even without parameter permission.
     */
    private var isSpecialAppType = false
    /**
     * Kept so it can be handed to LinkedExtDeviceActivity; showLinkedExtDevices replaces its whole
     * content.
     */
    private var linkedExtDevices = ArrayList<SubsysConfigItem.ExDevLinkage>()
    /**
     * Last capability passed to showSubsysCap. updateEnableState re-reads it for the link rows,
     * and showNameEditDialog takes the name length limit from it.
     */
    private var subsysCap: SubsysCapResp.SubsysCap? = null

    /**
     * Non-null only while an existing picture file is shown. It decides whether a background click
     * opens the clear/choose sheet or goes straight to the image chooser.
     */
    private var backgroundPath: String? = null
    private var actionSheetDialog: ActionSheetListDialog<ActionSheetListDialog.ItemInfo>? = null
    /**
     * Capability stored by the last showTimeSettings call that got both arguments.
     * showAutoArmState and updateSoundPrompt reuse it when only the time info changes.
     */
    private var timeCapResp: SubSysTimeCapResp? = null

    /**
     * Builds the presenter, wires every clickable row to onClick, starts the background load and
     * then applies the enable state passed in the intent. The presenter must exist before
     * updateEnableState runs, because that call uses it to start the config load when the
     * subsystem is enabled.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        //设置只能是竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subsytem_detail_setting_axiom2_component)
        presenter = SubsystemSettingPresenter(this,
                subsystemId, this)
        isSpecialAppType = !AppSession.getInstance().isLocalDevice &&
                ARouter.getInstance().navigation(Axiom2Service::class.java).getAppType() == 1
        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.subsystem_name_format, subsystemId))
        findViewById<TitleBar>(R.id.title_bar).showBackButton()
        findViewById<TextView>(R.id.subsystemNameTv).text = getString(R.string.axiom_subSys_enable, subsystemId)
        findViewById<TextView>(R.id.tv_delay1).text = getString(R.string.entry_delay_format, 1)
        findViewById<TextView>(R.id.tv_delay2).text = getString(R.string.entry_delay_format, 2)
        findViewById<ImageView>(R.id.subsystemEnableIv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.associateAreaLl).setOnClickListener(this)
        findViewById<GroupLayout>(R.id.associateExtDeviceGl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ly_alarm_duration).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_auto_arm).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ly_auto_arm_time).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_auto_disarm).setOnClickListener(this)
        findViewById<ImageView>(R.id.autoArmAndDisarmSoundPromotIv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ly_auto_disarm_time).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_except_weekend).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_late_warn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ly_late_time).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ly_delay1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ly_delay2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ly_exit_delay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ly_p_delay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.holidaySettingLl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.weekendSettingLl).setOnClickListener(this)
        findViewById<ImageView>(R.id.holidayExceptionsIv).setOnClickListener(this)
        // The sounder duration row starts hidden even though it has a click listener.
        // showAlarmDuration makes it visible only once the device returns a duration.
        findViewById<LinearLayout>(R.id.ly_alarm_duration).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_background).setOnClickListener(this)
        findViewById<ImageView>(R.id.force_Arm_when_faults_iv).setOnClickListener(this)
        // Runs asynchronously; the image arrives later through onBackgroundLoaded.
        loadBackground()
        subsystemEnabled = intent.getBooleanExtra("intent_sub_enable", false)
        // getIntegerArrayListExtra gives null when the extra is absent, so the empty ArrayList
        // keeps linkedZones initialised and castable in onClick.
        linkedZones = intent.getIntegerArrayListExtra("intent_sub_linked_area")
                ?: ArrayList()
        val name = intent.getStringExtra("intent_sub_name")
        findViewById<TextView>(R.id.subsystemNameEditTv).text = name
        // The dialog is prefilled with whatever the label shows at tap time, so after a rename it
        // opens on the new name.
        findViewById<TextView>(R.id.subsystemNameEditTv).setOnClickListener {
            showNameEditDialog(findViewById<TextView>(R.id.subsystemNameEditTv).text.toString())
        }
        // Called last, so all listeners and the presenter are ready when it triggers the load.
        updateEnableState(subsystemEnabled)

    }

    /**
     * Uses PasswordDialog as a one-field text prompt. A null, empty or blank entry shows a toast
     * and reopens the dialog with the name it was opened with. Any other entry is sent untrimmed
     * to saveSubsystemConfig, with true as the enable argument and no zone list.
     */
    private fun showNameEditDialog(name: String) {
        val passwordDialog = PasswordDialog(this,
                object : PasswordDialog.OnInputListener {
                    override fun onConfirm(result: String?) {
                        if (result.isNullOrEmpty() || result!!.trim().isEmpty()) {
                            showToast(R.string.kErrorDeviceNameNull)
                            showNameEditDialog(name)
                            return
                        }
                        val presenter = presenter ?: return
                        presenter.saveSubsystemConfig(true, null, result)
                    }

                    override fun cancel() {
                        //取消修改区域名称
                    }
                })
        passwordDialog.dialog.setTitle(R.string.ax2_subSystemName)
        passwordDialog.cancelStr = R.string.hc_public_cancel
        passwordDialog.okStr = R.string.hc_public_ok
        passwordDialog.hint = R.string.hint_input_name
        // Null when no subsystem capability has been stored yet or the capability has no name
        // limit.
        passwordDialog.maxTextLength = subsysCap?.name?.max
        passwordDialog.show()
        passwordDialog.text = name

    }

    /**
     * Called after a rename. Besides updating the label, it posts RefreshSubsystemList and an
     * EventWithCode(2004) carrying this subsystem's id and new name to EventBus listeners.
     */
    override fun showName(name: String) {
        findViewById<TextView>(R.id.subsystemNameEditTv).text = name
        EventBus.getDefault().post(RefreshSubsystemList())
        val event = EventWithCode(2004)
        event.id = subsystemId
        event.name = name
        EventBus.getDefault().post(event)

    }

    /**
     * Same pattern as showEntryDelay2, showExitDelay and showPermeterDelay. A null value hides
     * only the value text, so the row itself stays clickable; otherwise the value is rendered with
     * StringUtils.formatDuration.
     */
    override fun showEntryDelay1(delay: Int?) {
        if (delay == null) {
            findViewById<TextView>(R.id.tv_delay1_time).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_delay1_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_delay1_time).text = StringUtils.formatDuration(delay)
        }
    }

    override fun showEntryDelay2(delay: Int?) {
        if (delay == null) {
            findViewById<TextView>(R.id.tv_delay2_time).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_delay2_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_delay2_time).text = StringUtils.formatDuration(delay)
        }
    }

    override fun showExitDelay(delay: Int?) {
        if (delay == null) {
            findViewById<TextView>(R.id.tv_exit_time).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_exit_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_exit_time).text = StringUtils.formatDuration(delay)
        }
    }

    /**
     * Stores the list for the next LinkedExtDeviceActivity launch and sets the summary text to
     * empty. subSysId is not read.
     */
    override fun showLinkedExtDevices(subSysId: Int, subSysList: MutableList<SubsysConfigItem.ExDevLinkage>) {
        findViewById<TextView>(R.id.associateExtDeviceTv).text = ""
        linkedExtDevices.clear()
        linkedExtDevices.addAll(subSysList)
    }

    /**
     * Stores the capability and sets both link rows. The zone row shows unless the capability says
     * zone linkage is unsupported; a null capability counts as supported. The ext-device row needs
     * a non-null linkageExDevList. Both rows also need the subsystem enabled and parameter
     * permission. Only this method, and only when the ext-device row becomes visible, asks the
     * presenter to refresh the linked devices.
     */
    override fun showSubsysCap(cap: SubsysCapResp.SubsysCap?) {
        subsysCap = cap
        if (cap?.isNotSupportLinkageZonesCfg != true &&
                subsystemEnabled && hasParamPermission) {
            findViewById<LinearLayout>(R.id.associateAreaLl).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.associateAreaLl).visibility = View.GONE
        }
        if (cap?.linkageExDevList == null || !subsystemEnabled || !hasParamPermission) {
            findViewById<GroupLayout>(R.id.associateExtDeviceGl).visibility = View.GONE
        } else {
            findViewById<GroupLayout>(R.id.associateExtDeviceGl).visibility = View.VISIBLE
            presenter?.refreshLinkedExtDevices()
        }
    }

    /**
     * 更新是否开启Subsystem设置
     */
    override fun updateEnableState(enable: Boolean) {
        // Applies a new enable state to every section and, when enabled, starts loading config.
        // The enable row needs canManageSubsystem, and the name row needs it plus enable. alarmGl
        // needs enable and parameter permission. The time, exception, arm and auto disarm groups
        // need enable plus either parameter permission or the special app type.
        subsystemEnabled = enable
        // Subsystem 1 always shows a disabled on icon and its switch cannot be tapped. Other
        // subsystems show the icon for the new state.
        subsystemId.let {
            if (it == 1) {
                findViewById<ImageView>(R.id.subsystemEnableIv).setImageResource(R.drawable.autologin_on_dis)
                findViewById<ImageView>(R.id.subsystemEnableIv).isEnabled = false
            } else {
                findViewById<ImageView>(R.id.subsystemEnableIv).setImageResource(if (enable) onIconRes else offIconRes)
            }
        }
        // enableSubsystemSetting gates only alarmGl; canSetting also admits the special app type.
        val enableSubsystemSetting = if (enable && hasParamPermission) View.VISIBLE else View.GONE
        val canSetting = if (enable && (hasParamPermission || isSpecialAppType)) View.VISIBLE else View.GONE
        // Same link row rules as showSubsysCap, checked again with the stored capability because
        // enable or permission may have changed.
        if (subsysCap?.isNotSupportLinkageZonesCfg != true &&
                subsystemEnabled && hasParamPermission) {
            findViewById<LinearLayout>(R.id.associateAreaLl).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.associateAreaLl).visibility = View.GONE
        }
        if (subsysCap?.linkageExDevList == null || !subsystemEnabled || !hasParamPermission) {
            findViewById<GroupLayout>(R.id.associateExtDeviceGl).visibility = View.GONE
        } else {
            findViewById<GroupLayout>(R.id.associateExtDeviceGl).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.subsystem_enable_ll).visibility = if(this.canManageSubsystem) (View.VISIBLE) else (View.GONE)
        findViewById<LinearLayout>(R.id.subsystemNameLl).visibility = if(this.canManageSubsystem && enable) View.VISIBLE else View.GONE
        findViewById<GroupLayout>(R.id.alarmGl).visibility = enableSubsystemSetting
        findViewById<GroupLayout>(R.id.timeGl).visibility = canSetting
        findViewById<GroupLayout>(R.id.exceptGl).visibility = canSetting
        findViewById<GroupLayout>(R.id.armGl).visibility = canSetting
        findViewById<GroupLayout>(R.id.autoDisarmGl).visibility = canSetting


        // Collects the requests into one merged load. A capability already in IsapiDataCache is
        // placed on the presenter and not requested again; a missing one is fetched.
        // mergeDelayError lets every request run even if one fails and reports the error at the
        // end. ConfigLoadObserver receives the results.
        if (subsystemEnabled) {
            presenter?.let {
                it.view.showWaitingDialog()
                val list = ArrayList<Observable<out Any>>()
                // capabilities already cached are not requested again
                val hostConfigCap = IsapiDataCache.cache[HostConfigCapResp::class.java.name] as HostConfigCapResp?
                it.hostConfigCap = hostConfigCap
                if (hostConfigCap == null) {
                    list.add(Axiom2HttpUtil.getHostConfigCap(it.deviceSerial))
                }
                val timeCapability = IsapiDataCache.cache[SubSysTimeCapabilityResp::class.java.name] as SubSysTimeCapabilityResp?
                it.timeCapability = timeCapability
                if (timeCapability == null) {
                    list.add(Axiom2HttpUtil.getSubsysTimeCap(it.deviceSerial))
                }
                val subsysCapResp = IsapiDataCache.cache[SubsysCapResp::class.java.name] as SubsysCapResp?
                it.subsysCap = subsysCapResp
                if (subsysCapResp == null) {
                    list.add(Axiom2HttpUtil.getSubsystemCap(it.deviceSerial))
                }
                // The flag is read from the cache entry just assigned. When the host capability is
                // not cached yet, it is null and the single getSubsysTimeConfig request is used.
                // The list request by areaId is chosen only when the cached capability marks it
                // supported.
                if (it.hostConfigCap?.HostConfigCap?.isSptSubSysTimeSearchResult == true) {
                    val req = SubSysTimeReq().buildRequest(it.areaId) as SubSysTimeReq
                    list.add(Axiom2HttpUtil.getSubSysTimeConfigList(it.deviceSerial, req))
                } else {
                    list.add(Axiom2HttpUtil.getSubsysTimeConfig(it.deviceSerial))
                }
                // zone status is requested page by page
                it.pageIndex = 0
                // A fresh search id for each load, a 32-character hex UUID with its dashes
                // removed. pageIndex is reset first, so the first request starts at position 0 *
                // pageSize = 0 and asks for pageSize results.
                it.searchId = UUID.randomUUID().toString().replace("-", "")
                it.zoneCondReq = ZoneCondReq()
                it.zoneCondReq?.ZoneCond = ZoneCondReq.ZoneCond()
                it.zoneCondReq?.ZoneCond?.searchID = it.searchId
                it.zoneCondReq?.ZoneCond?.searchResultPosition = it.pageIndex * it.pageSize
                it.zoneCondReq?.ZoneCond?.maxResults = it.pageSize
                list.add(Axiom2HttpUtil.getZoneStatusByPage(it.deviceSerial, it.zoneCondReq ?: ZoneCondReq()))
                val observable = Observable.mergeDelayError(list)
                it.subscribe(observable, ConfigLoadObserver(it))
            }
        } else {
            // When disabled, only the time-driven rows are hidden here; the group visibilities
            // above already cover the rest.
            hideSubsystemSettings()
        }

        // Posted on every call, whether the subsystem is enabled or not.
        EventBus.getDefault().post(EventWithCode(2001))
    }

    /**
     * Renders a full time config against the device capability. It returns untouched if either
     * argument is null. If the subsystem is disabled, it hides the time rows, but only after
     * storing the capability. Each feature row needs its capability flag, each switch icon follows
     * the config flag, and each time row shows only while its switch is on. An empty time string
     * shows a default: 18:00 for arm, 08:00 for disarm and 07:00 for late warning.
     */
    override fun showTimeSettings(timeCapResp: SubSysTimeCapResp?, timeResp: SubSysTimeInfo?) {
        if (timeCapResp == null || timeResp == null) {
            return
        }
        this.timeCapResp = timeCapResp

        if (!subsystemEnabled) {
            hideSubsystemSettings()
            return
        }

        findViewById<LinearLayout>(R.id.ll_auto_arm).visibility =
                if (timeCapResp.autoArmingEnable == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        findViewById<ImageView>(R.id.iv_auto_arm)
                .setImageResource(
                        if (timeResp.autoArmingEnable == true) {
                            onIconRes
                        } else {
                            offIconRes
                        })

        findViewById<LinearLayout>(R.id.ly_auto_arm_time).visibility =
                if (timeResp.autoArmingEnable == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        findViewById<TextView>(R.id.tv_auto_arm_time).text =
                if (!TextUtils.isEmpty(timeResp.autoArming)) {
                    timeResp.autoArming
                } else {
                    "18:00"
                }
        // Without the mandatory-arm capability this row is hidden.
        if (timeCapResp.mandatoryArmEnabled != null && timeResp.autoArmingEnable == true) {
            findViewById<LinearLayout>(R.id.force_arm_when_faults_Ll).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.force_Arm_when_faults_iv)
                .setImageResource(if (timeResp.mandatoryArmEnabled == true) onIconRes else offIconRes)
        } else {
            findViewById<LinearLayout>(R.id.force_arm_when_faults_Ll).visibility = View.GONE
        }

        findViewById<LinearLayout>(R.id.ll_auto_disarm).visibility =
                if (timeCapResp.autoDisarmingEnable == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        findViewById<ImageView>(R.id.iv_auto_disarm)
                .setImageResource(
                        if (timeResp.autoDisarmingEnable == true) {
                            onIconRes
                        } else {
                            offIconRes
                        })

        findViewById<LinearLayout>(R.id.ly_auto_disarm_time).visibility =
                if (timeResp.autoDisarmingEnable == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        findViewById<TextView>(R.id.tv_auto_disarm_time).text =
                if (!TextUtils.isEmpty(timeResp.autoDisarming)) {
                    timeResp.autoDisarming
                } else {
                    "08:00"
                }

        // The voice tip label is changed only when the combined sound prompt capability exists;
        // with only the single variant, it keeps its previous visibility. updateSoundPrompt at the
        // end decides the prompt row itself.
        if ((timeCapResp.autoArmAndDisarmSoundPromot != null ||
                        timeCapResp.autoArmAndDisarmSoundPromotSingle != null) &&
                (hasParamPermission || isSpecialAppType)) {
            if (timeCapResp.autoArmAndDisarmSoundPromot != null) {
                findViewById<TextView>(R.id.auto_arm_voice_tip).visibility = View.VISIBLE
            }
        } else {
            if (timeCapResp.autoArmAndDisarmSoundPromot != null) {
                findViewById<TextView>(R.id.auto_arm_voice_tip).visibility = View.GONE
            }
        }

        findViewById<LinearLayout>(R.id.ll_late_warn).visibility =
                if (timeCapResp.lateWarningEnable == true && (hasParamPermission || isSpecialAppType)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        findViewById<ImageView>(R.id.iv_late_warn)
                .setImageResource(
                        if (timeResp.lateWarningEnable == true) {
                            onIconRes
                        } else {
                            offIconRes
                        })

        findViewById<LinearLayout>(R.id.ly_late_time).visibility =
                if (timeResp.lateWarningEnable == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        findViewById<TextView>(R.id.tv_late_time).text =
                if (!TextUtils.isEmpty(timeResp.lateWarning)) {
                    timeResp.lateWarning
                } else {
                    "07:00"
                }
        // The exception group shows when either auto arm or auto disarm is on. showAutoArmState
        // and showAutoDisarmState apply the same rule again through updateExceptVisibility,
        // without the permission check.
        val isInOrOutSubsys = timeResp.autoArmingEnable || timeResp.autoDisarmingEnable
        findViewById<GroupLayout>(R.id.exceptGl).visibility =
                if (isInOrOutSubsys && (hasParamPermission || isSpecialAppType)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        // The weekend and holiday exception rows each need their capability plus parameter
        // permission or the special app type.
        findViewById<LinearLayout>(R.id.ll_except_weekend).visibility =
                if (timeCapResp.weekendsExceptEnable == true &&
                        (hasParamPermission || isSpecialAppType)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        findViewById<LinearLayout>(R.id.holidayExceptionsLl).visibility =
                if (timeCapResp.HolidayExceptionsCfg != null &&
                        (hasParamPermission || isSpecialAppType)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        //判断周末的设置是否展示
        showWeekend = timeCapResp.WeekCfg?.dayOfWeek?.opt != null && timeCapResp.WeekCfg?.dayOfWeek?.opt?.isNotEmpty() ?: false

        // The perimeter delay group needs parameter permission; the special app type alone does
        // not show it.
        findViewById<GroupLayout>(R.id.gl_p_delay).visibility =
                if (timeCapResp.permeterDelayTime != null && hasParamPermission) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        // Takes zone names from AppSession.zoneStatusMap. Zones not present there get a formatted
        // default name.
        refreshLinkedAreaText()

        showAlarmDuration(timeResp.sounderTime)

        // showWeekend must be computed above, before this call, because updateWeekendSetting reads
        // it to decide the day row.
        updateWeekendSetting(timeResp.weekendsExceptEnable, timeResp.WeekCfg)

        showEntryDelay1(timeResp.enteyDelay1)

        showEntryDelay2(timeResp.enteyDelay2)

        showExitDelay(timeResp.exitDelay)

        showPermeterDelay(timeResp.permeterDelayTime)

        showHolidayExceptions(timeResp.HolidayExceptionsCfg)

        //更新声音提示
        updateSoundPrompt(timeCapResp, timeResp)
    }

    /**
     * 是否故障时强制布防
     */
    override fun showForceArmWhenFaults(isEnable: Boolean, timeResp: SubSysTimeInfo) {
        // Only swaps the icon. Row visibility is left to showTimeSettings and showAutoArmState,
        // and timeResp is not read.
        findViewById<ImageView>(R.id.force_Arm_when_faults_iv)
                .setImageResource(
                        if (isEnable) {
                            onIconRes
                        } else {
                            offIconRes
                        })
    }

    override fun showAutoArmState(autoArm: Boolean, timeResp: SubSysTimeInfo) {
        // Runs after an auto arm change. The force-arm row follows both the new state and the
        // stored capability, so it stays hidden if showTimeSettings has stored none. The exception
        // group is recomputed from the new arm state and the disarm state in timeResp.
        findViewById<ImageView>(R.id.iv_auto_arm).setImageResource(if (autoArm) onIconRes else offIconRes)
        findViewById<LinearLayout>(R.id.ly_auto_arm_time).visibility = if (autoArm) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.force_arm_when_faults_Ll).visibility =
            if (autoArm && timeCapResp?.mandatoryArmEnabled != null) View.VISIBLE else View.GONE
        //通过当前开关的状态和下面一个开关的状态来确定Gl的显隐
        updateExceptVisibility(autoArm, timeResp.autoDisarmingEnable)
        //更新声音提示
        updateSoundPrompt(timeCapResp, timeResp)
    }

    /**
     * Visible when at least one switch is on; for example, arm off and disarm on still shows the
     * group.
     */
    private fun updateExceptVisibility(autoArm: Boolean, autoDisArm: Boolean) {
        if (autoArm || autoDisArm) {
            findViewById<GroupLayout>(R.id.exceptGl).visibility = View.VISIBLE
        } else {
            findViewById<GroupLayout>(R.id.exceptGl).visibility = View.GONE
        }
    }

    override fun showAutoArmTime(time: String) {
        findViewById<TextView>(R.id.tv_auto_arm_time).text = time
    }

    /**
     * Opens on the hour and minute parsed from the label's trimmed text, in 24-hour mode. The
     * chosen time goes to onAutoArmTimeSet.
     */
    override fun showAutoArmTimePicker() {
        val autoArmTime = findViewById<TextView>(R.id.tv_auto_arm_time).text.toString()
        val dateInfo = StringUtils.parseTime(autoArmTime.trim { it <= ' ' })
        if (autoArmTimeDialog == null) {
            autoArmTimeDialog = TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                onAutoArmTimeSet(hourOfDay, minute)
            }, dateInfo.hour, dateInfo.minute, true)
        } else {
            autoArmTimeDialog!!.updateTime(dateInfo.hour, dateInfo.minute)
        }
        autoArmTimeDialog!!.show()
    }

    /**
     * Mirror of showAutoArmState for disarm, without the force-arm row or the sound prompt update.
     */
    override fun showAutoDisarmState(autoDisarm: Boolean, timeResp: SubSysTimeInfo) {
        findViewById<ImageView>(R.id.iv_auto_disarm).setImageResource(if (autoDisarm) onIconRes else offIconRes)
        findViewById<LinearLayout>(R.id.ly_auto_disarm_time).visibility = if (autoDisarm) View.VISIBLE else View.GONE
        //通过当前开关的状态和上面一个开关的状态来确定Gl的显隐
        updateExceptVisibility(timeResp.autoArmingEnable, autoDisarm)
    }

    override fun showAutoDisarmTime(time: String) {
        findViewById<TextView>(R.id.tv_auto_disarm_time).text = time
    }

    /**
     * Same reuse pattern as the arm picker; the chosen time goes to onAutoDisarmTimeSet.
     */
    override fun showAutoDisarmTimePicker() {
        val disarmTime = findViewById<TextView>(R.id.tv_auto_disarm_time).text.toString()
        val date = StringUtils.parseTime(disarmTime.trim { it <= ' ' })
        if (autoDisarmTimeDialog == null) {
            autoDisarmTimeDialog = TimePickerDialog(this,
                    TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                        onAutoDisarmTimeSet(hourOfDay, minute)
                    }, date.hour, date.minute, true)
        } else {
            autoDisarmTimeDialog!!.updateTime(date.hour, date.minute)
        }
        autoDisarmTimeDialog!!.show()
    }

    /**
     * Refreshes the summary and also writes the list into the AppSession subsystem entry whose id
     * matches the session's current subsystem, so readers of the session see it. Null entries and
     * null subSys values are skipped.
     */
    override fun setLinkedZones(linkedZones: MutableList<Int>) {
        EventBus.getDefault().post(RefreshSubsystemList())
        this.linkedZones = linkedZones
        refreshLinkedAreaText()
        val subsystemInfo = AppSession.getInstance().subsysList
        subsystemInfo?.forEach {
            if (it?.subSys?.id == AppSession.getInstance().currentSubsystemId) {
                it?.subSys?.linkageZones = linkedZones
            }
        }
    }

    /**
     * The late time row follows the switch, as the arm and disarm time rows do.
     */
    override fun showLateWarn(lateWarn: Boolean) {
        findViewById<ImageView>(R.id.iv_late_warn).setImageResource(if (lateWarn) onIconRes else offIconRes)
        findViewById<LinearLayout>(R.id.ly_late_time).visibility = if (lateWarn) View.VISIBLE else View.GONE
    }

    override fun showLateTime(time: String) {
        findViewById<TextView>(R.id.tv_late_time).text = time
    }

    /**
     * Same reuse pattern as the other two pickers; the chosen time goes to onLateTimeSet.
     */
    override fun showLateTimePicker() {
        val lateTime = findViewById<TextView>(R.id.tv_late_time).text.toString()
        val date = StringUtils.parseTime(lateTime.trim { it <= ' ' })
        if (lateTimeDialog == null) {
            lateTimeDialog = TimePickerDialog(this,
                    TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                        onLateTimeSet(hourOfDay, minute)
                    }, date.hour, date.minute, true)
        } else {
            lateTimeDialog!!.updateTime(date.hour, date.minute)
        }
        lateTimeDialog!!.show()
    }

    override fun showPermeterDelay(delay: Int?) {
        if (delay == null) {
            findViewById<TextView>(R.id.tv_p_delay_time).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_p_delay_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_p_delay_time).text = StringUtils.formatDuration(delay)
        }
    }

    /**
     * auto_arm_voice_en is the inverse of the switch: it shows while the prompt is off.
     */
    override fun showAutoArmAndDisarmSound(isOpen: Boolean) {
        findViewById<ImageView>(R.id.autoArmAndDisarmSoundPromotIv).setImageResource(
                if (isOpen) onIconRes else offIconRes)
        findViewById<TextView>(R.id.auto_arm_voice_en).visibility = if (isOpen) View.GONE else View.VISIBLE
    }

    /**
     * A null config or a false enable turns the switch off and hides the holiday row. Otherwise
     * the row shows the holidays text, or ax2_none when that text is null or empty.
     */
    override fun showHolidayExceptions(holidayExceptionsInfo: HolidayExceptionsInfo?) {
        if (holidayExceptionsInfo == null || !holidayExceptionsInfo.enable) {
            findViewById<ImageView>(R.id.holidayExceptionsIv).setImageResource(offIconRes)
            findViewById<LinearLayout>(R.id.holidaySettingLl).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.holidayExceptionsIv).setImageResource(onIconRes)
            findViewById<LinearLayout>(R.id.holidaySettingLl).visibility = View.VISIBLE
            findViewById<TextView>(R.id.holidaySettingTv).text =
                    (holidayExceptionsInfo.holidays.takeIf {
                        !it.isNullOrEmpty()
                    } ?: getString(R.string.ax2_none))
        }
    }

    /**
     * Unlike the delay rows, a null value hides the whole row. The row also stays hidden from
     * onCreate until a duration arrives.
     */
    override fun showAlarmDuration(duration: Int?) {
        if (duration == null) {
            findViewById<LinearLayout>(R.id.ly_alarm_duration).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_alarm_duration).text = StringUtils.formatDuration(duration)
            findViewById<LinearLayout>(R.id.ly_alarm_duration).visibility = View.VISIBLE
        }
    }

    /**
     * Builds number-name pairs joined by commas, where the shown number is the zone id plus one.
     * For example, linkedZones [0, 4], with zone 4 named Door in zoneStatusMap and zone 0 missing,
     * gives 1-(zone_name_format for 1),5-Door. An empty list gives an empty label.
     */
    private fun refreshLinkedAreaText() {
        val sb = StringBuilder()
        for ((i, zoneId) in linkedZones.withIndex()) {
            val zoneStatusResp = AppSession.getInstance().zoneStatusMap[zoneId]
            val name: String?
            if (zoneStatusResp == null) {
                name = getString(R.string.zone_name_format, zoneId + 1)
            } else {
                name = zoneStatusResp.name
            }
            if (i == 0) {
                sb.append((zoneId + 1).toString()).append("-").append(name)
            } else {
                sb.append(',').append((zoneId + 1).toString()).append("-").append(name)
            }
        }
        findViewById<TextView>(R.id.associateAreaTv).text = sb.toString()
    }

    /**
     * Handles every screen started for a result. Nothing happens unless the result is RESULT_OK
     * and the presenter already holds subSysTimeInfo; the second check also gates the zone, image,
     * crop and ext-device branches. The duration and delay branches share one pattern: read the
     * picked value (0 if the extra is missing), store it on the presenter, set it on the result of
     * copy() of the time info, set configType and call saveTimeConfig.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Taken as non-null before the result check, so the presenter from onCreate must exist.
        val presenter = presenter!!
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val timeInfo = presenter.subSysTimeInfo ?: return
        when (requestCode) {
            // Codes 1001, 1003, 1004, 1005 and 1006 match the picker launches in onClick for
            // sounder duration, entry delay 1 and 2, exit delay and perimeter delay.
            1001 -> {
                presenter.sounderTime = data!!.getIntExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME", 0)
                val config = ConfigSubSysTimeInfo()
                config.SubSysTime = timeInfo.copy()
                config.SubSysTime.sounderTime = presenter.sounderTime
                presenter.configType = 1
                presenter.saveTimeConfig(config)
            }
            1003 -> {
                presenter.entryDelay1 = data!!.getIntExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME", 0)
                val config = ConfigSubSysTimeInfo()
                config.SubSysTime = timeInfo.copy()
                config.SubSysTime.enteyDelay1 = presenter.entryDelay1
                presenter.configType = 10
                presenter.saveTimeConfig(config)
            }
            1004 -> {
                presenter.entryDelay2 = data!!.getIntExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME", 0)
                val config = ConfigSubSysTimeInfo()
                config.SubSysTime = timeInfo.copy()
                config.SubSysTime.enteyDelay2 = presenter.entryDelay2
                presenter.configType = 11
                presenter.saveTimeConfig(config)
            }
            1005 -> {
                presenter.exitDelay = data!!.getIntExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME", 0)
                val config = ConfigSubSysTimeInfo()
                config.SubSysTime = timeInfo.copy()
                config.SubSysTime.exitDelay = presenter.exitDelay
                presenter.configType = 12
                presenter.saveTimeConfig(config)
            }
            1006 -> {
                presenter.permeterDelayTime = data!!.getIntExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME", 0)
                val config = ConfigSubSysTimeInfo()
                config.SubSysTime = timeInfo.copy()
                config.SubSysTime.permeterDelayTime = presenter.permeterDelayTime
                presenter.configType = 13
                presenter.saveTimeConfig(config)
            }
            // Zone ids from LinkedAreaActivity are saved, with true as the enable argument and no
            // name change; a missing array is passed on as null.
            REQUEST_CODE_LINKED -> {
                val zones = data!!.getIntArrayExtra("result_sub_linked_area")
                presenter.saveSubsystemConfig(true, zones?.toMutableList(), null)
            }
            // Holiday edits are written straight into the presenter's time info and redrawn; no
            // saveTimeConfig call is made here. When HolidayExceptionsCfg is null, the ?. call
            // skips the assignment and the list is dropped.
            1008 -> {
                val resultData = data!!
                timeInfo.HolidayExceptionsCfg?.HolidayCfg = resultData.getParcelableArrayListExtra("EXTRA_HOLIDAY_CFG_LIST")
                presenter.holidayExceptions = timeInfo.HolidayExceptionsCfg
                presenter.view.showHolidayExceptions(presenter.holidayExceptions)
            }
            // The returned week list is saved. configType 16 is set again here, although the
            // launch branch in onClick already set it.
            1009 -> {
                val weekCfg = data!!.getParcelableArrayListExtra<WeekInfo>("intent_week_selected_list")
                val config = ConfigSubSysTimeInfo()
                config.SubSysTime = timeInfo.copy()
                config.SubSysTime.WeekCfg = weekCfg
                presenter.weekCfg = weekCfg
                presenter.configType = 16
                presenter.saveTimeConfig(config)
            }
            // A picked image is not used directly. It is passed with the area id to CropActivity,
            // whose result comes back as 1011; a null uri is ignored.
            REQUEST_CODE_IMPORT -> {
                val uri = data?.data
                if (uri != null) {
                    // crop the picked image before it is used as background
                    val activity = presenter.context as Activity
                    val areaId = presenter.areaId
                    val intent = Intent(activity, CropActivity::class.java)
                    intent.putExtra("uri_key", uri)
                    intent.putExtra("area_id_key", areaId)
                    activity.startActivityForResult(intent, 1011)
                }
            }
            // After cropping, the picture is reloaded from the database, and
            // RefreshAreaPictureEvent tells other listeners to reload theirs.
            1011 -> {
                presenter.view.loadBackground()
                EventBus.getDefault().post(RefreshAreaPictureEvent())
            }
            // The result data is not read; the linked device list is fetched again through the
            // presenter.
            REQUEST_CODE_LINKED_EXTDEVICE -> {
                presenter.refreshLinkedExtDevices()
            }
        }
    }

    /**
     * Enable, zone, ext-device and background clicks are handled first, without any permission or
     * capability check. Every other click needs permission (when the presenter marks it limited),
     * a loaded timeCapability and subSysTimeInfo; without the last two, the click does nothing.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.subsystemEnableIv) {
            // Toggling enable goes through saveSubsystemConfig with the inverted state and no zone
            // or name change.
            presenter!!.saveSubsystemConfig(!subsystemEnabled, null, null)
        } else if (v.id == R.id.associateAreaLl) {
            val associateAreaIntent = Intent(this, LinkedAreaActivity::class.java)
            // The cast requires linkedZones to be an ArrayList at runtime.
            associateAreaIntent.putExtra("intent_sub_linked_area", linkedZones as ArrayList<Int>)
            startActivityForResult(associateAreaIntent, REQUEST_CODE_LINKED)
        } else if (v.id == R.id.associateExtDeviceGl) {
            val linkedExtDeviceIntent = Intent(this, LinkedExtDeviceActivity::class.java)
            linkedExtDeviceIntent.putExtra("com.hikvision.hikconnect.EXTRA_ID", subsystemId)
            linkedExtDeviceIntent.putParcelableArrayListExtra("com.hikvision.hikconnect.EXTRA_SUBSYS_LIST", linkedExtDevices)
            startActivityForResult(linkedExtDeviceIntent, REQUEST_CODE_LINKED_EXTDEVICE)
        } else if (v.id == R.id.ly_background) {
            //背景点击
            if (backgroundPath != null) {
                // The sheet is built once. Its item order matches the positions
                // BackgroundSheetListener handles: 0 clears, 1 picks a new image.
                if (actionSheetDialog == null) {
                    val itemInfoList = ArrayList<ActionSheetListDialog.ItemInfo>()
                    itemInfoList.add(ActionSheetListDialog.ItemInfo(getString(R.string.ax2_clear_background), null, 2))
                    itemInfoList.add(ActionSheetListDialog.ItemInfo(getString(R.string.select_album), null, 2))
                    actionSheetDialog = ActionSheetListDialog(this, itemInfoList, BackgroundSheetListener(this))
                }
                actionSheetDialog?.show()
            } else {
                openImageChooser()
            }

        } else {
            val presenter = presenter!!
            val id = v.id
            // With limited permission and no permission granted, a toast shows and no picker
            // opens.
            if (presenter.permissionLimited && !presenter.hasPermission) {
                presenter.view.showToast(R.string.no_permission)
            } else if (presenter.timeCapability != null) {
                val timeInfo = presenter.subSysTimeInfo ?: return
                when (id) {
                    // Without a sounder range in the capability, the picker range defaults to
                    // 0..900, and the current value defaults to 0.
                    R.id.ly_alarm_duration -> {
                        val intent = Intent(presenter.context, TimeSelectActivity::class.java)
                        intent.putExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME", presenter.subSysTimeInfo?.sounderTime ?: 0)
                        val sounderRange = presenter.timeCapability?.SubSysTimeCap?.sounderTime
                        var rangeMin = 0
                        if (sounderRange != null) {
                            rangeMin = sounderRange.min
                        }
                        intent.putExtra("com.hikvision.hikconnectEXTRA_RANGE_MIN", rangeMin)
                        var rangeMax = 900
                        if (sounderRange != null) {
                            rangeMax = sounderRange.max
                        }
                        intent.putExtra("com.hikvision.hikconnectEXTRA_RANGE_MAX", rangeMax)
                        intent.putExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME_TYPE", 3)
                        (presenter.context as Activity).startActivityForResult(intent, 1001)
                    }
                    R.id.iv_auto_arm -> {
                        // Turning auto arm off clears the arm time in the request. Turning it on
                        // while auto disarm is on with an identical time replaces the arm time
                        // with presenter.offsetTime of it and records the new time in
                        // adjustedArmTime, which is reset to null on every toggle.
                        presenter.autoArmEnable = !timeInfo.autoArmingEnable
                        val config = ConfigSubSysTimeInfo()
                        config.SubSysTime = timeInfo.copy()
                        config.SubSysTime.autoArmingEnable = presenter.autoArmEnable
                        presenter.adjustedArmTime = null
                        if (!presenter.autoArmEnable) {
                            config.SubSysTime.autoArming = null
                        } else if (timeInfo.autoDisarmingEnable && TextUtils.equals(timeInfo.autoArming, timeInfo.autoDisarming)) {
                            // shift the arm time away from the enabled disarm time
                            val adjusted = presenter.offsetTime(timeInfo.autoArming)
                            presenter.adjustedArmTime = adjusted
                            config.SubSysTime.autoArming = adjusted
                        }
                        presenter.configType = 3
                        presenter.saveTimeConfig(config)
                    }
                    R.id.ly_auto_arm_time -> {
                        presenter.view.showAutoArmTimePicker()
                    }
                    R.id.iv_auto_disarm -> {
                        // Mirror of the arm toggle. Off clears the disarm time; on, with an equal
                        // and enabled arm time, shifts the disarm time and records it in
                        // adjustedDisarmTime.
                        presenter.autoDisarmEnable = !timeInfo.autoDisarmingEnable
                        val config = ConfigSubSysTimeInfo()
                        config.SubSysTime = timeInfo.copy()
                        config.SubSysTime.autoDisarmingEnable = presenter.autoDisarmEnable
                        presenter.adjustedDisarmTime = null
                        if (!presenter.autoDisarmEnable) {
                            config.SubSysTime.autoDisarming = null
                        } else if (timeInfo.autoArmingEnable && TextUtils.equals(timeInfo.autoArming, timeInfo.autoDisarming)) {
                            // shift the disarm time away from the enabled arm time
                            val adjusted = presenter.offsetTime(timeInfo.autoDisarming)
                            presenter.adjustedDisarmTime = adjusted
                            config.SubSysTime.autoDisarming = adjusted
                        }
                        presenter.configType = 5
                        presenter.saveTimeConfig(config)
                    }
                    R.id.autoArmAndDisarmSoundPromotIv -> {
                        // Only the combined sound prompt flag is flipped and saved.
                        presenter.soundPromptEnable = !timeInfo.autoArmAndDisarmSoundPromot
                        val config = ConfigSubSysTimeInfo()
                        config.SubSysTime = timeInfo.copy()
                        config.SubSysTime.autoArmAndDisarmSoundPromot = presenter.soundPromptEnable
                        presenter.configType = 17
                        presenter.saveTimeConfig(config)
                    }
                    R.id.ly_auto_disarm_time -> {
                        presenter.view.showAutoDisarmTimePicker()
                    }
                    R.id.iv_except_weekend -> {
                        presenter.weekendExceptEnable = !timeInfo.weekendsExceptEnable
                        val config = ConfigSubSysTimeInfo()
                        config.SubSysTime = timeInfo.copy()
                        config.SubSysTime.weekendsExceptEnable = presenter.weekendExceptEnable
                        presenter.configType = 7
                        presenter.saveTimeConfig(config)
                    }
                    R.id.iv_late_warn -> {
                        // Turning late warning off also clears the late time in the request.
                        presenter.lateWarnEnable = !timeInfo.lateWarningEnable
                        val config = ConfigSubSysTimeInfo()
                        config.SubSysTime = timeInfo.copy()
                        config.SubSysTime.lateWarningEnable = presenter.lateWarnEnable
                        if (!presenter.lateWarnEnable) {
                            config.SubSysTime.lateWarning = null
                        }
                        presenter.configType = 8
                        presenter.saveTimeConfig(config)
                    }
                    R.id.ly_late_time -> {
                        presenter.view.showLateTimePicker()
                    }
                    R.id.ly_delay1 -> {
                        // Each delay picker gets the current value from the time info and its
                        // limits from its own capability range. The type extra is 1, 2, 4 and 5
                        // for entry delay 1, entry delay 2, exit delay and perimeter delay, and 3
                        // for the sounder duration.
                        val intent = Intent(presenter.context, TimeSelectActivity::class.java)
                        intent.putExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME", timeInfo.enteyDelay1.toInt())
                        intent.putExtra("com.hikvision.hikconnectEXTRA_RANGE_MIN", presenter.timeCapability!!.SubSysTimeCap?.enteyDelay1?.min)
                        intent.putExtra("com.hikvision.hikconnectEXTRA_RANGE_MAX", presenter.timeCapability!!.SubSysTimeCap?.enteyDelay1?.max)
                        intent.putExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME_TYPE", 1)
                        (presenter.context as Activity).startActivityForResult(intent, 1003)
                    }
                    R.id.ly_delay2 -> {
                        val intent = Intent(presenter.context, TimeSelectActivity::class.java)
                        intent.putExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME", timeInfo.enteyDelay2.toInt())
                        intent.putExtra("com.hikvision.hikconnectEXTRA_RANGE_MIN", presenter.timeCapability!!.SubSysTimeCap?.enteyDelay2?.min)
                        intent.putExtra("com.hikvision.hikconnectEXTRA_RANGE_MAX", presenter.timeCapability!!.SubSysTimeCap?.enteyDelay2?.max)
                        intent.putExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME_TYPE", 2)
                        (presenter.context as Activity).startActivityForResult(intent, 1004)
                    }
                    R.id.ly_exit_delay -> {
                        val intent = Intent(presenter.context, TimeSelectActivity::class.java)
                        intent.putExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME", timeInfo.exitDelay.toInt())
                        intent.putExtra("com.hikvision.hikconnectEXTRA_RANGE_MIN", presenter.timeCapability!!.SubSysTimeCap?.exitDelay?.min)
                        intent.putExtra("com.hikvision.hikconnectEXTRA_RANGE_MAX", presenter.timeCapability!!.SubSysTimeCap?.exitDelay?.max)
                        intent.putExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME_TYPE", 4)
                        (presenter.context as Activity).startActivityForResult(intent, 1005)
                    }
                    R.id.ly_p_delay -> {
                        val intent = Intent(presenter.context, TimeSelectActivity::class.java)
                        intent.putExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME", timeInfo.permeterDelayTime.toInt())
                        val delayRange = presenter.timeCapability?.SubSysTimeCap?.permeterDelayTime
                        var rangeMin = 0
                        if (delayRange != null) {
                            rangeMin = delayRange.min
                        }
                        intent.putExtra("com.hikvision.hikconnectEXTRA_RANGE_MIN", rangeMin)
                        // Perimeter delay falls back to a 0..60 range when the capability gives
                        // none.
                        var rangeMax = 60
                        if (delayRange != null) {
                            rangeMax = delayRange.max
                        }
                        intent.putExtra("com.hikvision.hikconnectEXTRA_RANGE_MAX", rangeMax)
                        intent.putExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME_TYPE", 5)
                        (presenter.context as Activity).startActivityForResult(intent, 1006)
                    }
                    R.id.holidaySettingLl -> {
                        val intent = Intent(presenter.context, HolidayManagementActivity::class.java)
                        // The time info is passed only when present; the result returns under
                        // 1008.
                        presenter.subSysTimeInfo?.let {
                            intent.putExtra("EXTRA_SUB_SYSTEM_TIME_INFO", it)
                        }
                        (presenter.context as Activity).startActivityForResult(intent, 1008)
                    }
                    R.id.holidayExceptionsIv -> {
                        // Flips enable on the copy's HolidayExceptionsCfg, hands that object to
                        // the presenter and saves it with configType 14.
                        val enable = timeInfo.HolidayExceptionsCfg.enable
                        val config = ConfigSubSysTimeInfo()
                        config.SubSysTime = timeInfo.copy()
                        val holidayExceptions = config.SubSysTime.HolidayExceptionsCfg
                        holidayExceptions.enable = !enable
                        presenter.holidayExceptions = holidayExceptions
                        presenter.configType = 14
                        presenter.saveTimeConfig(config)
                    }
                    R.id.weekendSettingLl -> {
                        val intent = Intent(presenter.context, WeekendSelectActivity::class.java)
                        // Each list is passed only when non-null, and each cast requires an
                        // ArrayList instance.
                        presenter.weekList?.let {
                            intent.putStringArrayListExtra("intent_week_list", it as ArrayList<String>)
                        }
                        timeInfo.WeekCfg?.let {
                            intent.putParcelableArrayListExtra("intent_week_selected_list", it as ArrayList<WeekInfo>)
                        }
                        presenter.configType = 16
                        (presenter.context as Activity).startActivityForResult(intent, 1009)
                    }
                    R.id.force_Arm_when_faults_iv -> {
                        // Flips mandatory arm and saves it with configType 18, like the other
                        // toggles.
                        presenter.mandatoryArmEnable = !timeInfo.mandatoryArmEnabled
                        val config = ConfigSubSysTimeInfo()
                        config.SubSysTime = timeInfo.copy()
                        config.SubSysTime.mandatoryArmEnabled = presenter.mandatoryArmEnable
                        presenter.configType = 18
                        presenter.saveTimeConfig(config)
                    }
                }
            }
        }
    }

    /**
     * Maps sheet positions to actions in the order the items were added in onClick; cancelling
     * does nothing.
     */
    private inner class BackgroundSheetListener(val context: SubsystemSettingActivity) : ActionSheetListDialog.OnActionSheetListListener {
        override fun onActionSheetItemClick(v: View, position: Int, itemInfo: ActionSheetListDialog.ItemInfo) {
            if (position == 0) {
                clearBackground()
            } else if (position == 1) {
                openImageChooser()
            }
        }

        override fun onActionSheetCanceled() {

        }
    }


    /**
     * Opens the system chooser for any openable image. The picked uri returns under
     * REQUEST_CODE_IMPORT and goes on to cropping.
     */
    private fun openImageChooser() {
        val intent = Intent()
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        val title = getString(R.string.kSelectQRCodePic)
        startActivityForResult(Intent.createChooser(intent, title), REQUEST_CODE_IMPORT)
    }

    /**
     * File deletion and the database update run on the background scheduler, then
     * onBackgroundCleared runs on the UI thread. The subscription is registered through
     * addDisposable.
     */
    private fun clearBackground() {
        val disposable = Observable.fromCallable {
            deleteBackgroundFile()
        }.subscribeOn(SchedulerProvider.background).observeOn(UiThread.scheduler()).subscribe {
            onBackgroundCleared()
        }

        addDisposable(disposable)
    }

    /**
     * Looks up the picture record for this user, device and subsystem. If found, it deletes the
     * file when it exists and then stores the record with a null path, so findBackgroundFile
     * reports no picture afterwards. With no record, nothing changes.
     */
    private fun deleteBackgroundFile() {
        val areaPictureDao = IsapiDataCache.getDatabase(this).areaPictureDao()
        val areaPicture = areaPictureDao.find(username, deviceId,
                subsystemId)
        if (areaPicture != null) {
            var path = areaPicture.path
            if (path != null) {
                val file = File(path)
                if (file.exists()) {
                    file.delete()
                }
            }

            areaPicture.path = null
            IsapiDataCache.getDatabase(this).areaPictureDao().update(areaPicture)
        }
    }

    /**
     * Updates AreaDataManager with an AxiomSubsystem entry for this id, refreshes it, notifies
     * listeners and shows the default background. It also clears backgroundPath, so the next
     * background click goes straight to the chooser.
     */
    private fun onBackgroundCleared() {
        val list = ArrayList<AxiomSubsystem>()
        list.add(AxiomSubsystem(subsystemId, null, null, null, "", false, false))
        AreaDataManager.updateSubsystems(deviceId, list)
        AreaDataManager.refresh()
        EventBus.getDefault().post(RefreshAreaPictureEvent())
        findViewById<RoundedImageView>(R.id.iv_background).visibility = View.VISIBLE
        ARouter.getInstance().navigation(Axiom2Service::class.java)
                .loadRes(this, findViewById<RoundedImageView>(R.id.iv_background), R.drawable.ax2_area_default_background)
        backgroundPath = null
    }

    /**
     * An empty path from findBackgroundFile, or a file removed since, falls back to the default
     * drawable with backgroundPath null. Otherwise the file is shown and its path kept.
     */
    private fun onBackgroundLoaded(path: String?) {
        if (path.isNullOrEmpty() || !File(path).exists()) {
            backgroundPath = null
            findViewById<RoundedImageView>(R.id.iv_background).visibility = View.VISIBLE
            ARouter.getInstance().navigation(Axiom2Service::class.java)
                    .loadRes(this, findViewById<RoundedImageView>(R.id.iv_background), R.drawable.ax2_area_default_background)
        } else {
            backgroundPath = path
            findViewById<RoundedImageView>(R.id.iv_background).visibility = View.VISIBLE
            ARouter.getInstance().navigation(Axiom2Service::class.java)
                    .loadPhoto(this, findViewById<RoundedImageView>(R.id.iv_background), path)
        }
    }

    /**
     * Looks up the database on the background scheduler and handles the result on the UI thread.
     * The 1011 branch of onActivityResult calls it again after cropping.
     */
    override fun loadBackground() {
        val disposable = Observable.fromCallable {
            return@fromCallable findBackgroundFile()
        }.subscribeOn(SchedulerProvider.background).observeOn(UiThread.scheduler()).subscribe {
            onBackgroundLoaded(it)
        }

        addDisposable(disposable)

    }

    /**
     * Returns the stored path only when the record, its path and the file all exist, and an empty
     * string otherwise. RxJava 2 fromCallable may not return null, and onBackgroundLoaded treats
     * the empty string as no picture.
     */
    private fun findBackgroundFile(): String {
        val areaPictureDao = IsapiDataCache.getDatabase(this).areaPictureDao()
        val areaPicture = areaPictureDao.find(username, deviceId,
                subsystemId)
        if (areaPicture != null && areaPicture.path != null) {
            val path = areaPicture.path
            if (File(path!!).exists()) {
                return areaPicture.path!!
            }

        }
        return ""
    }

    /**
     * Formats the picked time as two-digit HH:mm; for example, hour 7 and minute 5 give 07:05. If
     * that equals the disarm time while auto disarm is on, presenter.offsetTime shifts it. The
     * result is stored as armTime and saved with configType 4. Nothing is saved while the
     * presenter has no time info.
     */
    private fun onAutoArmTimeSet(hour: Int, minute: Int) {
        val presenter = presenter!!
        var armTime = String.format("%02d:%02d", hour, minute)
        val timeInfo = presenter.subSysTimeInfo ?: return
        // shift the arm time when it equals the enabled disarm time
        if (TextUtils.equals(timeInfo.autoDisarming, armTime) && timeInfo.autoDisarmingEnable) {
            armTime = presenter.offsetTime(armTime)
        }
        presenter.armTime = armTime
        val config = ConfigSubSysTimeInfo()
        config.SubSysTime = timeInfo.copy()
        config.SubSysTime.autoArming = presenter.armTime
        presenter.configType = 4
        presenter.saveTimeConfig(config)
    }

    /**
     * Same as onAutoArmTimeSet with the roles swapped: a clash with the enabled arm time shifts
     * the disarm time, which is saved with configType 6.
     */
    private fun onAutoDisarmTimeSet(hour: Int, minute: Int) {
        val presenter = presenter!!
        var disarmTime = String.format("%02d:%02d", hour, minute)
        val timeInfo = presenter.subSysTimeInfo ?: return
        // shift the disarm time when it equals the enabled arm time
        if (TextUtils.equals(timeInfo.autoArming, disarmTime) && timeInfo.autoArmingEnable) {
            disarmTime = presenter.offsetTime(disarmTime)
        }
        presenter.disarmTime = disarmTime
        val config = ConfigSubSysTimeInfo()
        config.SubSysTime = timeInfo.copy()
        config.SubSysTime.autoDisarming = presenter.disarmTime
        presenter.configType = 6
        presenter.saveTimeConfig(config)
    }

    /**
     * The late warning time has no clash check. It is formatted the same way and saved with
     * configType 9.
     */
    private fun onLateTimeSet(hour: Int, minute: Int) {
        val presenter = presenter!!
        val lateTime = String.format("%02d:%02d", hour, minute)
        val timeInfo = presenter.subSysTimeInfo ?: return
        presenter.lateTime = lateTime
        val config = ConfigSubSysTimeInfo()
        config.SubSysTime = timeInfo.copy()
        config.SubSysTime.lateWarning = lateTime
        presenter.configType = 9
        presenter.saveTimeConfig(config)
    }

    /**
     * enable true turns the switch on and, when showWeekend allows, shows the day row listing each
     * WeekInfo's day name followed by a space; a null or empty list gives an empty text. Any other
     * enable value, null included, turns the switch off and hides the row.
     */
    private fun updateWeekendSetting(enable: Boolean?, weekInfos: List<WeekInfo>?) {
        if (enable == true) {
            findViewById<ImageView>(R.id.iv_except_weekend).setImageResource(onIconRes)
            if (showWeekend) {
                findViewById<LinearLayout>(R.id.weekendSettingLl).visibility = View.VISIBLE
                val strBuilder = StringBuilder()
                if (weekInfos != null && !weekInfos.isEmpty()) {
                    for (info in weekInfos) {
                        val week = info.dayOfWeek
                        strBuilder.append(WeekdayUtils.getDayName(this, week)).append(" ")
                    }
                }
                findViewById<TextView>(R.id.weekendSettingTv).text = strBuilder.toString()
            }
        } else {
            findViewById<ImageView>(R.id.iv_except_weekend).setImageResource(offIconRes)
            findViewById<LinearLayout>(R.id.weekendSettingLl).visibility = View.GONE
        }
    }

    override fun showWeekendExcept(enable: Boolean, weekInfos: List<WeekInfo>?) {
        updateWeekendSetting(enable, weekInfos)
    }

    /**
     * A new day list implies the exception is on, so enable is passed as true.
     */
    override fun showWeekendDays(weekInfos: List<WeekInfo>?) {
        updateWeekendSetting(true, weekInfos)
    }

    /**
     * Hides the time-driven rows that showTimeSettings manages. Of the group layouts, only armGl
     * and gl_p_delay are hidden here.
     */
    private fun hideSubsystemSettings() {
        //hide all widgets including auto arm etc.
        findViewById<LinearLayout>(R.id.ll_auto_arm).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_auto_arm_time).visibility = View.GONE
        findViewById<LinearLayout>(R.id.force_arm_when_faults_Ll).visibility = View.GONE
        findViewById<LinearLayout>(R.id.count_down_sound_prompt_ll).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_auto_disarm_time).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_auto_disarm).visibility = View.GONE
        findViewById<GroupLayout>(R.id.armGl).visibility = View.GONE
        findViewById<TextView>(R.id.auto_arm_voice_tip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_late_warn).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_except_weekend).visibility = View.GONE
        findViewById<LinearLayout>(R.id.holidayExceptionsLl).visibility = View.GONE
        findViewById<GroupLayout>(R.id.gl_p_delay).visibility = View.GONE
        findViewById<TextView>(R.id.auto_arm_voice_en).visibility = View.GONE
    }

    /**
     * Has three outcomes. With neither sound prompt capability, or without parameter permission or
     * the special app type, the row is hidden. When the config carries the single prompt field and
     * auto arm is off, the row and its hint are hidden. Otherwise the row shows, and the switch
     * follows autoArmAndDisarmSoundPromot, with null counting as off; the switch is enabled, and
     * the hint auto_arm_voice_en shows only while the prompt is off.
     */
    private fun updateSoundPrompt(timeCapResp: SubSysTimeCapResp?, timeResp: SubSysTimeInfo) {
        if ((timeCapResp?.autoArmAndDisarmSoundPromot == null &&
                        timeCapResp?.autoArmAndDisarmSoundPromotSingle == null) ||
                        (hasParamPermission || isSpecialAppType).not()) {
            findViewById<LinearLayout>(R.id.count_down_sound_prompt_ll).visibility = View.GONE
            if (timeCapResp?.autoArmAndDisarmSoundPromot != null) {
                findViewById<TextView>(R.id.auto_arm_voice_tip).visibility = View.GONE
            }
        } else if (timeResp.autoArmAndDisarmSoundPromotSingle != null &&
                timeResp.autoArmingEnable.not()) {
            findViewById<LinearLayout>(R.id.count_down_sound_prompt_ll).visibility = View.GONE
            findViewById<TextView>(R.id.auto_arm_voice_en).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.count_down_sound_prompt_ll).visibility = View.VISIBLE
            if (timeCapResp?.autoArmAndDisarmSoundPromot != null) {
                findViewById<TextView>(R.id.auto_arm_voice_tip).visibility = View.VISIBLE
            }
            val isOpen = timeResp.autoArmAndDisarmSoundPromot ?: false
            if (!isOpen && findViewById<LinearLayout>(R.id.count_down_sound_prompt_ll).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.auto_arm_voice_en).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.auto_arm_voice_en).visibility = View.GONE
            }
            findViewById<ImageView>(R.id.autoArmAndDisarmSoundPromotIv).setImageResource(
                    if (isOpen) onIconRes else offIconRes)
            findViewById<ImageView>(R.id.autoArmAndDisarmSoundPromotIv).isEnabled = true
        }
    }

    /**
     * Request codes shared by onClick, openImageChooser and onActivityResult. They sit beside the
     * literal codes used there, and every value must stay distinct from those.
     */
    companion object {

        private val REQUEST_CODE_LINKED = 1007
        private val REQUEST_CODE_LINKED_EXTDEVICE = 1012
        val REQUEST_CODE_IMPORT = 1010
    }
}
