/*
 * Builds the device settings screen from a fixed list of holder constructors. onCreate looks up
 * the device record and wraps it, together with the screen and the serial, in one
 * DeviceSettingContext shared by every row. Each holder then gets its own FrameLayout slot and is
 * initialised, which inflates it and decides whether it is visible. All rows subscribe into one
 * CompositeDisposable that onDestroy clears, and every activity result is forwarded to every row.
 */
package com.hikvision.hikconnect.devicesetting.setting

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.devicesetting.holder.CallNoDisturbHolder
import com.hikvision.hikconnect.devicesetting.holder.CloudPlanHolder
import com.hikvision.hikconnect.devicesetting.holder.ConsumptionModeHolder
import com.hikvision.hikconnect.devicesetting.holder.DeviceLanguageHolder
import com.hikvision.hikconnect.devicesetting.holder.DoorOpenHolder
import com.hikvision.hikconnect.devicesetting.holder.DoubleFillLightHolder
import com.hikvision.hikconnect.devicesetting.holder.DvrFaceManageHolder
import com.hikvision.hikconnect.devicesetting.holder.EntrancePasswordHolder
import com.hikvision.hikconnect.devicesetting.holder.IndicatorLightHolder
import com.hikvision.hikconnect.devicesetting.holder.InfraredHolder
import com.hikvision.hikconnect.devicesetting.holder.IntelligentDetectionHolder
import com.hikvision.hikconnect.devicesetting.holder.VoicePromptHolder
import com.hikvision.hikconnect.devicesetting.holder.agency.AgencyDoorOpenHolder
import com.hikvision.hikconnect.devicesetting.holder.agency.AgencyEntrancePasswordHolder
import com.hikvision.hikconnect.devicesetting.holder.agency.AgencyLinkCameraHolder
import com.hikvision.hikconnect.devicesetting.holder.agency.AgencyStorageVersionHolder
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingContext
import unnamed.R

/**
 * The settings of one device (extra `key_device_id`, its serial): one row per setting holder, each showing
 * itself when the device supports it.
 */
@Route(path = "/devicesetting/device/setting")
class DeviceSettingActivity : BaseActivity() {

    /**
     * Shared by every holder; clearing it in onDestroy disposes any request a row still has
     * running.
     */
    private val disposables = CompositeDisposable()

    /**
     * Kept in HOLDERS order and used here only to forward activity results.
     */
    val holders = ArrayList<AbstractSettingHolder>()

    /** The screen, as the rows that open pages or dialogs from it read it. */
    val activity: BaseActivity get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_setting_p10)
        // The same serial is used for the device lookup and is given to every row through the
        // context.
        val deviceSerial = intent.getStringExtra(KEY_DEVICE_ID)
        // If the lookup yields null, deviceInfo is null, and rows whose isSupported rejects null
        // hide themselves.
        val deviceInfo = DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt?
        val context = DeviceSettingContext(this, deviceInfo, deviceSerial)
        val rows = findViewById<LinearLayout>(R.id.device_setting_rows)
        // Each slot is added to the layout before its holder is created, so the screen order
        // matches HOLDERS and init can inflate into an attached parent.
        HOLDERS.forEach { create ->
            val slot = FrameLayout(this)
            rows.addView(slot)
            // init returns the holder itself, so the list keeps the initialised row; a holder with
            // no layout id uses the slot itself as its row.
            holders.add(create(slot, context, disposables).init())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every holder receives every result, so each must check requestCode itself; the default
        // implementation ignores it.
        holders.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops results from subscribeWith from reaching rows of
        // a destroyed screen.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val KEY_DEVICE_ID = "key_device_id"

        /** The rows in the order they are shown. */
        val HOLDERS: List<(FrameLayout, DeviceSettingContext, CompositeDisposable) -> AbstractSettingHolder> = listOf(
            ::CloudPlanHolder,
            ::IntelligentDetectionHolder,
            ::InfraredHolder,
            ::IndicatorLightHolder,
            ::DoubleFillLightHolder,
            ::DoorOpenHolder,
            ::EntrancePasswordHolder,
            ::DvrFaceManageHolder,
            ::ConsumptionModeHolder,
            ::VoicePromptHolder,
            ::CallNoDisturbHolder,
            ::DeviceLanguageHolder,
            ::AgencyDoorOpenHolder,
            ::AgencyEntrancePasswordHolder,
            ::AgencyLinkCameraHolder,
            ::AgencyStorageVersionHolder
        )
    }
}
