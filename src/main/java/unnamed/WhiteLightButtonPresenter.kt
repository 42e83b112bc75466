/*
 * Controls the white-light button on the live view. Each play-status change refreshes it, and
 * updateView decides visibility. Local devices, and streams that are not playing or are playback,
 * stay hidden. Devices flagged isIPCDevice go through bindLightButton, and other devices with
 * index passthrough support query channel capability. Support per camera is cached in
 * WhiteLightSupportCache under a key built from the device serial and channel number, and
 * lightStates maps the same keys to the state the icon shows. A click asks the controller to
 * switch the light to the opposite of the stored state.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.playui.base.page.WindowMode

/**
 * 白灯按钮.
 *
 */
class WhiteLightButtonPresenter(val component: PlayComponent2) : BaseButtonPresenter(component), PlayStatusListener {
    init {
        registerListener(this)
    }

    override fun onPlayStatusChanged() {
        refresh()
    }

    /**
     * Keyed by camera key: only the value "start" shows the on icon, while any other value or no
     * entry shows the off icon.
     */
    val lightStates: MutableMap<String, String> = LinkedHashMap()

    override fun getOperationId(index: Int): Int {
        return R.id.main_live_white_light_operation_id;
    }

    override fun createView(context: Context, index: Int): View {
        val imageButton = createButtonView(context, "context", context, null)
        imageButton.setImageResource(R.drawable.light_off_selector);
        imageButton.setBackgroundDrawable(null);
        return imageButton;
    }

    override fun updateView(index: Int, view: View, deviceCameraInfo: DeviceCameraInfo?, windowMode: WindowMode) {
        val imageButton = view as ImageButton
        val isLocal = deviceCameraInfo?.deviceInfoEx?.isLocal == true
        if (isLocal) {
            imageButton.visibility = View.GONE
        } else {
            // The button is hidden up front, so it stays hidden unless a branch below, or a later
            // callback, makes it visible.
            imageButton.visibility = View.GONE
            if (deviceCameraInfo != null && deviceCameraInfo.isPlaying() && !deviceCameraInfo.isPlayback()) {
                if (deviceCameraInfo.deviceInfoEx.isIPCDevice) {
                    bindLightButton(imageButton, deviceCameraInfo);
                } else if (deviceCameraInfo.deviceInfoEx.deviceSupport.supportDevIndexPassthrough == 1) {
                    // A null controller skips the capability query, which leaves the button
                    // hidden.
                    val presenter = component.controller as WhiteLightAlarmManager?
                    if (presenter != null) {
                        DeviceCapabilityHelper.queryChannelCapability(
                            deviceCameraInfo.deviceInfoEx.deviceSerial,
                            deviceCameraInfo.cameraInfo.channelNo,
                            LightCapabilityCallback(imageButton, presenter, this, deviceCameraInfo)
                        )
                    }
                }
            }
        }
    }

    fun bindLightButton(imageButton: ImageButton, deviceCameraInfo: DeviceCameraInfo) {
        val builder = StringBuilder()
        appendDeviceSerial(deviceCameraInfo.deviceInfoEx, builder, '-')
        // The key is the text appendDeviceSerial writes, with '-' passed as separator, followed by
        // the channel number.
        val cameraKey = builder.append(deviceCameraInfo.cameraInfo.channelNo).toString()
        // A cached state of 1 shows the button; no cached state or 3 queries the device again
        if (WhiteLightSupportCache.supportMap[cameraKey] != null && WhiteLightSupportCache.supportMap[cameraKey] != 3) {
            // Any cached value other than 1 and 3, e.g. 0 or 2, hides the button without asking
            // the device.
            if (WhiteLightSupportCache.supportMap[cameraKey] != 1) {
                imageButton.visibility = View.GONE
                return
            }
            imageButton.visibility = View.VISIBLE
            updateLightIcon(imageButton, cameraKey)
            return
        }
        // The button stays hidden while the request runs. The callback stores the returned state
        // in the cache, so the next refresh uses it unless that state is 3.
        imageButton.visibility = View.GONE
        val presenter = component.controller as WhiteLightAlarmManager?
        if (presenter != null) presenter.requestAbility(
            deviceCameraInfo.deviceInfoEx.deviceSerial, deviceCameraInfo.cameraInfo.channelNo, deviceCameraInfo.deviceInfoEx, cameraKey
        ) { state: Int, key: String ->
            WhiteLightSupportCache.supportMap[key] = state
            if (state == 1) {
                imageButton.visibility = View.VISIBLE
                updateLightIcon(imageButton, key)
            } else {
                imageButton.visibility = View.GONE
            }
        }
    }

    fun updateLightIcon(imageButton: ImageButton, cameraKey: String){
        if (lightStates[cameraKey] == "start") {
            imageButton.setImageResource(R.drawable.light_on_selector);
            imageButton.setBackgroundDrawable(null);
        } else {
            imageButton.setImageResource(R.drawable.light_off_selector);
            imageButton.setBackgroundDrawable(null);
        }
    }

    override fun onClick(index: Int, view: View, deviceCameraInfo: DeviceCameraInfo?) {
        val imageButton = view as ImageButton
        if (deviceCameraInfo != null) {
            val builder = StringBuilder()
            appendDeviceSerial(deviceCameraInfo.deviceInfoEx, builder, '-')
            val cameraKey = builder.append(deviceCameraInfo.cameraInfo.channelNo).toString()
            val presenter = component.controller as WhiteLightAlarmManager?
            val action = if (lightStates[cameraKey] == "start") {
                "stop"
            } else {
                "start"
            }
            // A stored "start" sends "stop", and anything else sends "start", e.g. a camera with
            // no entry yet sends "start". With a null controller the click does nothing.
            if (presenter != null) presenter.switchWhiteLight(
                deviceCameraInfo.deviceInfoEx.deviceSerial, action, deviceCameraInfo.deviceInfoEx, cameraKey,
                LightSwitchCallback(this, cameraKey, action, imageButton)
            )
        }
    }

}
