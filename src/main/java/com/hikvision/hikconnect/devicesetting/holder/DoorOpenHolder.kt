/*
 * Shows and edits how long an entrance door stays open after unlocking, as one row in a device
 * settings list. bindView reads the open time from the device's cached status. If the status has
 * no open time and the model is an ISAPI entrance door, it sends one status request per holder
 * instance and shows a spinner while it waits. Tapping the row opens DskTimeDialog, and the chosen
 * seconds go to setDoorTime2, which picks the ISAPI request or the entrance-guard business call by
 * device model. The static companion wrappers let code outside the class reach the private
 * UI-state methods.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.devicesetting.widget.DskTimeDialog
import com.hikvision.hikconnect.sdk.pre.biz.BizFactory
import com.hikvision.hikconnect.sdk.pre.biz.device.IEntraceGuardBiz
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup

import io.reactivex.disposables.CompositeDisposable

import unnamed.AppLogger
import unnamed.DeviceSettingContext
import unnamed.DoorOpenObserver
import unnamed.DoorStatusRequest
import unnamed.DoorTimeFallbackCallback
import unnamed.DoorTimeRequest
import unnamed.OpenDoorCallback
import unnamed.R
import unnamed.SettingHolderType

@SettingHolderType(SettingType.TYPE_DOOR_OPEN)
class DoorOpenHolder(
    containerLayout: View,
    settingContext: DeviceSettingContext?,
    disposables: CompositeDisposable?
) : AbstractSettingHolder(containerLayout, settingContext, disposables) {

    /**
     * Shows the open time as a number of seconds followed by "s". It is visible only while neither
     * the spinner nor the retry button is shown.
     */
    var openDoorInfo: TextView? = null

    private var loadingProgress: ProgressBar? = null

    private var retryButton: ImageView? = null

    var timeDialog: DskTimeDialog? = null

    /**
     * Set once the status request has been sent, so later rebinds of the same holder do not fetch
     * again, even if the first request failed.
     */
    private var hasRequestCamera = false

    override fun bindView() {
        if (checkSupported()) {
            setItemVisible(true)
            containerView.setOnClickListener(this)

            val ext = settingContext?.deviceInfo!!

            val statusInfo = ext.statusInfo
            // A missing statusInfo and a missing acsOpenTime both become -1, which means the open
            // time is unknown.
            val accOpenTime = if (statusInfo == null) {
                -1
            } else {
                statusInfo.optionals?.acsOpenTime ?: -1
            }

            // A cached value is shown directly, with no network call; for example, acsOpenTime 5
            // is shown as "5s".
            if (accOpenTime != -1) {
                //已经有开门时间，也就是status协议起作用了
                showOpenTime(statusInfo!!.optionals.acsOpenTime)
            } else {
                //为-1，说明没获取到
                if (DeviceModelGroup.ISAPI_ENTRANCE_DOOR.isBelong(ext.deviceModel) && !hasRequestCamera) {
                    //门禁只需拉取一次，再次加载disable掉
                    settingContext?.deviceInfo?.apply {
                        openDoorInfo?.visibility = View.GONE
                        loadingProgress?.visibility = View.VISIBLE
                        retryButton?.visibility = View.GONE

                        // Inside apply, deviceSerial comes from the DeviceInfoExt. The second
                        // argument is 0 when the device lists no cameras and 1 otherwise.
                        val observable = DoorStatusRequest(deviceSerial, if (settingContext?.deviceInfo?.deviceInfoEx?.cameraInfos.isNullOrEmpty()) 0 else 1, 1).rxGet()
                        // OpenDoorCallback receives both the device info and this holder, so the
                        // result can be shown on this row.
                        subscribeWith(observable, OpenDoorCallback(this, this@DoorOpenHolder))
                    }
                    hasRequestCamera = true
                }
            }

        } else {
            setItemVisible(false)
        }
    }

    /**
     * Swaps the text and spinner for the retry button. Exactly one of the three views is visible
     * at a time, here and in showOpenTime.
     */
    private fun showRetryUI() {
        openDoorInfo?.visibility = View.GONE
        loadingProgress?.visibility = View.GONE
        retryButton?.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun showOpenTime(sec: Int) {
        openDoorInfo?.visibility = View.VISIBLE
        loadingProgress?.visibility = View.GONE
        retryButton?.visibility = View.GONE
        openDoorInfo?.text = "${sec}s"
    }


    override fun findViews() {
        openDoorInfo = findView(R.id.open_door_info) as TextView?
        loadingProgress = findView(R.id.loading_progress) as ProgressBar?
        retryButton = findView(R.id.retry_btn) as ImageView?

    }

    override fun getLayoutRes() = R.layout.layout_device_setting_door_open

    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        if (ext == null) return false
        if (!ext.isOnline)
            return false
        if (!DeviceModelGroup.ENTRANCE_DOOR.isBelong(ext.deviceModel))
            return false
        return true

    }

    override fun onClick(v: View) {
        AppLogger.logDebug("open_door_layout", "open_door_layout")
        val deviceInfoExt = settingContext?.deviceInfo ?: return
        val activity = settingContext?.activity ?: return

        // -1 is passed when the device has no cached open time, the same sentinel bindView uses.
        val openTime = if (deviceInfoExt.statusInfo == null) -1 else deviceInfoExt.statusInfo?.optionals?.acsOpenTime
            ?: -1
        // The dialog hands the selected seconds to the lambda, and the lambda forwards them with
        // this holder to setDoorTime2.
        timeDialog = DskTimeDialog(activity, openTime) {
            setDoorTime2(this, it)
        }
        timeDialog?.show()
    }

    companion object {
        @JvmStatic
        fun refresh(target: DoorOpenHolder) {
            target.reload()
        }

        @JvmStatic
        fun showRetryState(target: DoorOpenHolder) {
            target.showRetryUI()
        }

        @JvmStatic
        fun applyOpenTime(target: DoorOpenHolder, second: Int) {
            target.showOpenTime(second)
        }


        @JvmStatic
        private fun setDoorTime2(target: DoorOpenHolder, second: Int) {
            val ext = target.settingContext?.deviceInfo ?: return
            if (DeviceModelGroup.ISAPI_ENTRANCE_DOOR.isBelong(ext.deviceModel)) {
                // ISAPI entrance doors take the time through a device request whose second
                // argument is fixed at 1.
                val observable = DoorTimeRequest(ext.getDeviceSerial(), 1, second).rxGet()
                target.showProgress()
                target.subscribeWith(observable, DoorOpenObserver(target, ext, second))
            } else {
                // Other entrance-door models go through the entrance-guard business layer instead.
                val biz = BizFactory.create(IEntraceGuardBiz::class.java)
                val observable = biz.setDoorTime(ext.deviceSerial, second)
                target.showProgress()
                target.subscribeWith(observable, DoorTimeFallbackCallback(target, ext, second))
            }
        }

    }
}
