/*
 * Defines the agency storage/version setting row, which is hidden for B2C and EqualB2C devices.
 * With permission, refreshState registers the click listener and starts a string query whose
 * result goes to StorageVersionCallback. It also shows the storage layout only for NVR models.
 * Clicking that layout navigates to the device through the gateway-box API.
 */
package com.hikvision.hikconnect.devicesetting.holder.agency

import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import io.reactivex.disposables.CompositeDisposable
import unnamed.StorageVersionCallback
import unnamed.SettingHolderType
import unnamed.DeviceSettingContext
import unnamed.R

@SettingHolderType( SettingType.TYPE_AGENCY_STORAGE_VERSION)
class AgencyStorageVersionHolder(
    containerLayout: View,
    deviceSettingContext: DeviceSettingContext?,
    disposable: CompositeDisposable?
) :  BaseAgencySettingHolder(containerLayout, deviceSettingContext, disposable) {

    var storageLayout: LinearLayout? = null

    /**
     * B2C设备,EqualB2C不显示
     */
    override fun shouldShow(): Boolean {
        val deviceInfo = ARouter.getInstance()
            .navigation(IGatewayBoxCommonApi::class.java)?.getAgencyDeviceInfo(deviceContext?.deviceSerial?:"")
        // A null device info makes both comparisons false, so the row is shown.
        return !(deviceInfo?.isB2C == true || deviceInfo?.isEqualB2C == true)
    }

    override fun findViews() {
        storageLayout = findView(R.id.agnecy_storage_layout) as LinearLayout?
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_agency_device_setting_storage_version
    }

    override fun refreshState() {
        // super.refreshState runs first. Without permission nothing below runs, so the layout
        // keeps its previous visibility.
        super.refreshState()
        if (hasPermission()) {
            storageLayout?.setOnClickListener(this)
            deviceContext?.deviceSerial?.let { keyName->
                ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)
                    ?.queryDeviceString(keyName, StorageVersionCallback(this))?.let { compositeDisposable?.add(it) }
            }
            // The string query above starts for every model. Only the layout's visibility depends
            // on the model being NVR.
            if (ARouter.getInstance()
                    .navigation(IGatewayBoxCommonApi::class.java)?.getDeviceModel(deviceContext?.deviceSerial?:"") ==
                DeviceModel.NVR
            ) {
                storageLayout?.visibility = View.VISIBLE
            } else {
                storageLayout?.visibility = View.GONE
            }
        }

    }

    override fun onClick(v: View?) {
        // Because the View is nullable, a null argument simply fails this id check.
        if (v?.id == R.id.agnecy_storage_layout) {
            // If either the serial or the activity is missing, the click ends here without
            // navigating.
            val serial = deviceContext?.deviceSerial?:return
            val activity = deviceContext?.activity?:return
            ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)?.navigateToDevice(serial, activity)
        }
    }
}
