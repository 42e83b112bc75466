package com.hikvision.hikconnect.msg.arouter

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.msg.api.IMsgApi
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.msg.api.model.ServiceMessageRequestCallback
import com.hikvision.hikconnect.msg.api.model.bean.CallingListResp
import com.hikvision.hikconnect.msg.api.model.bean.FilterAlarmInfo
import com.hikvision.hikconnect.msg.api.model.bean.FilterListResp
import com.hikvision.hikconnect.msg.api.model.bean.SaaSMessageListRequest
import com.hikvision.hikconnect.msg.net.AlarmMessageApi
import com.hikvision.hikconnect.msg.page.MessageMainFragment
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.ys.ezdatasource.DataRequest
import com.ys.ezdatasource.Null
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import unnamed.AlarmLogStore
import unnamed.AppLogger
import unnamed.MessageTabHolder
import unnamed.SaasMessageCache
import unnamed.UserInfoCache

/**
 * The message module's provider: the message tab of the main screen (MessageMainFragment), the alarm logs it lists
 * (AlarmLogStore) and their detail page (/msg/detail), a device's calling and filtered alarms and the unread
 * service message count from the cloud server at the app's server address.
 */
@Route(path = "/MsgApi/service")
class MsgApiImpl : IMsgApi {

    private var appContext: Context? = null

    /** The service-message handlers other modules handed over, in the order they came. */
    val serviceMessageCallbacks = ArrayList<ServiceMessageRequestCallback>()

    override fun init(context: Context?) {
        appContext = context?.applicationContext
    }

    /** Starts the message sync in the background (syncMsgData); a failed sync is tried again on the next start. */
    override fun startMsgService(context: Context) {
        Schedulers.io().scheduleDirect {
            runCatching { syncMsgData(context) }.onFailure { AppLogger.logDebug("MsgApiImpl", "message sync failed: $it") }
        }
    }

    override fun clearAllMessages() {
        AlarmLogStore.alarmLogList.clear()
    }

    override fun clearNotifications() {
        (appContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancelAll()
    }

    override fun resetMessageState() {
        MessageTabHolder.messageTabModel = null
        SaasMessageCache.unreadCount = 0
    }

    override fun requestServiceMessage(callback: ServiceMessageRequestCallback) {
        serviceMessageCallbacks.add(callback)
    }

    override fun getMsgFragment(): Fragment = MessageMainFragment()

    override fun openDeviceMessages(context: Context, deviceSerial: String, channelNo: String) {
        showMessageCenter(context)
    }

    override fun openAlarmLogDetail(context: Context, msgType: Int, haveRecord: Boolean, alarmLogInfoEx: AlarmLogInfoEx) {
        openDetail(context, alarmLogInfoEx)
    }

    override fun openAlarmLogs(
        activityInstance: Context,
        msgType: Int,
        alarmLogInfoExList: ArrayList<AlarmLogInfoEx>,
        currentAlarmLogInfo: AlarmLogInfoEx,
        nCurrentPosition: Int?
    ) {
        openDetail(activityInstance, currentAlarmLogInfo)
    }

    override fun getDeviceCallingList(deviceSerial: String, leastTime: String, msgStatus: Int, pageSize: Int): DataRequest<CallingListResp, YSNetSDKException> =
        Request { alarmApi().getCallingList(deviceSerial, leastTime, msgStatus, pageSize).execute() }

    override fun getAlarmLogDetail(callingId: String): DataRequest<AlarmLogInfoEx, YSNetSDKException> =
        Request { findLog(callingId) ?: throw YSNetSDKException("alarm log $callingId not found", 0) }

    override fun convertToAlarmLog(alarmInfo: FilterAlarmInfo): AlarmLogInfoEx = AlarmLogInfoEx().apply {
        alarmLogId = alarmInfo.alarmId ?: ""
        deviceSerial = alarmInfo.deviceSerial
        deviceName = alarmInfo.deviceName
        alarmName = alarmInfo.alarmName
        alarmStartTime = alarmInfo.alarmTime
        alarmPicUrl = alarmInfo.alarmPicUrl
        checkSum = alarmInfo.checkSum
        crypt = alarmInfo.crypt
    }

    /** msgStatus becomes the checkState of each log named in the comma-separated callingIds. */
    override fun updateMsgStatusByIds(msgStatus: Int, callingIds: String): DataRequest<BaseRespV3, YSNetSDKException> =
        Request {
            callingIds.split(",").forEach { findLog(it.trim())?.checkState = msgStatus }
            BaseRespV3().apply { meta.code = 200 }
        }

    override fun deleteMessage(callingId: String): DataRequest<Null, YSNetSDKException> =
        Request {
            AlarmLogStore.alarmLogList.removeAll { it.alarmLogId == callingId }
            Null.INSTANCE
        }

    override fun getFilterList(deviceSerial: String, beginTime: String, endTime: String, limit: Int): DataRequest<FilterListResp, YSNetSDKException> =
        Request { alarmApi().getFilterList(deviceSerial, beginTime, endTime, limit).execute() }

    override fun getMsgIntent(context: Context): Intent {
        val intent = Intent(context, MainTabActivity::class.java)
        intent.putExtra(MainTabActivity.INTENT_TAB_TYPE, MainTabActivity.TAB_MESSAGE)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    override fun isMessagePageShown(activity: Activity): Boolean =
        activity is MainTabActivity && activity.currentTab == MainTabActivity.TAB_MESSAGE

    override fun showMessageCenter(activity: Context) {
        activity.startActivity(getMsgIntent(activity))
    }

    /** Reads the count of unread service (SaaS trust) messages of all push types from the server. */
    override fun syncMsgData(context: Context) {
        val user = UserInfoCache.instance.currentUser()
        val request = SaaSMessageListRequest(0, 0, user.phone ?: "", user.email ?: "", user.username ?: "")
        SaasMessageCache.unreadCount = RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)
            .getSaasMessageCount(0, 0, request).execute().data
    }

    private fun openDetail(context: Context, log: AlarmLogInfoEx) {
        ARouter.getInstance().build("/msg/detail")
            .withInt("com.hikvision.hikconnect.EXTRA_FLAG", 2)
            .withParcelable("com.hikvision.hikconnect.EXTRA_ALARM_INFO", log)
            .navigation(context)
    }

    private fun findLog(id: String): AlarmLogInfoEx? = AlarmLogStore.alarmLogList.firstOrNull { it.alarmLogId == id }

    private fun alarmApi() = RetrofitFactory.getRetrofit().create(AlarmMessageApi::class.java)

    /** A request whose value is worked out by [fetch] when it runs. */
    private class Request<T>(private val fetch: () -> T) : DataRequest<T, YSNetSDKException>() {
        override fun rawRemote(value: Any?): Any? = fetch()
    }
}
