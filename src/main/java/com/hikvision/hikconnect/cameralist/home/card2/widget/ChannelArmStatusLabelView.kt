/*
 * Shows one channel's arm state as an icon, two coloured backgrounds and an optional text label.
 * Both constructors inflate the same layout and hide every child until a state arrives.
 * updateArmState registers an ArmStateListener with DeviceArmService for a device serial and first
 * removes the listener the view registered before, so each view keeps at most one. When the state
 * changes, the listener posts to the view, finds the entry for its channel and passes the matching
 * ChannelArmStatus to applyStatus.
 */
package com.hikvision.hikconnect.cameralist.home.card2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.routertemp.api.arouter.devicesetting.DeviceArmService
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRArmState
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRDeviceArmState

import unnamed.AppLogger
import unnamed.ArmStateListener
import unnamed.R

class ChannelArmStatusLabelView : FrameLayout {

    /**
     * There is no primary constructor, so each secondary constructor must assign all four child
     * views itself.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_channel_arm_status_label, this)
        statusIcon = findViewById(R.id.iv_channel_arm_status)
        bgRightView = findViewById(R.id.bg_label_right)
        bgLeftView = findViewById(R.id.bg_label_left)
        labelText = findViewById(R.id.tv_label)
        statusIcon.visibility = View.GONE
        bgRightView.visibility = View.GONE
        bgLeftView.visibility = View.GONE
        labelText.visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_channel_arm_status_label, this)
        statusIcon = findViewById(R.id.iv_channel_arm_status)
        bgRightView = findViewById(R.id.bg_label_right)
        bgLeftView = findViewById(R.id.bg_label_left)
        labelText = findViewById(R.id.tv_label)
        statusIcon.visibility = View.GONE
        bgRightView.visibility = View.GONE
        bgLeftView.visibility = View.GONE
        labelText.visibility = View.GONE
    }

    /**
     * These are assigned in the constructor bodies, and stay hidden until applyStatus first runs.
     */
    private val statusIcon: ImageView
    private val bgRightView: View
    private val bgLeftView: View
    private val labelText: TextView

    /**
     * Each entry pairs the label text and icon with a drawable for the left background and a
     * colour resource for the right one.
     */
    enum class ChannelArmStatus(val actionNameRes: Int, val icon: Int, val bgLeft: Int, val bgRightColor: Int) {
        SILENT_ARM_ENABLE(R.string.nvr_subsystem_sound_light_on, R.drawable.ic_icon_voice_on, R.drawable.channel_arming_status_shape, R.color.bg_channel_arming_status_color),
        SILENT_ARM_DISABLE(R.string.nvr_subsystem_sound_light_off, R.drawable.ic_icon_voice_off, R.drawable.channel_disarming_status_shape, R.color.bg_channel_disarming_status_color),
    }

    companion object {
        private const val TAG = "ChannelArmStatusLabelView"

        /**
         * applyStatus shows the icon and both backgrounds every time; showLabel only decides
         * whether the text is visible. The text is still set even when hidden.
         */
        fun applyStatus(view: ChannelArmStatusLabelView, status: ChannelArmStatus, showLabel: Boolean) {
            view.statusIcon.visibility = View.VISIBLE
            view.bgRightView.visibility = View.VISIBLE
            view.bgLeftView.visibility = View.VISIBLE
            view.labelText.visibility = if (showLabel) View.VISIBLE else View.GONE

            view.statusIcon.setImageResource(status.icon)
            // getColor turns the colour resource id into a colour value, because
            // setBackgroundColor expects a colour, not a resource id.
            view.bgRightView.setBackgroundColor(view.context.resources.getColor(status.bgRightColor))
            view.bgLeftView.setBackgroundResource(status.bgLeft)
            view.labelText.setText(status.actionNameRes)
        }
    }


    /**
     * The service is looked up through ARouter once per view, when the view is constructed.
     */
    private val armService = ARouter.getInstance().navigation(DeviceArmService::class.java)
    private var armStateListener: ArmStateListener? = null
    /**
     * This is the serial the current listener was registered under, so removal uses that key even
     * after the view is rebound to another device.
     */
    private var armDeviceSerial: String? = null

    fun updateArmState(deviceSerial: String, channel: Int, showLabel: Boolean = true) {
        val t1 = System.currentTimeMillis()
        // Removing the old listener first stops a reused view from also showing updates for a
        // channel it used to display.
        armStateListener?.let { armService.removeArmCallback(armDeviceSerial ?: deviceSerial, it) }
        AppLogger.logDebug(TAG, "[step 1]$deviceSerial/$channel cost ${System.currentTimeMillis() - t1}")
        val armStateListener = object : ArmStateListener {
            override fun onArmStateChanged(state: NVRDeviceArmState) {
                // post queues the update on the view's message queue, so the child views are
                // changed on the UI thread.
                post {
                    val t2 = System.currentTimeMillis()
                    // If no entry matches the channel, the view stays as it was and step 2 is not
                    // logged.
                    state.channelArmState
                            .find { channelArmState -> channelArmState.channel == channel }
                            ?.let {
                                when (it.state) {
                                    NVRArmState.SILENT_ARM -> applyStatus(this@ChannelArmStatusLabelView, ChannelArmStatus.SILENT_ARM_ENABLE, showLabel)
                                    // Both ARM and SILENT_ARM show the SILENT_ARM_ENABLE look.
                                    NVRArmState.ARM -> applyStatus(this@ChannelArmStatusLabelView, ChannelArmStatus.SILENT_ARM_ENABLE, showLabel)
                                    NVRArmState.DISARM -> applyStatus(this@ChannelArmStatusLabelView, ChannelArmStatus.SILENT_ARM_DISABLE, showLabel)
                                }
                                AppLogger.logDebug(TAG, "[step 2]$deviceSerial/$channel cost ${System.currentTimeMillis() - t2}")
                            }
                }
            }
        }
        // The listener and serial are saved after registering, so the next updateArmState call can
        // remove this listener.
        armService.addArmCallback(deviceSerial, armStateListener)
        this.armStateListener = armStateListener;
        this.armDeviceSerial = deviceSerial
    }
}
