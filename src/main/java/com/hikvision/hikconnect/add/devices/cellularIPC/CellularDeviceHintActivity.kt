/*
 * Shows the preparation screen for a cellular camera, filled from the DeviceManager model, and
 * routes the user by light state: the confirm button opens smart add, the blue-light link shows an
 * error tip dialog and the red-light link opens the reset guide. The confirm button's enabled
 * state follows the device-started checkbox.
 */
package com.hikvision.hikconnect.add.devices.cellularIPC

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity
import com.hikvision.hikconnect.sdk.app.BaseActivity
import kotlinx.android.synthetic.main.activity_cellular_device_init.*
import unnamed.AppHelpers
import unnamed.DeviceManager
import unnamed.R

/**
 * @ClassName CellularDeviceHintActivity
 **/
class CellularDeviceHintActivity : BaseActivity() {
    
    // 设备准备页面介绍語
    private var introduceResId = 0;

    override fun onCreate(savedInstanceState: Bundle?) {
        AppHelpers.setPortraitOrientation(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cellular_device_init)
        // Read once here; zero means the model has no introduction and the text is left as laid
        // out.
        introduceResId = DeviceManager.getInstance().deviceModel.initTroduce
        title_bar.addBackButton()
        title_bar.setTitle(R.string.init_device)
        device_serial_tv.text = DeviceManager.getInstance().getDeviceSerial()
        // On tablets the device image is wrapped to its own size and centred horizontally like the
        // title.
        if(isPad()){
            //如果是pad在这里将设备图片设置为和标题一样中心对齐，这里的中心指的是左右中心
            val layoutParams = add_device_iv.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            container_layout.requestLayout()
        }
        add_device_iv.setImageResource(DeviceManager.getInstance().deviceModel.bigDeviceImage)

        if (introduceResId != 0) {
            init_device_introduce_tv.setText(introduceResId)
        }
        // Each change of the checkbox sets the confirm button's enabled state to match it.
        device_started_checkbox.setOnCheckedChangeListener{ buttonView, isChecked ->
            onStartedCheckedChanged(buttonView, isChecked)
        }
        sure_btn.setOnClickListener { openSmartAddCamera() }
        tv_blue_light_flash_quick.setOnClickListener { showErrorTipDialog() }
        tv_red_light_flash.setOnClickListener { openResetHowTo() }
    }

    /**
     * 打开智能添加摄像头界面
     */
    private fun openSmartAddCamera(){
        startActivity(Intent(this@CellularDeviceHintActivity, SmartAddCameraActivity::class.java))
    }

    /**
     * 展示蓝色快灯闪烁Dialog
     */
    private fun showErrorTipDialog(){
        val errorTipDialog: CellularErrorTipDialog = CellularErrorTipDialog();
        errorTipDialog.show(this.supportFragmentManager, "CellularErrorTipDialog")
    }

    /**
     * 打开红灯闪烁时的设备重置指引页
     */
    private fun openResetHowTo(){
        // Opens the reset guide through the base activity's helper rather than an explicit Intent.
        intent2activity(HowToResetDeviceAcivity::class.java);
    }


    /**
     * buttonView is unused; only the new checked state matters.
     */
    private fun onStartedCheckedChanged(buttonView: CompoundButton , isChecked: Boolean){
        sure_btn.isEnabled = isChecked
    }
}
