/*
 * Shows the preparation screen for the alarm host being added, filling the serial number, device
 * image and optional introduction text from the shared DeviceManager model; the confirm button
 * just closes the screen.
 */
package com.hikvision.hikconnect.add.devices.alarmbox

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.hikvision.hikconnect.sdk.app.BaseActivity
import kotlinx.android.synthetic.main.activity_alarm_box_device_init.*
import unnamed.AppHelpers
import unnamed.DeviceManager
import unnamed.R

/**
 * @ClassName AlarmBoxDeviceHintActivity
 * @Description 报警主机准备页面
 **/
class AlarmBoxDeviceHintActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is locked before super.onCreate so the activity is created in portrait from
        // the start.
        AppHelpers.setPortraitOrientation(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_box_device_init)
        title_bar.addBackButton()
        title_bar.setTitle(R.string.init_device)
        device_serial_tv.text = DeviceManager.getInstance().getDeviceSerial()
        // On tablets the device image shrinks to its own size and is centred horizontally,
        // matching the title.
        if(isPad()){
            //如果是pad在这里将设备图片设置为和标题一样中心对齐，这里的中心指的是左右中心
            val layoutParams = add_device_iv.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            container_layout.requestLayout()
        }
        add_device_iv.setImageResource(DeviceManager.getInstance().deviceModel.bigDeviceImage)
        val initrolduce: Int = DeviceManager.getInstance().deviceModel.initIntroduce
        // A zero resource id means the model has no introduction, so the text from the layout
        // stays.
        if (initrolduce != 0) {
            init_device_introduce_tv.setText(initrolduce)
        }
        sure_btn.setOnClickListener { onSureClick() }

    }

    /**
     * 确定按钮点击回调
     */
    private fun onSureClick(){
        finish()
    }
}
