/*
 * Drives a bottom-sheet dialog for picking a supplement light mode and its brightness. On view
 * creation it looks up the supported modes for this device and channel in
 * SupplementLightAbilityCache and shows only the matching sections. It then calls fetchSettings,
 * whose callback stores the response and runs updateCheckedState to sync the check boxes and
 * switch. Title clicks, the switch and the confirm button edit supplementLightMode on that shared
 * response object and push it back through saveSettings. Both fetch and save go through the
 * controller cast to WhiteLightAlarmManager and need its deviceInfo; without a controller or
 * device, no request is made.
 */
package com.hikvision.hikconnect.liveplay.base.component.supplementlightV2.page

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment

import com.hikvision.hikconnect.liveplay.base.component.supplementlightV2.controller.http.SupplementLightV2Response
import com.hikvision.hikconnect.playui.base.component.base.page.ComponentDialog
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.widget.HikSwitchButton

import io.reactivex.Observable

import unnamed.SupplementLightAbilityCache
import unnamed.RedColorSeekBarListener
import unnamed.SmartRedSeekBarListener
import unnamed.SmartWhiteSeekBarListener
import unnamed.WhiteColorSeekBarListener
import unnamed.WhiteLightAlarmManager
import unnamed.R

/**
 * 补光灯设置对话框碎片
 *
 * 该类用于显示补光灯设置界面，允许用户配置不同类型的补光灯模式（白光、红外、智能等）。
 * 继承自 [ComponentDialog]，提供补光灯的开关控制、亮度调节以及模式切换功能。
 *
 * 主要功能：
 * - 支持多种补光模式的切换（白光、彩色夜视、智能等）
 * - 提供亮度调节滑块控制
 * - 处理设备端的补光灯设置同步
 * - 根据设备能力动态调整UI显示
 */
open class SupplementLightSetFragment : ComponentDialog() {

    /**
     * 智能彩色灯的复选框
     */
    lateinit var smartColorCheckBox: CheckBox

    /**
     * 全彩夜视补光亮度调节条
     */
    lateinit var whiteColorSeekbar: SeekBar

    /**
     * 黑白夜视补光亮度调节条
     */
    lateinit var redColorSeekbar: SeekBar


    /**
     * 智能白光补光亮度调节条
     */
    lateinit var smartWhiteSeekbar: SeekBar

    /**
     * 智能红光补光亮度调节条
     */
    lateinit var smartRedSeekbar: SeekBar

    /**
     * 控制补光开关的按钮
     */
    lateinit var switchButton: HikSwitchButton

    /**
     * 当获取数据错误时的布局，用于重试
     */
    lateinit var retryLayout: LinearLayout

    /**
     * 重试按钮
     */
    lateinit var retryTextView: TextView

    /**
     * 确认按钮
     */
    lateinit var confirmButton: AppCompatButton

    /**
     * 全彩夜视模式的标题布局
     */
    lateinit var whiteLightTitleLayout: RelativeLayout

    /**
     * 黑白夜视模式的标题布局
     */
    lateinit var redLightTitleLayout: RelativeLayout

    /**
     * 智能补光灯的标题布局
     */
    lateinit var smartLightTitleLayout: RelativeLayout

    /**
     * 补光灯v2相应对象
     */
    var supplementLightResponse: SupplementLightV2Response? = null

    /**
     * 支持的灯模式
     */
    var lightMode: String? = null

    var whiteColorProgress: Int = 0

    var redColorProgress: Int = 0

    var smartWhiteProgress: Int = 0

    var smartRedProgress: Int = 0

    lateinit var contentLayout: LinearLayout

    /**
     * 彩色夜视模式下的补光色明板
     */
    lateinit var whiteColorSeekbarLayout: RelativeLayout

    /**
     * 黑白夜视模式下的补光色明板
     */
    lateinit var redColorSeekbarLayout: RelativeLayout

    /**
     * 智能白光灯的补光色明板
     */
    lateinit var smartWhiteSeekbarLayout: RelativeLayout

    /**
     * 智能红光灯的补光色明板
     */
    lateinit var smartRedSeekbarLayout: RelativeLayout

    /**
     * 白色夜视模式的复选框
     */
    lateinit var whiteColorCheckBox: CheckBox

    /**
     * 黑白夜视模式的复选框
     */
    lateinit var redColorCheckBox: CheckBox

