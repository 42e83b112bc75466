package com.elvoro.iVMS.ui.control.main

import android.os.Bundle
import android.widget.FrameLayout
import com.elvoro.iVMS.ui.control.devices.LocalDeviceListFragment
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.LocalDeviceListCallback
import unnamed.R

/**
 * The old root screen. The settings page opens it with "GENERATE_QRCODE" and "switch_to_fragment"
 * to go to the QR code generation page; it keeps both extras for that page.
 */
class RootActivity : BaseActivity() {
    /** Whether the screen was opened for QR code generation. */
    var generateQrcode = false
        private set

    /** Index of the page (fragment) the screen switches to. */
    var fragmentIndex = 0
        private set

    /** The screen's title bar, which its pages fill and show. */
    lateinit var titleBar: TitleBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        generateQrcode = intent.getBooleanExtra("GENERATE_QRCODE", false)
        fragmentIndex = intent.getIntExtra("switch_to_fragment", 0)
        setContentView(R.layout.root_activity)
        titleBar = TitleBar(findViewById(R.id.root_title_bar))
        findViewById<android.view.View>(R.id.root_title_back).setOnClickListener { finish() }
        if (savedInstanceState == null && fragmentIndex == PAGE_LOCAL_DEVICES) {
            // the local device list, which reads "GENERATE_QRCODE" from this screen's intent
            val page = LocalDeviceListFragment()
            page.callback = LocalDeviceListCallback(LocalDeviceListCallback.Owner(this))
            supportFragmentManager.beginTransaction().add(R.id.root_content, page).commit()
        }
    }

    /** The title bar's frame, hidden until a page shows it. */
    class TitleBar(@JvmField val container: FrameLayout)

    companion object {
        /** Index of the local device list page. */
        const val PAGE_LOCAL_DEVICES = 1
    }
}
