package com.hikvision.hikconnect.alarmhost.axiom2.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

/**
 * The alarm-panel tab of the home page: the panel it shows (deviceId), whether it must load again
 * (needRefresh), and its pages. Only the page that opens and the state the alarm-host service resets.
 */
class AXProHomeFragment : Fragment() {

    /** The state of a page of the tab: reset when the panel or the user changes. */
    interface Page {
        fun resetData()
    }

    class Pages(val fragments: Array<Page?> = arrayOfNulls(3))

    class HomePresenter {
        var isLoaded = false
    }

    var needRefresh = false
    var deviceId: String? = null
    var presenter: HomePresenter? = HomePresenter()
    var pagerAdapter: Pages? = Pages()
    val handler = Handler(Looper.getMainLooper())

    /** The device shown last (its name is the page's title). */
    var deviceInfo: DeviceInfoEx? = null

    val isActive: Boolean get() = isAdded && !isDetached

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = deviceInfo?.deviceName }

    companion object {
        /** Shows the device on the tab (its title). */
        @JvmStatic
        fun updateDeviceInfo(deviceInfoEx: DeviceInfoEx, fragment: AXProHomeFragment) {
            fragment.deviceInfo = deviceInfoEx
            fragment.deviceId = deviceInfoEx.deviceID
            (fragment.view as? TextView)?.text = deviceInfoEx.deviceName
        }
    }
}
