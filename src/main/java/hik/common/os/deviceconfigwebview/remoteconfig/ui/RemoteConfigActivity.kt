/*
 * Drives a screen for choosing a remote-configuration target: either the recorder itself or one of
 * its camera channels. onCreate binds the layout to a RemoteConfigViewModel, copies the passed
 * DeviceInfoVo into it, and then takes one of two paths. On the first, it calls startTransmission
 * at once and finishes. On the second, it launches LoadDeviceInfoTask and waits for the user to
 * pick a target. The click handlers and checkboxes keep nvrChecked and cameraChecked exclusive in
 * the view model, and three LiveData observers react to the submit, lookup and loading results.
 * Subclasses supply loading display, event tracking and the actual transmission start.
 */
package hik.common.os.deviceconfigwebview.remoteconfig.ui

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupStatus
import com.lxj.xpopup.enums.PopupType
import com.lxj.xpopup.util.KeyboardUtils
import com.lxj.xpopup.util.XPopupUtils
import hik.common.os.commonwidget.title.TitleBar
import hik.common.os.deviceconfigwebview.model.DeviceType
import hik.common.os.deviceconfigwebview.remoteconfig.data.entry.DeviceInfoVo
import hik.common.os.deviceconfigwebview.remoteconfig.data.entry.InputProxyChannel
import hik.common.os.deviceconfigwebview.remoteconfig.data.entry.TransmissionDeviceInfo
import hik.common.os.deviceconfigwebview.remoteconfig.data.repository.DeviceResult
import hik.common.os.deviceconfigwebview.remoteconfig.widget.SmoothCheckBox
import hik.common.os.deviceconfigwebview.remoteconfig.widget.xpop.SingleCheckedPopup
import kotlinx.coroutines.launch
import unnamed.ClickableTextSpan
import unnamed.DataBindingUtil
import unnamed.DrawableIds2
import unnamed.ErrorComponent
import unnamed.LoadDeviceInfoTask
import unnamed.R
import unnamed.RemoteConfigBinding
import unnamed.ScreenUtils
import unnamed.SubmitDeviceCoroutine
import unnamed.TipClickListener
import unnamed.ToastUtil

