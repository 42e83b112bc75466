/*
 * Shows a non-cancelable alert over a transparent full-screen window, telling the user how many
 * group shares are waiting. The count comes from the extra that start sets and is stored in the
 * companion shareCount. The confirm button zeroes the count and opens the share notification page
 * through the Flutter bridge service that ARouter resolves. The other button posts a
 * GroupShareEvent and closes. onDestroy posts GroupShareEvent with the current count on every
 * exit, so after confirming it carries 0.
 */
package com.hikvision.hikconnect.push

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.sdk.app.BaseActivity
import org.greenrobot.eventbus.EventBus
import unnamed.AppHelpers
import unnamed.CustomAlertDialog
import unnamed.GroupShareEvent
import unnamed.R

@Route(path = "/main/group/share")
class GroupShareDialogActivity : BaseActivity() {

    companion object {
        const val TAG = "DeviceShareDialogActivity"
        var shareCount: Int = 0
        fun start(context: Context, fromMainPage: Boolean = false, shareCount: Int) {
            val intent = Intent(context, GroupShareDialogActivity::class.java)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_REQUEST_GROUP_SHARE_COUNT", shareCount)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private var groupShareDialog: CustomAlertDialog? =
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
        // A missing extra reads as 0, which the dialog then shows as the count.
        shareCount = intent.getIntExtra("com.hikvision.hikconnect.EXTRA_REQUEST_GROUP_SHARE_COUNT", 0)
        // The count is passed to the string resource as text with a trailing space; for example, 4
        // becomes "4 ".
        val builder = CustomAlertDialog.Builder(this)
            .setMessage(resources.getString(R.string.share_qr_notification_tip,shareCount.toString()+" "))
            .setPositiveButton(R.string.share_go_share_page) { _, _ ->
                shareCount = 0
                val urlParams = mutableMapOf<String, Any>()
                ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
                    ?.let { kotlin.run { AppHelpers.navigateBridge(it, this, urlParams, "hc_share_package?hc_share_notification_page", null, 8, null) } }
                finish()
            }
            .setNegativeButton(R.string.look_after) { dialog, _ ->
                //发送更新事件
                EventBus.getDefault().post(GroupShareEvent(shareCount))
                // Posts the unchanged count before closing, and onDestroy posts that same count
                // again.
                dialog.dismiss()
                finish()
            }
        groupShareDialog = builder.create()
        if (groupShareDialog != null) {
            // Outside touches and Back cannot dismiss the dialog, so only the two buttons close
            // it.
            groupShareDialog?.setCanceledOnTouchOutside(false)
            groupShareDialog?.setCancelable(false)
            groupShareDialog?.show()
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

    override fun onDestroy() {
        super.onDestroy()
        //发送更新事件
        EventBus.getDefault().post(GroupShareEvent(shareCount))
    }
}
