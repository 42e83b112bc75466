/*
 * Builds the light settings screen for one device from its locally held info and the light-linkage
 * switch status. Support flags decide which rows are shown. Click handlers open the brightness
 * screen, flip linkage through the switch repository, open the area setting module or open the
 * timing route. onResume reloads the schedule status label on every resume. The handlers share
 * deviceId and linkageEnabled, reading both when a click happens rather than when it is
 * registered.
 */
package com.hikvision.hikconnect.devicesetting.light

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.reactnative.PIRSettingReactService
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.data.datasource.SwitchStatusInfoRepository
import com.ys.devicemgr.model.DeviceInfoExt
import com.ys.devicemgr.model.filter.DeviceSwitchType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_light_setting.*
import unnamed.LinkageCallback
import unnamed.R
import unnamed.ScheduleApi

class LightSettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_setting)
        deviceId = this.intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID")
        // If local() gives null, deviceInfo stays null and every support check below fails, so the
        // brightness, link and area rows are all hidden.
        deviceInfo = DeviceManager.getDevice(deviceId).local() as DeviceInfoExt?
        linkageEnabled = deviceInfo?.getSwitchStatus(DeviceSwitchType.LIGHT_LINKAGE)
        title_bar.setTitle(R.string.light_setting)
        title_bar.addBackButton()
        ly_light_bright_setting.setOnClickListener {
            val intent = Intent(this, LightBrightSettingActivity::class.java)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceId)
            startActivity(intent)
        }
        switch_link.setOnClickListener {
            showWaitingDialog()
            // Sends the inverse of linkageEnabled, so null counts as off and the first tap
            // requests true; nothing in this class updates linkageEnabled afterwards.
            SwitchStatusInfoRepository.setSwitchStatus(deviceId, DeviceSwitchType.LIGHT_LINKAGE, linkageEnabled != true).asyncRemote(LinkageCallback(this))
        }
        ly_link_area.setOnClickListener {
            // Assumes the intent supplied a device id; with none, the !! throws here.
            ARouter.getInstance().navigation(PIRSettingReactService::class.java).startRnModulePIRSetting(this, deviceId!!, 1, "LighterAreaSetting", 0)
        }
        // Alarm-light support alone is enough to show the brightness row; otherwise it needs
        // supportLightAdjust equal to 1.
        if (deviceInfo?.deviceSupport?.supportAlarmLight == 1) {
            ly_light_bright_setting.visibility = View.VISIBLE
        } else {
            if (deviceInfo?.deviceSupport?.supportLightAdjust == 1) {
                ly_light_bright_setting.visibility = View.VISIBLE
            } else {
                ly_light_bright_setting.visibility = View.GONE
            }
        }
        // Same rule as above for the link row, with supportLightLinkage as the fallback flag.
        if (deviceInfo?.deviceSupport?.supportAlarmLight == 1) {
            ly_light_link.visibility = View.VISIBLE
        } else {
            if (deviceInfo?.deviceSupport?.supportLightLinkage == 1) {
                ly_light_link.visibility = View.VISIBLE
            } else {
                ly_light_link.visibility = View.GONE
            }
        }
        // The area row needs one of the two flags and linkage already on; for example
        // supportLightPirArea 1 with linkageEnabled null or false still hides it.
        if (deviceInfo?.deviceSupport?.supportAlarmLight == 1 || deviceInfo?.deviceSupport?.supportLightPirArea == 1) {
            if (linkageEnabled == true) {
                ly_link_area.visibility = View.VISIBLE
            } else {
                ly_link_area.visibility = View.GONE
            }
        } else {
            ly_link_area.visibility = View.GONE
        }
        // A missing status shows the switch unchecked, matching how the click handler treats null.
        switch_link.setCheckedState(linkageEnabled ?: false)

        ly_light_bright_setting_schedule.setOnClickListener {
            val devId = deviceId ?: ""
            // A null or blank id ends the click without opening anything.
            if (devId.isBlank()) {
                return@setOnClickListener
            }
            // The plan type "11" matches the 11 passed to getSchedule in onResume, so the route
            // edits the schedule whose status this screen shows.
            val param = mapOf<String, String>("timingPlanType" to "11", "deviceSerial" to devId)
            val iFlutterBridgeApi = ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
            // If no bridge implementation is found, the safe call skips the route and the click
            // does nothing.
            iFlutterBridgeApi?.openRoute(this, param, "hc_device_setting_package?hc_timing_normally_on", null)
        }
    }

    override fun onResume() {
        super.onResume()
        val devId = deviceId ?: ""
        if (devId.isBlank()) {
            return
        }
        // The request runs on the io scheduler and delivers to the main thread; addDisposable
        // hands the subscription to the base activity. Because this runs on every resume,
        // returning from the schedule route refreshes the label.
        addDisposable(RetrofitFactory.getRetrofit().create(ScheduleApi::class.java).getSchedule(devId, 0,11)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The label reads on only if some plan has enable equal to 1; a null response or
                // null plan list gives false and shows off.
                val enable = it?.timingPlanInfos?.any { info ->
                    info.enable==1
                }  == true
                if (enable) {
                    findViewById<TextView>(R.id.tv_light_bright_setting_schedule_status)?.setText(R.string.hc_public_on)
                } else {
                    findViewById<TextView>(R.id.tv_light_bright_setting_schedule_status)?.setText(R.string.off)
                }

            }, {
                // On error the label is cleared instead of keeping an on or off value from an
                // earlier load.
                findViewById<TextView>(R.id.tv_light_bright_setting_schedule_status)?.text = null
            }))
    }

    private var deviceId: String? = null

    private var deviceInfo: DeviceInfoExt? = null

    var linkageEnabled: Boolean? = null
}