abstract class RemoteConfigActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before initView runs; initView reads it, so that order must hold.
     */
    lateinit var binding: RemoteConfigBinding

    /**
     * Builds the tip line as the tip text, a space, then the compatibility-list text, and makes
     * only that trailing part clickable through TipClickListener. The colour span runs from the
     * same start to the end of the whole text. LinkMovementMethod is needed for the click span to
     * receive touches, and the transparent highlight hides the press colour.
     */
    fun initView() {
        val tipString = getString(R.string.kSeeDevicesForMoteInfo)
        val compatibilityList = getString(R.string.kOSCVGCompatibilityList)
        val text = "$tipString $compatibilityList"
        binding.tipTv.apply {
            val listener = TipClickListener(this@RemoteConfigActivity)
            val start = text.indexOf(compatibilityList)
            val end = start + compatibilityList.length
            val ssb = SpannableStringBuilder()
            ssb.append(text)
            ssb.setSpan(
                ClickableTextSpan(listener),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            ssb.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.webconfig_text_color_theme
                    )
                ),
                start,
                text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            this.text = ssb
            this.movementMethod = LinkMovementMethod.getInstance()
            this.highlightColor =
                ContextCompat.getColor(context, R.color.webconfig_common_transparent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.webconfig_activity_nvr_remote_config
        )
        val viewModel = ViewModelProvider(this)[RemoteConfigViewModel::class.java]

        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        val deviceInfoVo = intent.getParcelableExtra<DeviceInfoVo>("deviceInfoVo")
        deviceInfoVo?.let { vo ->
            viewModel.deviceName = vo.deviceName
            val deviceType = vo.deviceType
            // Selection is skipped for IPC and storage-box devices and for any device without
            // transmission capability; this flag decides the branch at the end of onCreate.
            viewModel.skipSelection = deviceType == DeviceType.IPC ||
                    deviceType == DeviceType.STORAGE_BOX ||
                    !deviceInfoVo.supportTransmissionCap
            viewModel.notifyPropertyChanged(8)
            viewModel.deviceInfo = vo
        }

        // Must run after binding is assigned above.
        initView()

        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        val backListener = View.OnClickListener { finish() }
        titleBar.leftLayout?.setOnClickListener(backListener)

        findViewById<FrameLayout>(R.id.confirm).setOnClickListener {
            // With the recorder selected, only the serial is passed, so startTransmission uses its
            // default channel index and device info. With a camera selected, a channel name must
            // already be chosen. If neither flag is set, the click does nothing.
            if (viewModel.nvrChecked) {
                startTransmission(viewModel.deviceInfo?.deviceSerial.orEmpty())
            } else if (viewModel.cameraChecked) {
                if (viewModel.selectedChannelName.isNotEmpty()) {
                    val deviceIndex = viewModel.selectedDevIndex
                    viewModel.viewModelScope.launch {
                        // The outcome arrives through the view model's LiveData, not here.
                        SubmitDeviceCoroutine(viewModel, deviceIndex).execute()
                    }
                } else {
                    ToastUtil.show(this, getString(R.string.kOSCVGAgenceChannelSelectChannel))
                }
            }
        }
        findViewById<FrameLayout>(R.id.cameraLayout).setOnClickListener {
            if (!viewModel.cameraChecked) {
                viewModel.cameraChecked = true
                viewModel.nvrChecked = false
            }
            // While data is still loading the channel list may be incomplete, so the picker is not
            // shown, though the camera option is still marked checked.
            if (viewModel.isLoading) {
                return@setOnClickListener
            }
            // Each channel becomes an option. A named online channel shows its name, a named
            // offline channel gets an offline suffix, and a channel without a name shows "Camera "
            // plus its id. Only online channels with a non-empty devIndex can be picked, and the
            // option matching both the stored devIndex and channel id is pre-checked.
            val items = viewModel.channels.map { channel ->
                val name = if (channel.name != null) {
                    if (channel.online) {
                        channel.name!!
                    } else {
                        "${channel.name}(${getString(R.string.kOSCVGOffline)})"
                    }
                } else {
                    "Camera " + channel.id
                }
                val checked = channel.devIndex == viewModel.selectedDevIndex &&
                        channel.id == viewModel.selectedChannelId
                val selectable = channel.online && !channel.devIndex.isNullOrEmpty()
                SingleCheckedPopup.OptionItem(channel, name, checked, selectable)
            }
            val title = getString(R.string.kChoiceCamera)
            val context = applicationContext
            val screenHeight = ScreenUtils.getScreenHeight(context)
            val resources = context.applicationContext.resources
            val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = if (statusBarId > 0) resources.getDimensionPixelSize(statusBarId) else 0
            var navigationBarHeight =
                if (resources.getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
                    val navigationBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    resources.getDimensionPixelSize(navigationBarId)
                } else {
                    0
                }
            val windowManager =
                context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            val heightPixels = metrics.heightPixels
            val realHeight = ScreenUtils.getScreenHeight(context)
            // the part of the screen that the display metrics leave out
            val hiddenHeight = realHeight - heightPixels
            // Picks the navigation bar height to subtract. Example with a 96 px bar and a 72 px
            // status bar: a hidden height of 168 gives 168 - 72 = 96, so 96 is kept. A hidden
            // height of 0 gives -72, and since the two heights are equal the result becomes 0.
            if (hiddenHeight != navigationBarHeight) {
                val withoutStatusBar = hiddenHeight - statusBarHeight
                if (withoutStatusBar != navigationBarHeight) {
                    navigationBarHeight = if (realHeight != heightPixels) {
                        if (withoutStatusBar < 0) hiddenHeight else withoutStatusBar
                    } else {
                        0
                    }
                }
            }
            // Caps the popup so it stays clear of the navigation bar with 42 dp to spare.
            val maxHeight = screenHeight - navigationBarHeight - ScreenUtils.dp2px(context, 42.0f)
            // Stores the picked channel's name, devIndex and id, the values the confirm button
            // later reads; missing name or devIndex become empty strings.
            val onSelect = { selectData: InputProxyChannel, _: Int ->
                viewModel.selectedChannelName = selectData.name ?: ""
                viewModel.selectedDevIndex = selectData.devIndex ?: ""
                viewModel.selectedChannelId = selectData.id
            }

            val popupInfo = PopupInfo()
            val popupView: BasePopupView = SingleCheckedPopup(this, title, items, maxHeight, onSelect)
            val popupType = if (popupView is CenterPopupView) PopupType.Center else PopupType.Bottom
            popupView.popupInfo = popupInfo
            val activity = XPopupUtils.context2Activity(popupView)
            if (activity != null && !activity.isFinishing) {
                val info = popupView.popupInfo
                if (info != null) {
                    val status = popupView.popupStatus
                    // Showing the popup again while it is already showing or dismissing is
                    // skipped.
                    if (status != PopupStatus.Showing && status != PopupStatus.Dismissing) {
                        popupView.popupStatus = PopupStatus.Showing
                        if (info.D) {
                            KeyboardUtils.c(activity.window)
                        }
                        // Returns early when the popup's dialog is already on screen; otherwise
                        // attachTask is posted to the popup's handler.
                        if (!popupView.popupInfo.isViewMode) {
                            val dialog = popupView.dialog
                            if (dialog != null && dialog.isShowing) {
                                return@setOnClickListener
                            }
                        }
                        popupView.handler.post(popupView.attachTask)
                    }
                }
            }
        }
        // Checking the recorder clears the camera flag and swaps the row background; the camera
        // checkbox below mirrors this, so at most one flag stays true.
        findViewById<SmoothCheckBox>(R.id.nvrCheckBox).setOnCheckedChangeListener { view, isChecked ->
            viewModel.nvrChecked = isChecked
            if (isChecked) {
                viewModel.cameraChecked = false
                findViewById<ConstraintLayout>(R.id.nvrItemView)
                    .setBackgroundResource(DrawableIds2.webconfig_choice_background_shape)
            } else {
                findViewById<ConstraintLayout>(R.id.nvrItemView)
                    .setBackgroundResource(DrawableIds2.webconfig_normal_background_shape)
            }
        }
        findViewById<SmoothCheckBox>(R.id.cameraCheckBox).setOnCheckedChangeListener { view, isChecked ->
            viewModel.cameraChecked = isChecked
            if (isChecked) {
                viewModel.nvrChecked = false
                findViewById<ConstraintLayout>(R.id.cameraItemView)
                    .setBackgroundResource(DrawableIds2.webconfig_choice_background_shape)
            } else {
                findViewById<ConstraintLayout>(R.id.cameraItemView)
                    .setBackgroundResource(DrawableIds2.webconfig_normal_background_shape)
            }
        }

        // Any submit result, whatever its value, starts transmission with the recorder's serial
        // and closes this screen.
        viewModel.deviceSetResult.observe(this) { result ->
            startTransmission(viewModel.deviceInfo?.deviceSerial.orEmpty())
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        }

        viewModel.transmissionResult.observe(this) { result ->
            if (result is DeviceResult.Success) {
                val channelInfo = result.data
                var serialNumber: String? = channelInfo.serialNumber
                // A serial of exactly nine characters is used as is. A longer or shorter one is
                // cut to the nine characters ending at its last digit. For "ABC123456789XY" the
                // last digit is at index 11, so end is 12 and start is 3, giving "123456789". With
                // no digit after index 0, or fewer than nine characters up to the last digit, the
                // result is null.
                if (serialNumber != null && serialNumber.isNotEmpty()) {
                    if (serialNumber.length != 9) {
                        // keep the nine characters that end with the last digit
                        var end = -1
                        for (index in serialNumber.length - 1 downTo 1) {
                            if (Character.isDigit(serialNumber[index])) {
                                end = index + 1
                                break
                            }
                        }
                        val start = end - 9
                        serialNumber = if (start >= 0) serialNumber.substring(start, end) else null
                    }
                } else {
                    serialNumber = null
                }
                // A null or empty serial stops the flow with a toast; otherwise transmission
                // starts with the recorder serial, the chosen channel's devIndex and the channel's
                // own serial, firmware and id.
                if (serialNumber.isNullOrEmpty()) {
                    ToastUtil.show(this, "Invalid Operation")
                } else {
                    trackEvent("remote_config_transmission", mapOf("event" to "enter"))
                    startTransmission(
                        viewModel.deviceInfo?.deviceSerial.orEmpty(),
                        viewModel.selectedDevIndex,
                        TransmissionDeviceInfo(
                            serialNumber,
                            channelInfo.firmwareVersion,
                            viewModel.selectedChannelId.toString()
                        )
                    )
                }
            } else if (result is DeviceResult.Failure) {
                val errorComponent = ErrorComponent.getInstance()
                val message = result.message
                if (errorComponent == null) {
                    throw RuntimeException("error component has not initiated!")
                }
                ToastUtil.show(this, message)
            }
        }

        viewModel.loadingState.observe(this) { loading ->
            if (loading) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        // Both branches depend on skipSelection, which is set from the intent above. If the intent
        // carried no DeviceInfoVo, it stays false and the device info is loaded.
        if (viewModel.skipSelection) {
            val deviceInfo = viewModel.deviceInfo
            startTransmission(deviceInfo?.deviceSerial.orEmpty())
            // 同时覆盖入场和退场动画
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        } else {
            viewModel.viewModelScope.launch {
                LoadDeviceInfoTask(viewModel).execute()
            }
        }
    }

    /**
     * Has an empty default body, so subclasses may override it.
     */
    open fun onCleanup() {}

    abstract fun showLoading()
    abstract fun hideLoading()
    abstract fun trackEvent(name: String, params: Map<String, String>)
    /**
     * The channel index defaults to an empty string and the device info to null; the recorder
     * paths pass only the serial.
     */
    abstract fun startTransmission(serialNumber: String, nvrDeviceIndex: String = "", deviceInfo: TransmissionDeviceInfo? = null)
}
