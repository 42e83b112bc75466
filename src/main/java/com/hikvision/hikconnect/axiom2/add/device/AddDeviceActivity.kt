package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.http.bean.AsyncAddModeReq
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R

/**
 * The screen that adds one device to the panel: it is opened with the device's serial
 * (device_id_key), type and model and the user it belongs to (user_id_key, for cards). It puts the
 * panel into the add mode of that type (the add presenter of the type) with the serial and model,
 * opens the added device's settings on success and shows the reason on failure.
 */
class AddDeviceActivity : BaseActivity(), AddDeviceContract.View2 {

    var serial: String? = null
    var deviceType: String? = null
    var deviceModel: String? = null
    var userId: Int? = null
    /** The add presenter of the device's type; null for a type that can't be added here. */
    var presenter: AddDevicePresenter? = null

    companion object {
        @JvmStatic
        fun start(context: Context, serial: String?, model: String?, type: String?, userId: Int? = null) {
            val intent = Intent(context, AddDeviceActivity::class.java)
            intent.putExtra("device_id_key", serial)
            intent.putExtra("device_type_key", type)
            intent.putExtra("device_model_key", model)
            if (userId != null && userId != -1) intent.putExtra("user_id_key", userId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_device_axiom2_component)
        serial = intent.getStringExtra("device_id_key")
        deviceType = intent.getStringExtra("device_type_key")
        deviceModel = intent.getStringExtra("device_model_key")
        if (intent.hasExtra("user_id_key")) userId = intent.getIntExtra("user_id_key", -1)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.p03_add_device)
        findViewById<TextView>(R.id.tv_serial).text = serial
        presenter = createPresenter()
        presenter?.startAdd(AsyncAddModeReq().apply {
            if (serial != null) mode = "serialNo"
            sequence = serial
            deviceType = deviceModel
            userID = userId
        })
    }

    /** The add presenter of device_type_key (a transmitter is added as a zone's detector). */
    private fun createPresenter(): AddDevicePresenter? {
        val id = serial.orEmpty()
        return when (deviceType) {
            ExtDevType.Detector.name, ExtDevType.Transmitter.name -> AddDetectorPresenter(this, this, id, deviceModel, null, null)
            ExtDevType.KeyPad.name -> AddKeypadPresenter(this, this, id, deviceModel)
            ExtDevType.RemoteControl.name -> AddRemoteCtrlPresenter(this, this, id, deviceModel, null, null, serial, null, null)
            ExtDevType.CardReader.name -> AddCardReaderPresenter(this, this, id, deviceModel)
            ExtDevType.Siren.name -> AddSirenPresenter(this, this, id, deviceModel, serial, null)
            ExtDevType.Repeater.name -> AddRepeaterPresenter(this, this, id, deviceModel)
            ExtDevType.OutputModule.name -> AddOutputModulePresenter(this, this, id, deviceModel, serial, null)
            ExtDevType.Card.name -> AddCardPresenter(this, this, null, userId, null)
            else -> null
        }
    }

    override fun onAddSuccess() {
        presenter?.openSettings()
        finish()
    }

    override fun onAddFailed(reason: String?) {
        if (reason.isNullOrEmpty()) showToast(R.string.add_failed_try_again) else showToast(reason)
    }
}
