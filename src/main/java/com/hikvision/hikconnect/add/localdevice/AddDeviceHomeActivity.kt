package com.hikvision.hikconnect.add.localdevice

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.AddDeviceDialogListener
import unnamed.AddDeviceDismissListener
import unnamed.R

/**
 * Adding a device, in steps: past the first step the user can go back to it. Back asks whether to leave
 * (to step 1, or out of the page on step 1); the add menu opens over a dimmed page.
 */
class AddDeviceHomeActivity : BaseActivity() {

    /** Past the first step: leaving goes back to step 1 rather than out of the page. */
    @JvmField
    var canGoBack = false

    @JvmField
    var step = 1

    @JvmField
    var contentContainer: ViewGroup? = null

    /** Dims the page while the add menu is open. */
    @JvmField
    var overlayView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_device_home)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_choose_device_type)
        titleBar.addBackButton()
        contentContainer = findViewById(R.id.content_container)
        overlayView = View(this).apply { setBackgroundColor(Color.argb(0x66, 0, 0, 0)) }
        findViewById<View>(R.id.add_device_menu_btn).setOnClickListener { showAddMenu(it) }
        goToStep(this, 1)
    }

    /** The add menu: adding by serial number opens the search page. */
    fun showAddMenu(anchor: View): PopupWindow {
        val item = TextView(this).apply {
            setText(R.string.p09_add_by_serial)
            setBackgroundColor(Color.WHITE)
        }
        val popup = PopupWindow(item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        item.setOnClickListener {
            popup.dismiss()
            ARouter.getInstance().build("/addModule/device/add/search").navigation(this)
        }
        popup.setOnDismissListener(AddDeviceDismissListener(this))
        contentContainer?.addView(overlayView, FrameLayout.LayoutParams(-1, -1))
        popup.showAsDropDown(anchor)
        return popup
    }

    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setMessage(R.string.p09_add_device_exit)
            .setPositiveButton(R.string.hc_btn_ensure, AddDeviceDialogListener(this))
            .setNegativeButton(R.string.hc_public_cancel, null)
            .show()
    }

    companion object {
        /** Shows [step] of the add ([step] 1 is the first). */
        @JvmStatic
        fun goToStep(activity: AddDeviceHomeActivity, step: Int) {
            activity.step = step
            activity.canGoBack = step > 1
            activity.findViewById<TextView>(R.id.step_tv).text = activity.getString(R.string.p09_add_device_step, step)
        }
    }
}
