/*
 * Provides the agency setting row that opens a door for a chosen duration. shouldShow keeps the
 * row only for non-B2C devices whose model is PASSWORD_FREE_ENTRANCE_DOOR. With permission,
 * refreshState shows the progress bar and starts an integer status query that reports to
 * DeviceStatusCallback. A click opens a DskTimeDialog seeded with doorOpenDuration, and the chosen
 * value goes to sendOpenDoorRequest, which calls setCameraEnabled with a DoorOpenCallback. Both
 * async calls add their disposables to the shared compositeDisposable.
 */
package com.hikvision.hikconnect.devicesetting.holder.agency

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.devicesetting.widget.DskTimeDialog
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceStatusCallback
import unnamed.DoorOpenCallback
import unnamed.SettingHolderType
import unnamed.DeviceSettingContext
import unnamed.AppLogger
import unnamed.R

@SettingHolderType(SettingType.TYPE_AGENCY_DOOR_OPEN)
class AgencyDoorOpenHolder(
    containerLayout: View,
    deviceSettingContext: DeviceSettingContext?,
    disposable: CompositeDisposable?) :
    BaseAgencySettingHolder(containerLayout, deviceSettingContext, disposable) {

    var doorTimeDialog: DskTimeDialog? = null
    var doorInfoText: TextView? = null
    var loadingProgress: ProgressBar? = null
    var retryButton: ImageView? = null
    /**
     * Starts at -1 before any duration is known, and the click handler passes it to the dialog as
     * it stands.
     */
    var doorOpenDuration = -1

    /**
     * 修改门禁时间,B2C和不支持连接门禁的设备需要隐藏.
     */
    override fun shouldShow(): Boolean {
        val deviceInfo = ARouter.getInstance()
            .navigation(IGatewayBoxCommonApi::class.java)?.getAgencyDeviceInfo(deviceContext?.deviceSerial?:"")
        // Either flag being true hides the row. A null device info satisfies neither flag, so the
        // check falls through to the model comparison.
        if (deviceInfo?.isB2C == true || deviceInfo?.isEqualB2C == true) { return false }
        return ARouter.getInstance()
            .navigation(IGatewayBoxCommonApi::class.java)?.getDeviceModel(deviceContext?.deviceSerial?:"") ==
                DeviceModel.PASSWORD_FREE_ENTRANCE_DOOR
    }

    override fun findViews() {
        doorInfoText = findView(R.id.open_door_info) as TextView?
        loadingProgress = findView(R.id.loading_progress) as ProgressBar?
        retryButton = findView(R.id.retry_btn) as ImageView?
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_door_open
    }

    override fun refreshState() {
        //权限处理
        super.refreshState()
        val have = hasPermission()
        if (have) {
            // Only with permission does the whole row become clickable. The progress bar shows
            // while the text and retry button stay hidden until the query answers.
            containerView.setOnClickListener(this)
            doorInfoText?.visibility = View.GONE
            loadingProgress?.visibility = View.VISIBLE
            retryButton?.visibility = View.GONE

            deviceContext?.deviceSerial?.let {  keyName ->
                ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)
                    ?.queryDeviceIntValue(keyName, DeviceStatusCallback(this))?.let { compositeDisposable?.add(it) }
            }
        }
    }

    /**
     * 开门请求
     */
    private fun sendOpenDoorRequest(duration: Int) {
        // The dialog is closed before loading starts, so it does not stay above the progress
        // state.
        doorTimeDialog?.dismiss()
        showLoading()
        deviceContext?.deviceSerial?.let { serial ->
            ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)?.setCameraEnabled(
                    serial, duration, DoorOpenCallback(this, duration))?.let {
                compositeDisposable?.add(it)
            }
        }
    }

    override fun onClick(v: View) {
        AppLogger.logDebug("open_door_layout", "open_door_layout")
        deviceContext?.activity?.let {
            // Inside this lambda, it is the duration chosen in the dialog, not the activity, and
            // that value is what sendOpenDoorRequest receives.
            doorTimeDialog = DskTimeDialog(it, doorOpenDuration) {
                sendOpenDoorRequest(it)
            }
            doorTimeDialog?.show()
        }
    }

}
