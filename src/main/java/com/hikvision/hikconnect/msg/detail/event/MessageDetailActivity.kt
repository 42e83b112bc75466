/*
 * Shows one alarm log entry as a centred card in a transparent, full-width window. onCreate takes
 * the alarm, flag and pyro marker from the intent built by start, or on Samsung devices from
 * PendingAlarmState, and finishes at once if no alarm is found. If no main tab activity is on the
 * stack, it parks the alarm in AlarmInfoHolder, opens the login page and finishes. Otherwise it
 * binds the alarm into EventDetailHolderView and subscribes to EventBus. An AlarmLogEvent with a
 * matching log id replaces the held alarm, and the subscription is dropped in onDestroy.
 */
package com.hikvision.hikconnect.msg.detail.event

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.base.frame.BaseActivity
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.msg.api.util.AlarmExpandInfoUtils
import com.hikvision.hikconnect.msg.detail.event.view.EventDetailHolderView
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService
import com.hikvision.hikconnect.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityStack
import unnamed.AlarmInfoHolder
import unnamed.AlarmLogEvent
import unnamed.AppLogger
import unnamed.FalseAlarmPicCallbacks
import unnamed.PendingAlarmState
import unnamed.R

/**
 * 消息详情
 *
 */
@Route(path="/msg/detail")
class MessageDetailActivity : BaseActivity() {
    
    /**
     * Defaults to 1, the same value used when the intent extra is missing and when
     * PendingAlarmState is reset.
     */
    @JvmField
    var flag = 1
    
    @JvmField
    var alarmInfo: AlarmLogInfoEx? = null // 告警信息
    
    @JvmField
    var pyroMessage: Boolean = false
    @JvmField
    var holderView: EventDetailHolderView? = null
    @JvmField
    var closeButton: ImageView? = null
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.logDebug("MessageDetailActivity", "onCreate()")
        
        flag = intent.getIntExtra(
            "com.hikvision.hikconnect.EXTRA_FLAG",
            1
        )
        pyroMessage = intent.getBooleanExtra("com.hikvision.hikconnect.pyro_message",
            false)
        alarmInfo = intent.getParcelableExtra<AlarmLogInfoEx?>("com.hikvision.hikconnect.EXTRA_ALARM_INFO")
        
        if (alarmInfo == null) {
            // Only Samsung devices fall back to the alarm kept in PendingAlarmState
            val pendingAlarm = PendingAlarmState.alarmInfo
            // A missing pending alarm, or any brand other than samsung, closes the activity before
            // any layout is set.
            if ("samsung" != (Build.BRAND ?: "") || pendingAlarm == null) {
                AppLogger.logDebug("MessageDetailActivity", "mCurrentAlarm == null)")
                finish()
                return
            }
            alarmInfo = pendingAlarm
            pyroMessage = PendingAlarmState.pyroMessage
            flag = PendingAlarmState.flag
            // The pending slot is reset after being copied, so a later launch without extras does
            // not show the same alarm again.
            PendingAlarmState.alarmInfo = null
            PendingAlarmState.flag = 1
            PendingAlarmState.pyroMessage = false
        }
        
        val currentAlarm = alarmInfo
        // An alarm that has expand info and a picture URL ending in .png has the URL cleared
        // before binding, so the detail view gets no picture URL for it.
        if (currentAlarm != null && AlarmExpandInfoUtils.hasExpandInfo(currentAlarm) && currentAlarm.alarmPicUrl?.endsWith(".png") == true) {
            currentAlarm.alarmPicUrl = null
        }
        
        if (ActivityStack.getInstance().mainTabActivity == null) {
            AppLogger.logDebug("MessageDetailActivity", "ActivityStack.getInstance().getMainTabActivity() == null")
            
            ARouter.getInstance().navigation(HikConnectSDKService::class.java).setDebugLogEnabled(true)
            // The alarm is stored in AlarmInfoHolder before finishing, because this activity's own
            // field goes away with it.
            AlarmInfoHolder.getInstance().alarmInfo = this.alarmInfo
            ARouter.getInstance().navigation(HikConnectSDKService::class.java).showLoginPage(this, false)
            finish()
            return
        }
        
        setContentView(R.layout.activity_message_event_detail)
        ARouter.getInstance().inject(this)
        
        val window = window
        val decorView = window.decorView
        // Zero padding, full width and a transparent background leave only the card visible,
        // centred in the window.
        decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        decorView.setBackgroundColor(Color.TRANSPARENT)
        
        holderView = findViewById(R.id.view_msg_detail_holder)
        // The card is 345 dp wide, converted to pixels, and its content sets its height.
        val cardContentLayoutParams = FrameLayout.LayoutParams(Utils.dpToPx(holderView!!.context, 345F), ViewGroup.LayoutParams.WRAP_CONTENT)
        cardContentLayoutParams.gravity = Gravity.CENTER
        holderView!!.detailView.setLayoutParams(cardContentLayoutParams)
        holderView!!.detailView.bindData(this, alarmInfo, flag, pyroMessage, false)
        // Tapping the card, or the close button set up below, finishes the activity.
        holderView!!.detailView.setClickCallback { finish() }
        holderView!!.detailView.setMsgImportFalseAlarmPicCallback(FalseAlarmPicCallbacks.INSTANCE)
        closeButton = findViewById(R.id.iv_msg_event_detail_close)
        closeButton!!.setOnClickListener{finish()}
        
        // Registration comes after both early exits, so only a fully shown detail receives
        // AlarmLogEvent.
        EventBus.getDefault().register(this)
        AppLogger.logDebug("MessageDetailActivity", "MessageDetailActivity onCreate()2")
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AlarmLogEvent) {
        // alarmInfo is non-null here, because onCreate finishes before registering when it is
        // null. Only the field is replaced; the card is not bound again.
        if (alarmInfo!!.alarmLogId.equals(event.alarmInfo.alarmLogId)) {
            alarmInfo = event.alarmInfo
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    
    override fun finish() {
        super.finish()
        // Passing 0 and 0 right after super.finish turns off the closing animation.
        overridePendingTransition(0, 0)
        AppLogger.logDebug("MessageDetailActivity", "MessageDetailActivity finish()")
    }
    
    companion object {
        
        /**
         * Uses the same extra keys that onCreate reads; a null alarmInfo sends onCreate into its
         * fallback path.
         */
        @JvmStatic
        fun start(context: Context, flag: Int, pyroMessage: Boolean, alarmInfo: AlarmLogInfoEx?) {
            val intent = Intent(context, MessageDetailActivity::class.java)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_FLAG", flag)
            intent.putExtra("com.hikvision.hikconnect.pyro_message", pyroMessage)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_ALARM_INFO", alarmInfo)
            context.startActivity(intent)
        }
    }
}
