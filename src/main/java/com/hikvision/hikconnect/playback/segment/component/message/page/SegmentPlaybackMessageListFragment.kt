package com.hikvision.hikconnect.playback.segment.component.message.page

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfo
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

/**
 * The message list of the segment playback page: one device's alarm messages of one day, newest
 * first; pulled down it reloads the day, pulled up it loads the messages before the last one.
 */
class SegmentPlaybackMessageListFragment : Fragment() {

    /** Asks for the device's push messages from [startTime] to [endTime] and hands them to the list. */
    interface MessageMgrPresenter {
        fun getPushMessageList(deviceSerial: String?, startTime: String?, endTime: String?)
    }

    /** The device whose messages the list shows; with none, nothing is asked for. */
    var device: DeviceInfoExt? = null

    /** Whether the last pull was a pull-down, so the answer replaces the list instead of extending it. */
    var weHavePulledDown = false

    /** The bounds of the shown day, in the messages' alarm start time form. */
    var dayStartTime: String? = null
    var dayEndTime: String? = null

    /** The loaded messages, in list order. */
    val messages = mutableListOf<AlarmLogInfo>()

    lateinit var mMessageMgrPresenter: MessageMgrPresenter
}