    /**
     * 保存补光设置到设备
     *
     * 将当前界面上的补光设置参数保存到设备端。
     * 该方法会获取当前设备信息，并调用相应方法保存设置。
     */
    fun saveSettings() {
        // Nothing is saved until a fetch has produced a response; the response object itself, as
        // already edited by the click handlers, is what gets sent.
        supplementLightResponse?.let { response ->
            (controller as WhiteLightAlarmManager?)?.let { component ->
                var onResult: ((Boolean) -> Unit) = BooleanIgnoringCallback

                var deviceInfo = component.deviceInfo
                var checkSmartNightVision = false
                deviceInfo?.let { device ->
                    component.getPage().showWaitingDialog()

                    // The smart night vision flag is read only when the device is a DeviceInfoEx;
                    // any other type or a missing field yields 0 and thus false. Example:
                    // supportSmartNightVision 1 gives true, 0 gives false.
                    val deviceInfoEx = device as? DeviceInfoEx
                    val supportSmartNightVision = deviceInfoEx?.deviceInfoExt?.deviceSupport?.
                    supportSmartNightVision ?: 0
                    checkSmartNightVision = supportSmartNightVision > 0

                    component.saveLightSetting(device, checkSmartNightVision, response, onResult)
                }
            }
        }
    }

    /**
     * Loads the current light settings for the controller's device and switches between the
     * content and retry layouts based on the result.
     */
    fun fetchSettings() {
        // Confirm stays disabled until a non-null response arrives; if the controller or its
        // deviceInfo is null, no request is made and it stays disabled.
        confirmButton.isEnabled = false
        (controller as WhiteLightAlarmManager?)?.let { component ->
            var onResult: ((SupplementLightV2Response?) -> Unit) = {
                // 处理获取结果
                this.supplementLightResponse = it
                if (this.supplementLightResponse == null) {
                    // A null result hides the settings and shows the retry layout, whose text view
                    // calls this method again.
                    contentLayout.visibility = View.GONE
                    retryLayout.visibility = View.VISIBLE
                    confirmButton.isEnabled = false
                } else {
                    contentLayout.visibility = View.VISIBLE
                    retryLayout.visibility = View.GONE
                    confirmButton.isEnabled = true
                }
                updateCheckedState()
            }

            var deviceInfo = component.deviceInfo
            var checkSmartNightVision = false
            deviceInfo?.let { device ->
                // 开始获取特定设备的补光灯设置，显示等待对话框
                component.getPage().showWaitingDialog()

                // Same flag derivation as in saveSettings, so fetch and save report the same
                // device capability.
                val deviceInfoEx = device as? DeviceInfoEx
                val supportSmartNightVision = deviceInfoEx?.deviceInfoExt?.deviceSupport?.
                supportSmartNightVision ?: 0
                checkSmartNightVision = supportSmartNightVision > 0

                // 异步获取补光灯设置并回调结果
                component.getLightSetting(device, checkSmartNightVision, onResult)
            }
        }
    }

    // 根据支持的模式显示对应UI
    fun updateLayoutVisibility() {
        // 如果该模式为null，则不显示
        val supportedModes = lightMode


        // Each section is shown only when lightMode contains its mode name as a case-sensitive
        // substring, and a null lightMode hides all three. view!! throws if the fragment has no
        // view, so this must run only while the view exists.
        view!!.findViewById<View>(R.id.ll_white_light).visibility =
            if (supportedModes?.contains("whiteLight") == true || supportedModes?.contains("colorVuWhiteLight") == true)
                View.VISIBLE else View.GONE
        view!!.findViewById<View>(R.id.ll_ir_light).visibility =
            if (supportedModes?.contains("irLight") == true) View.VISIBLE else View.GONE
        view!!.findViewById<View>(R.id.ll_smart_light).visibility =
            if (supportedModes?.contains("eventIntelligence") == true) View.VISIBLE else View.GONE
    }

