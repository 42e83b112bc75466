/*
 * Lets the user confirm a chime setup, choosing title, picture and tip text from the chime type,
 * battery state and entry page passed in the Intent. For type 2 the next button hands all extras
 * to ChimeRingTimeSettingActivity; for any other type it asks ChimeNoInstallPresenter to save the
 * setting, and the presenter answers through onChimeLinked or onChimeError. Entry page 2 makes the
 * flow end on this screen instead of continuing the completion process.
 */
package com.hikvision.hikconnect.add.devices.doorbell.ys

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.hikvision.hikconnect.add.complete.CompleteProcessController
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.device.doorbell.ChimeInfo
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import kotlinx.android.synthetic.main.chime_noinstall_activity.*
import org.greenrobot.eventbus.EventBus
import unnamed.ChimeNoInstallView
import unnamed.CommonHelpers
import unnamed.R

internal class ChimeNoInstallActivity : BaseActivity(),
        ChimeNoInstallView {

    private var deviceId: String? = null             /*设备ID*/
    private var chimeType = 0                        /*铃铛类型*/
    private var hasBattery = false                   /*是否带电池*/
    private var chimeDuration = 0                    /*蜂鸣时长*/
    private var pageFrom: Int = 0                    /*入口页面*/
    private var deviceInfo: DeviceInfoExt? = null    /*设备信息*/

    /**
     * Built on first access, so the presenter exists only once a non-type-2 next click needs it.
     */
    private val presenterLazy: Lazy<ChimeNoInstallPresenter> = lazy { ChimeNoInstallPresenter(this,this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chime_noinstall_activity)
        deviceId = intent.getStringExtra("key_device_id")
        // Without a device id nothing can be loaded or saved, so the screen closes at once; the
        // later !! uses on deviceId rely on this check.
        if (deviceId.isNullOrBlank()) {
            finish()
            return
        }

        chimeType = intent.getIntExtra("key_chime_type", 0)
        // Duration defaults to 1 while type and entry page default to 0, which falls into the else
        // branches below.
        chimeDuration = intent.getIntExtra("key_chime_duration", 1)
        pageFrom = intent.getIntExtra("key_page_from", 0)

        when (chimeType) {
            1 -> title_bar?.setTitle(R.string.chime_machine_type)
            2 -> title_bar?.setTitle(R.string.chime_electronic_type)
            else -> title_bar?.setTitle(R.string.chime_noinstall)
        }

        title_bar?.let { bar -> bar.addLeftButton(bar.leftLayout, 0, View.OnClickListener(this::onBackClick)) }
        deviceInfo = CommonHelpers.getLocalDevice(deviceId, deviceId) as DeviceInfoExt?
        var info = deviceInfo?.statusInfo

        // If the device is not found locally or has no status info, hasBattery stays false;
        // otherwise it is true only when batteryKeepAlive is above 0, e.g. 0 gives the non-battery
        // picture and tip.
        deviceInfo?.run { hasBattery = info != null && info.optionals.batteryKeepAlive > 0  }

        when (chimeType) {
            1 -> {
                if (hasBattery) {
                    image_introduce?.setImageResource(R.drawable.im_diode_ban)
                    tvTip?.setText(R.string.chime_machine_battery_tips1)
                } else {
                    val done = pageFrom == 2
                    image_introduce?.setImageResource(R.drawable.im_white_box_plus)
                    tvTip?.setText(if (done) R.string.chime_machine_tips1_done else R.string.chime_machine_stand_tips1)
                }
                // Only type 1 and the default case relabel the button to complete for entry page
                // 2; type 2 keeps its label and still moves on to the ring time screen.
                if (pageFrom == 2) {
                    btn_next?.setText(R.string.complete_txt)
                }
            }
            2 -> {
                if (hasBattery) {
                    image_introduce?.setImageResource(R.drawable.im_diode)
                    tvTip?.setText(R.string.chime_electronic_battery_tips1)
                } else {
                    image_introduce?.setImageResource(R.drawable.im_white_box_plus)
                    tvTip?.setText(R.string.chime_electronic_stand_tips1)
                }
            }
            else -> {
                image_introduce?.setImageResource(R.drawable.im_fuse_wire)
                if (pageFrom == 2) {
                    btn_next?.setText(R.string.complete_txt)
                    tvTip?.setText(R.string.chime_un_tips_done)
                } else {
                    tvTip?.setText(R.string.no_chime_battery_tips1)
                }
            }
        }

        btn_next.setOnClickListener(this::onNextClick)
    }


    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onNextClick(view: View) {
        if (chimeType == 2) {
            val intent = Intent(this, ChimeRingTimeSettingActivity::class.java)
            intent.putExtra("key_device_id", deviceId!!)
            intent.putExtra("key_chime_type", chimeType)
            intent.putExtra("key_chime_duration", chimeDuration)
            intent.putExtra("key_page_from", pageFrom)
            startActivity(intent)
        } else {
            // Mode 1 and result code 0 are sent as is; the result code comes back unchanged in
            // onChimeLinked.
            presenterLazy.value.setChimeInfo(deviceId!!, 1, chimeType, 0)
        }
    }


    override fun onChimeLinked(resultCode: Int) {
        // The chosen duration and type are posted on the default EventBus before either branch
        // runs, so listeners get the new setting whether the screen finishes or the flow
        // continues.
        EventBus.getDefault().post(ChimeInfo(chimeDuration,chimeType))
        if (pageFrom == 2) {
            finish()
        } else {
            CompleteProcessController.startNextStep(CompleteProcessController.SimpleSetItem.LINK_CHIME, this, deviceInfo!!, pageFrom)
        }
    }

    override fun onChimeError(errorCode: Int, errorMsg: String) {
        showToast(R.string.hc_public_operational_fail)
    }
}
