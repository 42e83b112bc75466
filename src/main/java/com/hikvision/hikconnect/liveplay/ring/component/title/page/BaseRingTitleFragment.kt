/*
 * Builds the caption for ring play title fragments and shows or hides a TextView. getTitleText
 * picks a camera or device name and wraps it in a call-status string when caller info exists.
 * onViewCreated registers the fragment with the host for camera changes, and subclasses override
 * onDeviceChanged to call updateTitle again.
 */
package com.hikvision.hikconnect.liveplay.ring.component.title.page

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import unnamed.CameraInfo2
import unnamed.LivePlayComponentManager
import unnamed.R

open class BaseRingTitleFragment :
    ComponentFragment(), LivePlayComponentManager.CameraChangeListener {
    /**
     * Left empty so that subclasses decide how to react to a camera change.
     */
    override fun onDeviceChanged(
        oldCameraInfo: CameraInfo2?,
        cameraInfo2: CameraInfo2?
    ) {
    }

    @SuppressLint("StringFormatMatches")
    fun getTitleText(): String? {
        var title: String? = null
        // For any fragment other than RingLivePlayFragment, the title stays null, and updateTitle
        // hides the view.
        when (getLivePlayFragment()) {
            is RingLivePlayFragment -> {
                title = getDeviceCameraInfo()?.deviceInfo?.let { deviceInfo ->
                    when (deviceInfo.enumModel) {
                        DeviceModel.INDOOR_STATION -> {
                            // An indoor station with two or more cameras shows the camera name,
                            // falling back to the device name; with one camera it shows the device
                            // name.
                            if (deviceInfo.cameraListSize > 1) {
                                getDeviceCameraInfo()?.cameraName ?: deviceInfo.deviceName
                            } else {
                                deviceInfo.deviceName
                            }
                        }
                        else -> {
                            deviceInfo.deviceName
                        }
                    }
                }
                val caller = (getLivePlayFragment() as RingLivePlayFragment).callerInfo
                // Without caller info, the plain name is returned with no call-status wording.
                if (title == null || caller == null) {
                    return title
                }
                // A callState of 2 selects the incoming-call format; any other value selects the
                // talking-with format.
                title = if (((getLivePlayFragment() as RingLivePlayFragment)).callState == 2) {
                    getString(R.string.video_intercom_incoming_call_info, title)
                } else {
                    getString(R.string.video_intercom_talking_with, title)
                }
            }
        }
        return title
    }

    fun updateTitle(titleTv: TextView) {
        // getTitleText is evaluated twice here, so the title is built again for the assignment.
        if (getTitleText() != null) {
            titleTv.text = getTitleText()
            titleTv.visibility = View.VISIBLE
        } else {
            titleTv.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        host?.let {
            it.addCameraChangeListener(this)
        }
    }
}
