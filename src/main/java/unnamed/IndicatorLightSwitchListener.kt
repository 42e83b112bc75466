/*
 * Handles the outcome of switching a device's indicator light on or off from a settings holder.
 * Both paths refresh the holder first. Success records the new LIGHT switch state on the device
 * info, sets the switch widget and shows an on or off confirmation, while failure maps the SDK
 * error code to a toast or to navigation. The enable flag given at construction drives every
 * message choice.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.IndicatorLightHolder
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.model.filter.DeviceSwitchType
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null

class IndicatorLightSwitchListener(
    val holder: IndicatorLightHolder,
    val deviceInfo: DeviceInfoExt,
    val enable: Boolean
) : AsyncListener<Null, Exception>() {
    override fun onError(error: Exception) {
        super.onError(error)
        IndicatorLightHolder.refresh(this.holder)
        // Precondition: errors arrive as YSNetSDKException, otherwise this cast throws
        // ClassCastException.
        val errorCode = (error as YSNetSDKException).errorCode
        when (errorCode) {
            99991 -> {
                if (this.enable) {
                    this.holder.showToast(
                        R.string.enable_fause_network)
                } else {
                    this.holder.showToast(
                        R.string.disable_fause_network)
                }
            }
            // Both navigation branches need the holder's setting context and its activity to be
            // non-null, or the !! operators throw.
            99997 -> {
                ARouter.getInstance()
                    .navigation(ActivityUtilsService::class.java)
                    .openSettingsPage(
                        this.holder.deviceSettingContext!!.activity!!)
            }
            106002 -> {
                ARouter.getInstance()
                    .navigation(ActivityUtilsService::class.java)
                    .startMainWithBundle(
                        this.holder.deviceSettingContext!!.activity!!,
                        null)
            }
            else -> {
                // Codes not listed above get the generic exception toast matching the requested
                // state.
                if (this.enable) {
                    this.holder.showToast(
                        R.string.enable_fause_exception)
                } else {
                    this.holder.showToast(
                        R.string.disable_fause_exception)
                }
            }
        }
    }

    override fun onResult(result: Null?, from: From) {
        IndicatorLightHolder.refresh(this.holder)
        this.deviceInfo.setSwitchStatus(DeviceSwitchType.LIGHT, this.enable)
        this.holder.lightSwitch?.setSwitchChecked(this.enable)
        if (this.enable) {
            this.holder.showToast(
                R.string.alarm_setted_success)
        } else {
            this.holder.showToast(
                R.string.alarm_setted_close_success)
        }
    }
}
