package com.hikvision.hikconnect.scancode.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.scancode.dispatch.AbstractDispatcher
import com.hikvision.hikconnect.scancode.dispatch.CtoBInstallerAuthDispatcher
import com.hikvision.hikconnect.scancode.dispatch.DeviceBatchAddDispatcher
import com.hikvision.hikconnect.scancode.dispatch.DeviceResetPasswordDispatcher
import com.hikvision.hikconnect.scancode.dispatch.QrSearchDispatcher
import com.hikvision.hikconnect.scancode.dispatch.QrcodeHandoverDispather
import com.hikvision.hikconnect.scancode.dispatch.model.QRCodeOption
import org.json.JSONException
import org.json.JSONObject
import unnamed.R

/**
 * The QR scan screen. There is no camera decoder in this build: the code's text is typed in, in place of the
 * camera. The text goes to the dispatcher of its kind, if that dispatcher takes scans of what this screen was
 * opened for (its flags): the app's own codes are JSON, `{"type": kind, "data": content}` (kinds `installer`,
 * `handover`, `batchAdd`, `resetPassword`); any other text goes to the search dispatcher, which reads a
 * device's label and shows the error page for what it can't read.
 */
@Route(path = "/device/add/qrCodeCaptureActivity")
class ScanCodeActivity : BaseQrCodeActivity() {

    /** True while the screen waits for a code. */
    var isScanning = true
        private set

    /** What the scan is for, as the dispatchers' flags: a device to add, or a detector of an alarm host. */
    var scanFlags = FLAG_DEVICE
        private set

    /** The page or flow the scan was opened from (the add menu's "scan_device_qrcode_type"). */
    var sourceId: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_code)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.kSweep)
        titleBar.addBackButton()
        sourceId = intent.getStringExtra(EXTRA_QRCODE_TYPE)
        if (intent.hasExtra(EXTRA_DEFEND_SUBSYSID) || intent.hasExtra(EXTRA_FROM_AXIOM)) {
            scanFlags = FLAG_ALARM_HOST
        }
        isScanning = true
        findViewById<View>(R.id.scan_confirm_btn).setOnClickListener {
            onScanResult(findViewById<EditText>(R.id.scan_content_et).text.toString())
        }
    }

    override fun onRestart() {
        super.onRestart()
        restartScan()
    }

    /** Hands the code's [content] to the dispatcher of its kind; a kind no dispatcher takes here opens the error page. */
    fun onScanResult(content: String) {
        if (!isScanning || content.isBlank()) return
        isScanning = false
        val (dispatcher, data) = dispatcherFor(content.trim())
        if (dispatcher == null || !dispatcher.matchesFlags(scanFlags)) {
            ScanCodeErrorActivity.start(this)
            return
        }
        dispatcher.parseData(data)
        dispatcher.dispatch(this, QRCodeOption(sourceId))
    }

    /** The dispatcher of [content]'s kind and the JSON it parses. */
    private fun dispatcherFor(content: String): Pair<AbstractDispatcher<*>?, String> {
        val code = try {
            JSONObject(content)
        } catch (e: JSONException) {
            return QrSearchDispatcher() to JSONObject.quote(content)
        }
        val dispatcher = when (code.optString("type")) {
            "installer" -> CtoBInstallerAuthDispatcher()
            "handover" -> QrcodeHandoverDispather()
            "batchAdd" -> DeviceBatchAddDispatcher()
            "resetPassword" -> DeviceResetPasswordDispatcher()
            else -> null
        }
        val data = code.opt("data")
        return dispatcher to if (data is String) JSONObject.quote(data) else data?.toString().orEmpty()
    }

    fun resumeScan() {
        restartScan()
    }

    override fun restartScan() {
        isScanning = true
        findViewById<View>(R.id.scan_frame_layout).visibility = View.VISIBLE
    }

    override fun dismissScanner() {
        isScanning = false
        findViewById<View>(R.id.scan_frame_layout).visibility = View.GONE
    }

    companion object {
        /** A scan for a device to add (the home list's add menu). */
        const val FLAG_DEVICE = 4

        /** A scan for a detector or peripheral of an alarm host. */
        const val FLAG_ALARM_HOST = 8

        private const val EXTRA_QRCODE_TYPE = "scan_device_qrcode_type"
        private const val EXTRA_DEFEND_SUBSYSID = "com.hikvision.hikconnect.EXTRA_DEFEND_SUBSYSID"
        private const val EXTRA_FROM_AXIOM = "com.hikvision.hikconnectEXTRA_FROM_AXIOM"
    }
}
