/*
 * Shows a full-width banner anchored to the top of the screen, with an image and two lines of
 * text, and closes it by itself after five seconds. Callers use start, which puts the strings into
 * extras. Both onCreate and onNewIntent restart the countdown and then pass the intent to
 * refreshData, which fills the views and installs the tap handler. The message type decides the
 * fallback icon and which analysis screen a tap opens. Message 0 on handler is the only timer, so
 * a newer intent replaces both the content and the countdown.
 */
package com.hikvision.hikconnect.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.hikvision.hikconnect.flow.control.api.arouter.api.IFlowCommonApi
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.thermometry.api.arouter.api.IThermometryCommonApi
import unnamed.R

class CustomNotifyActivity : BaseActivity() {
    companion object {
        const val KEY_TOP_CONTENT = "KEY_TOP_CONTENT"
        const val KEY_BOTTOM_CONTENT = "KEY_BOTTOM_CONTENT"
        const val KEY_IMG_URL = "KEY_IMG_URL"
        const val KEY_MSG_TYPE = "KEY_MSG_TYPE"
        /**
         * refreshData compares msgType with these values. "1" sends a tap to the passenger flow
         * analysis screen and "2" to the temperature analysis screen. Any other value only closes
         * the banner on tap.
         */
        const val MSG_TYPE_PASSENGER_FLOW = "1"
        const val MSG_TYPE_TEMP = "2"
        fun start(
            context: Context,
            topContent: String,
            bottomContent: String,
            imgUrl: String = "",
            msgType: String = ""
        ) {
            val intent = Intent(context, CustomNotifyActivity::class.java)
            intent.putExtra(KEY_TOP_CONTENT, topContent)
            intent.putExtra(KEY_BOTTOM_CONTENT, bottomContent)
            intent.putExtra(KEY_IMG_URL, imgUrl)
            intent.putExtra(KEY_MSG_TYPE, msgType)
            // NEW_TASK lets start be called from a context that is not an activity, such as a
            // service or the application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private var topContent: String = ""
    private var bottomContent: String = ""
    private var imgUrl: String = ""
    private var msgType: String = ""
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_notify_activity)
        val mWindow = window
        mWindow.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.TOP
        mWindow.attributes = lp
        // A transparent decor background and zero padding leave only the layout's own content
        // visible across the top of the screen.
        mWindow.decorView.setBackgroundColor(0)
        // Removing any pending message before posting a new one keeps a single five-second
        // countdown alive.
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0, 5 * 1000L)
        refreshData(intent)
    }

    /**
     * When an intent reaches the existing instance, the five-second countdown starts again from
     * zero. A run of notifications therefore keeps the banner open until five seconds after the
     * last one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0, 5 * 1000L)
        refreshData(intent)
    }

    private fun refreshData(intent: Intent?) {
        //刷新数据
        if (intent != null) {
            topContent = intent.getStringExtra(KEY_TOP_CONTENT) ?: ""
            bottomContent = intent.getStringExtra(KEY_BOTTOM_CONTENT) ?: ""
            imgUrl = intent.getStringExtra(KEY_IMG_URL) ?: ""
            msgType = intent.getStringExtra(KEY_MSG_TYPE) ?: ""
            // A non-empty URL is loaded into the image view with Glide, and the screenshot icon
            // shows while it loads. Without a URL, type "2" sets that same icon as the background
            // and every other type sets the call-help icon.
            if (imgUrl.isNotEmpty()) {
                Glide.with(this)
                    .load(imgUrl)
                    .placeholder(R.drawable.icon_user_screenshot)
                    .into(findViewById<ImageView>(R.id.iv_custom_notify))
            } else {
                if(MSG_TYPE_TEMP == msgType){
                    findViewById<ImageView>(R.id.iv_custom_notify).setBackgroundResource(R.drawable.icon_user_screenshot)
                }else{
                    findViewById<ImageView>(R.id.iv_custom_notify).setBackgroundResource(R.drawable.message_callhelp)
                }
            }
            findViewById<TextView>(R.id.tv_custom_notify_top).text = topContent
            findViewById<TextView>(R.id.tv_custom_notify_bottom).text = bottomContent
            // The listener reads the msgType field at tap time. For "1" or "2" it opens the
            // analysis activity that the matching ARouter service returns, if that service
            // resolves. Every tap then closes the banner.
            findViewById<LinearLayout>(R.id.ll_custom_notify).setOnClickListener {
                var pathClass: Class<out Activity>? = null
                if(MSG_TYPE_PASSENGER_FLOW == msgType){//进入客流分析页面
                    pathClass = ARouter.getInstance().navigation(IFlowCommonApi::class.java)?.getAnalysisActivity()
                    if (pathClass!=null) {
                        startActivity(Intent(this, pathClass))
                    }
                }else if(MSG_TYPE_TEMP == msgType){//进入测温分析页面
                    pathClass = ARouter.getInstance().navigation(IThermometryCommonApi::class.java)?.getAnalysisActivity()
                    if (pathClass!=null) {
                        startActivity(Intent(this, pathClass))
                    }
                }

                finish()
            }
        }
    }

    /**
     * Any message this handler receives finishes the activity, and the shown code only ever sends
     * it the delayed message 0.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            finish()
        }
    }
}