    /**
     * Maps supplementLightMode on the response to a single checked box and the switch state.
     * Checking a box here also fires its listener, which shows that mode's brightness bar and
     * clears the other boxes. A null response falls into the else branch.
     */
    fun updateCheckedState() {
        when (supplementLightResponse?.supplementLightMode) {
            "whiteLight", "colorVuWhiteLight" -> {
                // 全彩夜视
                updateLayoutVisibility()
                if (lightMode?.contains("colorVuWhiteLight") == true) {
                } else {
                }
                // Both white modes share the one white check box.
                whiteColorCheckBox.isChecked = true
                redColorCheckBox.isChecked  = false
                smartColorCheckBox.isChecked = false
                switchButton.setSwitchOn(true, true)
            }
            "irLight" -> {
                // 黑白夜视
                updateLayoutVisibility()
                whiteColorCheckBox.isChecked = false
                redColorCheckBox.isChecked = true
                smartColorCheckBox.isChecked = false
                switchButton.setSwitchOn(true, true)
            }
            "eventIntelligence" -> {
                // 智能
                updateLayoutVisibility()
                whiteColorCheckBox.isChecked = false
                redColorCheckBox.isChecked  = false
                smartColorCheckBox.isChecked = true
                switchButton.setSwitchOn(true, true)
            }
            "close" -> {
                // 关闭
                view!!.findViewById<LinearLayout>(R.id.ll_white_light).visibility = View.INVISIBLE
                // Close mode hides the sections with INVISIBLE instead of GONE, so they keep their
                // space; the other branches restore visibility through updateLayoutVisibility.
                view!!.findViewById<LinearLayout>(R.id.ll_ir_light).visibility = View.INVISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_smart_light).visibility = View.INVISIBLE
                whiteColorCheckBox.isChecked = false
                redColorCheckBox.isChecked  = false
                smartColorCheckBox.isChecked = false
                 switchButton.setSwitchOn(false, true)
            }
            "unkown" -> {
                // 无效
                updateLayoutVisibility()
                // This branch and the else branch behave the same: sections follow lightMode, no
                // box is checked, and the switch shows on.
                whiteColorCheckBox.isChecked = false
                redColorCheckBox.isChecked  = false
                smartColorCheckBox.isChecked = false
                switchButton.setSwitchOn(true, true)
            }
            else -> {
                updateLayoutVisibility()
                whiteColorCheckBox.isChecked = false
                redColorCheckBox.isChecked  = false
                smartColorCheckBox.isChecked = false
                switchButton.setSwitchOn(true, true)

            }
        }
    }

    /**
     * 创建对话框的回调方法
     *
     * 初始化对话框样式并设置布局参数，包括对话框的宽度、高度和位置。
     *
     * @param savedInstanceState 保存的实例状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set in onCreate because it must be in place before the dialog is created
        // for STYLE_NO_FRAME and the bottom dialog theme to apply.
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomDialog)
        // Full-width window, as tall as its content, anchored to the bottom of the screen.
        setWindowAttributes(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        )
    }

    /**
     * 创建视图的回调方法
     *
     * 加载并返回补光灯设置界面的布局文件。
     *
     * @param inflater 布局填充器
     * @param container 父容器
     * @param savedInstanceState 保存的实例状态
     * @return 创建的根视图
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.supplement_light_set_page, container, false)
    }

    /**
     * 视图创建完成后的回调方法
     *
     * 初始化UI组件、设置事件监听器，并加载当前设备的补光灯设置。
     *
     * @param view 创建的视图
     * @param savedInstanceState 保存的实例状态
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cache key is the serial and channel joined by a dash, e.g. serial ABC and channel 1
        // give "ABC-1". A null serial or channel appears as the text null in the key.
        val deviceSerial = (controller as WhiteLightAlarmManager?)?.deviceInfo?.deviceSerial

        val key = "$deviceSerial-${(controller as WhiteLightAlarmManager?)?.channelNo}"

        // lightMode stays null when the cache has no entry for this key. That hides every mode
        // section below and makes switching on fall back to eventIntelligence.
        lightMode = SupplementLightAbilityCache.abilityOptions[key]

        // 关闭按钮
        view.findViewById<ImageButton>(R.id.close_btn)?.setOnClickListener { dismiss() }

        // 初始化UI组件引用
        contentLayout = view.findViewById(R.id.ll_content)
        // All lateinit views are bound before fetchSettings runs, because its callback and the
        // listeners below read them.
        whiteColorSeekbarLayout = view.findViewById(R.id.full_color_night_seekbar_layout)
        redColorSeekbarLayout = view.findViewById(R.id.black_white_night__seekbar_layout)

        smartWhiteSeekbarLayout = view.findViewById(R.id.smart_white_light_seekbar_layout)
        smartRedSeekbarLayout = view.findViewById(R.id.smart_red_light_seekbar_layout)

        whiteLightTitleLayout = view.findViewById(R.id.full_color_night_layout)
        redLightTitleLayout = view.findViewById(R.id.black_white_night_layout)

        smartLightTitleLayout = view.findViewById(R.id.smart_fill_light_layout)

        whiteColorCheckBox = view.findViewById(R.id.full_color_night_cb)
        redColorCheckBox = view.findViewById(R.id.black_white_night_cb)

        smartColorCheckBox = view.findViewById(R.id.smart_fill_light_cb)

        whiteColorSeekbar = view.findViewById(R.id.full_color_night_seekbar)
        redColorSeekbar = view.findViewById(R.id.black_white_night_seekbar)

        smartWhiteSeekbar = view.findViewById(R.id.smart_white_light_seekbar)
        smartRedSeekbar = view.findViewById(R.id.smart_red_light_seekbar)


        switchButton = view.findViewById(R.id.fill_light_switch)

        retryLayout = view.findViewById(R.id.ll_retry_layout)
        retryTextView = view.findViewById(R.id.light_retry_iv)

        confirmButton = view.findViewById(R.id.double_light_btn)

        // 全彩夜视补光灯亮度调节条
        whiteColorSeekbar.setOnSeekBarChangeListener(
            WhiteColorSeekBarListener(this)
        )

        // 黑白夜视补光灯亮度调节条
        redColorSeekbar.setOnSeekBarChangeListener(
            RedColorSeekBarListener(this)
        )

        // 智能白光补光灯亮度调节条
        smartWhiteSeekbar.setOnSeekBarChangeListener(
            SmartWhiteSeekBarListener(this)
        )

        // 智能红光补光灯亮度调节条
        smartRedSeekbar.setOnSeekBarChangeListener(
            SmartRedSeekBarListener(this)
        )

        // 全彩夜视标题点击事件
        whiteLightTitleLayout.setOnClickListener {
            // The white title writes colorVuWhiteLight when the supported modes list it, otherwise
            // whiteLight. With no fetched response the write is skipped and saveSettings does
            // nothing.
            if (lightMode?.contains("colorVuWhiteLight") == true) {
                supplementLightResponse?.supplementLightMode = "colorVuWhiteLight"
            } else {
                supplementLightResponse?.supplementLightMode = "whiteLight"
            }
            // Checking the box fires its listener, which shows the brightness bar and unchecks the
            // other two boxes. An already-checked box is left alone, so confirm is not touched.
            if (!whiteColorCheckBox.isChecked) {
                confirmButton.isEnabled = true
                whiteColorCheckBox.isChecked = true
            }
            // The choice is sent to the device at once, without waiting for the confirm button.
            saveSettings()
        }
        // 黑白夜视标题点击事件
        redLightTitleLayout.setOnClickListener {
            // Same flow as the white title, but for infrared mode.
            supplementLightResponse?.supplementLightMode = "irLight"
            if (!redColorCheckBox.isChecked) {
                confirmButton.isEnabled = true
                redColorCheckBox.isChecked = true
            }
            saveSettings()
        }

        // 智能补光灯标题点击事件
        smartLightTitleLayout.setOnClickListener {
            // Same flow as the white title, but for the smart mode.
            supplementLightResponse?.supplementLightMode = "eventIntelligence"
            if (!smartColorCheckBox.isChecked) {
                confirmButton.isEnabled = true
                smartColorCheckBox.isChecked = true
            }
            saveSettings()
        }

        // 白色复选框改变事件
        whiteColorCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Brightness comes from the top-level whiteLightBrightness first, and from
                // eventIntelligenceModeCfg only when that is null. With neither value, the bar
                // stays hidden. Example: top-level 40 and smart config 70 set the bar to 40.
                if (supplementLightResponse?.whiteLightBrightness != null) {

                    whiteColorSeekbarLayout.visibility = View.VISIBLE
                    whiteColorSeekbar.progress = supplementLightResponse?.whiteLightBrightness ?: 0
                } else if (supplementLightResponse?.eventIntelligenceModeCfg?.whiteLightBrightness != null) {

                    whiteColorSeekbarLayout.visibility = View.VISIBLE
                    whiteColorSeekbar.progress =
                        supplementLightResponse?.eventIntelligenceModeCfg?.whiteLightBrightness ?: 0
                } else {

                    whiteColorSeekbarLayout.visibility = View.GONE
                }

                // Unchecking the other boxes fires their listeners with isChecked false, which
                // change nothing, so the three boxes act as one exclusive group.
                redColorSeekbarLayout.visibility = View.GONE
                smartRedSeekbarLayout.visibility = View.GONE
                smartWhiteSeekbarLayout.visibility = View.GONE
                redColorCheckBox.isChecked = false
                smartColorCheckBox.isChecked = false
            }

        }
        // 红色复选框改变事件
        redColorCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Same fallback as the white box: top-level value first, then the smart config,
                // for infrared brightness.
                if (supplementLightResponse?.irLightBrightness != null) {
                    redColorSeekbarLayout.visibility = View.VISIBLE
                    redColorSeekbar.progress = supplementLightResponse?.irLightBrightness ?: 0
                } else if (supplementLightResponse?.eventIntelligenceModeCfg?.irLightBrightness != null) {
                    redColorSeekbarLayout.visibility = View.VISIBLE
                    redColorSeekbar.progress =
                        supplementLightResponse?.eventIntelligenceModeCfg?.irLightBrightness ?: 0
                } else {
                    redColorSeekbarLayout.visibility = View.GONE
                }


                whiteColorSeekbarLayout.visibility = View.GONE
                smartRedSeekbarLayout.visibility = View.GONE
                smartWhiteSeekbarLayout.visibility = View.GONE
                whiteColorCheckBox.isChecked = false
                smartColorCheckBox.isChecked = false

            }
        }

        // 智能补光复选框改变事件
       smartColorCheckBox.setOnCheckedChangeListener { buttonView , isChecked ->
            if (isChecked) {
                whiteColorSeekbarLayout.visibility = View.GONE
                redColorSeekbarLayout.visibility = View.GONE

                // Smart mode reads both bars only from eventIntelligenceModeCfg and shows each bar
                // only when its value is present.
                if (supplementLightResponse?.eventIntelligenceModeCfg?.irLightBrightness != null) {
                    smartRedSeekbarLayout.visibility = View.VISIBLE
                    smartRedSeekbar.progress =
                        supplementLightResponse?.eventIntelligenceModeCfg?.irLightBrightness ?: 0
                } else {
                    smartRedSeekbarLayout.visibility = View.GONE
                }


                if (supplementLightResponse?.eventIntelligenceModeCfg?.whiteLightBrightness != null) {
                    smartWhiteSeekbarLayout.visibility = View.VISIBLE
                    smartWhiteSeekbar.progress =
                        supplementLightResponse?.eventIntelligenceModeCfg?.whiteLightBrightness
                            ?: 0
                } else {
                    smartWhiteSeekbarLayout.visibility = View.GONE
                }
                whiteColorCheckBox.isChecked = false
                redColorCheckBox.isChecked = false
            }
        }

        // 开关按钮
        switchButton.setOnClickListener {
            // The switch is toggled manually here and the new mode is derived from its previous
            // state; the change is saved right after.
            val isOpen = switchButton.isSwitchOn()
            if (isOpen) {
                switchButton.setSwitchOn(false, true)

                supplementLightResponse?.supplementLightMode = "close"
                updateCheckedState()
            } else {
                switchButton.setSwitchOn(true, true)
                // Switching on picks the first supported mode in the order eventIntelligence,
                // irLight, whiteLight, colorVuWhiteLight, and uses eventIntelligence if none
                // match. Example: lightMode containing irLight and whiteLight but not
                // eventIntelligence yields irLight.
                supplementLightResponse?.supplementLightMode =
                    if (lightMode?.contains("eventIntelligence") == true) "eventIntelligence"
                    else
                        if (lightMode?.contains("irLight") == true) "irLight"
                        else if (lightMode?.contains("whiteLight") == true) "whiteLight"
                        else if (lightMode?.contains("colorVuWhiteLight") == true) "colorVuWhiteLight" else "eventIntelligence"
                updateCheckedState()
            }
            // Saved on every toggle. If no response has been fetched, the mode writes above are
            // skipped and this does nothing.
            saveSettings()
        }

        // 确认按钮
        confirmButton.setOnClickListener {
            // Sends whatever mode and values the response currently holds. The button is enabled
            // only after a successful fetch or a title click that checks a new box.
            saveSettings()
        }

        // 重试按钮
        retryTextView.setOnClickListener {
            fetchSettings()
        }


        // The switch row appears only if close is among the supported modes. The three section
        // checks repeat updateLayoutVisibility on the new view. fetchSettings comes last, after
        // every view and listener is in place, because its callback updates them.
        view.findViewById<View>(R.id.ll_switch).visibility =
            if (lightMode?.contains("close") == true)
                View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.ll_white_light).visibility =
            if (lightMode?.contains("whiteLight") == true || lightMode?.contains("colorVuWhiteLight") == true)
                View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.ll_ir_light).visibility =
            if (lightMode?.contains("irLight") == true) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.ll_smart_light).visibility =
            if (lightMode?.contains("eventIntelligence") == true) View.VISIBLE else View.GONE
        // 加载当前设备的补光灯设置信息
        fetchSettings()

    }



}
