/*
 * Shows a non-cancelable alert over a transparent full-screen window, telling the user how many
 * device shares and share requests are waiting. start puts both counts into extras. onCreate calls
 * initView, which sizes the window and calls showDialog. showDialog copies the counts into
 * companion fields that the button handlers and onDestroy read. Opening the share list zeroes the
 * counts, and onDestroy posts a DeviceShareEvent with their sum, so subscribers receive the
 * remaining total.
 */
package com.hikvision.hikconnect.push

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.share.ShareReceiveListActivity
import org.greenrobot.eventbus.EventBus
import unnamed.CustomAlertDialog
import unnamed.DeviceShareEvent
import unnamed.R

@Route(path = "/main/device/share")
class DeviceShareDialogActivity : BaseActivity() {

    companion object {
        const val TAG = "DeviceShareDialogActivity"
        /**
         * These are companion fields, so their values outlive a single instance and are shared
         * across instances. showDialog overwrites them from the intent each time it runs.
         */
        var shareCount: Int = 0
        var requestShareCount: Int = 0
        fun start(
            context: Context,
            fromMainPage: Boolean = false,
            shareCount: Int,
            requestShareCount: Int
        ) {
            val intent = Intent(context, DeviceShareDialogActivity::class.java)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_SHARE_COUNT", shareCount)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_REQUEST_SHARE_COUNT", requestShareCount)
            intent.putExtra("com.hikvision.hikconnectEXTRA_FROM_MAIN_TAB_PAGE", fromMainPage)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private var deviceShareDialog: CustomAlertDialog? =
        null

    private fun initView() {
        val mWindow = window
        mWindow.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        mWindow.attributes = lp
        mWindow.decorView.setBackgroundColor(0)
        showDialog()
    }

    private fun showDialog() {
        val fromMainPage = intent.getBooleanExtra("com.hikvision.hikconnectEXTRA_FROM_MAIN_TAB_PAGE", false)
        shareCount = intent.getIntExtra("com.hikvision.hikconnect.EXTRA_SHARE_COUNT", 0)
        requestShareCount = intent.getIntExtra("com.hikvision.hikconnect.EXTRA_REQUEST_SHARE_COUNT", 0)
        // The message shows the sum of both counts; for example, 2 shares and 3 requests display
        // 5.
        val builder = CustomAlertDialog.Builder(this)
            .setMessage(resources.getString(R.string.share_head_hint, shareCount + requestShareCount))
            .setPositiveButton(R.string.share_go_share_page) { _, _ ->
                shareCount = 0
                // Zeroing the counts before finish means the onDestroy event carries 0 once the
                // user has opened the share list.
                requestShareCount = 0
                val intent = Intent(this, ShareReceiveListActivity::class.java)
                intent.putExtra("deviceSharePushInnerFlag", true)
                startActivity(intent)
                finish()
            }
            .setNegativeButton(R.string.look_after) { dialog, _ ->
                //发送更新事件
                EventBus.getDefault().post(DeviceShareEvent(shareCount + requestShareCount))
                // Before dismissing, this branch posts the unchanged total. finish then leads to
                // onDestroy, which posts the same sum again.
                dialog.dismiss()
                finish()
            }
        deviceShareDialog = builder.create()
        if (deviceShareDialog != null) {
            // Touching outside the dialog or pressing Back does not dismiss it, so the user leaves
            // through one of the two buttons.
            deviceShareDialog?.setCanceledOnTouchOutside(false)
            deviceShareDialog?.setCancelable(false)
            deviceShareDialog?.show()
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saas_msg_dialog)
        initView()
    }

    /**
     * Runs on every exit, including after either button, and reports whatever total the companion
     * fields hold at that moment.
     */
    override fun onDestroy() {
        super.onDestroy()
        //发送更新事件
        EventBus.getDefault().post(DeviceShareEvent(shareCount + requestShareCount))
    }
}
