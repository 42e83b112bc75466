/*
 * Launches the AP Wi-Fi configuration screen after storing the ApConfigInfo in ApConfigHolder. The
 * object's init block runs on first access to the object. It registers a callback that copies the
 * serial, verify code and model into the DeviceAddInfo singleton, and a provider that builds an
 * AddDeviceRequest from DeviceAddInfo's fields.
 */
package unnamed

import android.app.Activity
import android.content.Intent

import com.hikvision.hikconnect.add.component.wificonfig.ap.ApConfigInfo
import com.hikvision.hikconnect.add.component.wificonfig.ap.activity.ApInputWifiInfoActivity

object ApConfigLauncher {

    init {
        ApConfigHolder.infoCallback = object : ApConfigHolder.InfoCallback {
            override fun onApConfigInfo(apConfigInfo: ApConfigInfo) {
                DeviceAddInfo.getInstance().apDeviceSerial = apConfigInfo.deviceSerial
                DeviceAddInfo.getInstance().apVerifyCode = apConfigInfo.verifyCode
                DeviceAddInfo.getInstance().apDeviceModel = apConfigInfo.deviceModel
            }

        }
        ApConfigHolder.infoProvider = object : ApConfigHolder.InfoProvider {
            override fun provide(): AddDeviceRequest {
                val deviceSerial = DeviceAddInfo.getInstance().getDeviceSerial()
                val secCode = DeviceAddInfo.getInstance().secCode
                val deviceType = DeviceAddInfo.getInstance().deviceType
                val autoWireFrequencyStatus = DeviceAddInfo.getInstance().autoWireFrequencyStatus
                // The fields are read on each provide call, so later changes to DeviceAddInfo are
                // picked up.
                return AddDeviceRequestFactory.create(deviceSerial, secCode, deviceType, autoWireFrequencyStatus)
            }

        }
    }

    @JvmStatic
    fun startApConfig(activity: Activity, apConfigInfo: ApConfigInfo) {
        // Calling this method first runs the init block, so the holder's callback and provider are
        // in place before the activity launches.
        ApConfigHolder.apConfigInfo = apConfigInfo
        activity.startActivity(Intent(activity, ApInputWifiInfoActivity::class.java))
    }
}
