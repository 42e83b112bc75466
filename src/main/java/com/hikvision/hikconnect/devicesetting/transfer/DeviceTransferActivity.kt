package com.hikvision.hikconnect.devicesetting.transfer

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.DeviceSerialActivity
import unnamed.R

/**
 * The screen that transfers a device to another account (serial in key_device_id): the code the receiving
 * account shows is typed in and the account it belongs to is shown.
 */
class DeviceTransferActivity : DeviceSerialActivity(KEY_DEVICE_ID), TransferExcuteContract.View {

    lateinit var presenter: TransferExcutePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        setContentView(R.layout.activity_device_transfer)
        presenter = TransferExcutePresenter(this)
        findViewById<TextView>(R.id.transfer_query).setOnClickListener {
            val code = findViewById<EditText>(R.id.transfer_code).text.toString().trim()
            if (code.isNotEmpty()) presenter.getUserInfo(code)
        }
    }

    override fun onUserInfoLoaded(username: String?) {
        findViewById<TextView>(R.id.transfer_user).text = username
    }

    companion object {
        const val KEY_DEVICE_ID = "key_device_id"
    }
}
