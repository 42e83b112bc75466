package com.hikvision.hikconnect.add.batch

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.scancode.BatchAddModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.DeviceSearchRepository
import unnamed.LogUtil
import unnamed.R

/**
 * Adds the devices of a scanned batch-add code (extra "key_raw_data"): it lists their serials; add sends each
 * one's add request to the cloud, says how many were added and closes.
 */
@Route(path = "/addModule/batch/add")
class BatchAddActivity : BaseActivity() {

    private var devices: List<BatchAddModel.Device> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_add)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_batch_add_title)
        titleBar.addBackButton()
        devices = intent.getParcelableExtra<BatchAddModel>(KEY_RAW_DATA)?.devices.orEmpty()
            .filter { !it.deviceSerial.isNullOrEmpty() }
        findViewById<TextView>(R.id.batch_devices_tv).text = devices.joinToString("\n") { it.deviceSerial.orEmpty() }
        findViewById<TextView>(R.id.batch_add_btn).setOnClickListener { addAll() }
    }

    private fun addAll() {
        if (devices.isEmpty()) return
        showWaitingDialog()
        val adding = Observable.fromCallable { devices.count { add(it) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { added ->
                dismissWaitingDialog()
                showToast(getString(R.string.p09_batch_added, added, devices.size))
                finish()
            }
        addDisposable(adding)
    }

    /** Adds [device] to the account (blocking); false when the cloud refused it or could not be reached. */
    private fun add(device: BatchAddModel.Device): Boolean = try {
        DeviceSearchRepository.addDevice(device.deviceSerial!!, device.verifyCode.orEmpty())
        true
    } catch (e: Exception) {
        LogUtil.d(TAG, "add ${device.deviceSerial} failed: $e")
        false
    }

    companion object {
        private const val TAG = "BatchAddActivity"
        private const val KEY_RAW_DATA = "key_raw_data"
    }
}
