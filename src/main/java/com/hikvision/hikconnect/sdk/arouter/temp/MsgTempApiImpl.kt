/*
 * Serves the message module's IMsgTempApi. It turns push payloads into PyroMsgInfo, keeps SaaS
 * messages, the unread counter and the tab index in the shared SaasMessageCache, and loads message
 * images through a decrypting downloader. Page and playback requests are passed on to other
 * services (OldConvergencePageService, ActivityUtilsService, PlaybackService,
 * MessageFilterService) that it fetches from ARouter on every call. Several methods touch the same
 * SaasMessageCache list and counter, so each one changes what the others read back.
 */
package com.hikvision.hikconnect.sdk.arouter.temp

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.msg.api.IMsgTempApi
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfo
import com.hikvision.hikconnect.msg.api.model.PyroMsgInfo
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.msg.api.model.bean.CallingInfo
import com.hikvision.hikconnect.msg.api.model.bean.PyroIPCInfo
import com.hikvision.hikconnect.pyronix.bean.MessageInfo
import com.hikvision.hikconnect.sdk.alarm.AnalyzePushMessageManager
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.arouter.PlaybackService
import com.hikvision.hikconnect.sdk.arouter.reactnative.MessageFilterService
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.restful.YSNetSDK
import com.ys.devicemgr.DeviceManager
import com.ys.universalimageloader.core.DisplayImageOptions
import com.ys.universalimageloader.core.download.ImageDownloader
import java.io.IOException
import java.io.InputStream
import unnamed.AppHelpers
import unnamed.DecryptImageDownloader
import unnamed.SaasMessageCache
import unnamed.SaasMessageReadRequest

/**
 * Registered with ARouter at this path, so other modules get it through ARouter navigation instead
 * of constructing it.
 */
@Route(path = "/MsgTempApi/service")
class MsgTempApiImpl : IMsgTempApi {
    @JvmField
    var imageDownloader: DecryptImageDownloader? = null

    /**
     * Builds a pipe-delimited record from type 5, alert, msgId, a fixed source label and two empty
     * fields, then splits it back for analyzePyroMsgFields. For example, alert "Door open" and id
     * "42" give six fields ["5","Door open","42",label,"",""], because Kotlin split keeps trailing
     * empty strings. ipcInfo is set on the parsed result afterwards, so a null is stored as is.
     */
    override fun createPyroMsg(msgId: String, alert: String, ipcInfo: PyroIPCInfo?): PyroMsgInfo {
        val msgInfo = "5|" + alert + "|" + msgId + "|" + "Pyronix Cloud" + "|" + "|"
        return AnalyzePushMessageManager.analyzePyroMsgFields(msgInfo.split("|").toTypedArray()).apply {
            this.ipcInfo = ipcInfo
        }
    }

    /**
     * Builds the same record as createPyroMsg but reads alert, MsgId and ipc from a MessageInfo;
     * any other argument type fails the cast with ClassCastException.
     */
    override fun parsePyroMsg(msgInfo: Any): PyroMsgInfo {
        val info = msgInfo as MessageInfo
        val msgInfo = "5|" + info.alert + "|" + info.MsgId + "|" + "Pyronix Cloud" + "|" + "|"
        return AnalyzePushMessageManager.analyzePyroMsgFields(msgInfo.split("|")
                .toTypedArray())
                .apply { this.ipcInfo = info.ipc }
    }
    override fun init(context: Context?) {}
    override fun getUnreadCount(): Int = SaasMessageCache.unreadCount
    /**
     * Clears the cache and refills it with the given messages, so afterwards it holds exactly that
     * list; an empty list leaves it empty.
     */
    override fun deleteSaasMessages(systemMessageInfos: List<SaasMessageInfo>) {
        SaasMessageCache.saasMessages.clear()
        SaasMessageCache.saasMessages.addAll(systemMessageInfos)
    }

    override fun setTabIndex(index: Int) {
        SaasMessageCache.tabIndex = index
    }

    override fun showSaasMessage(context: Context?, msgInfo: SaasMessageInfo) {
        ARouter.getInstance().navigation(OldConvergencePageService::class.java).showSaasMessage(context, msgInfo)
    }

    override fun startDeviceMsg(context: Context?, systemName: String, inviteName: String) {
        ARouter.getInstance().navigation(OldConvergencePageService::class.java).saveSaasConfig(
                context, systemName, inviteName
        )
    }

    /**
     * Returns at once: the request runs on its own executor and the outcome goes to
     * SaasMessageReadCallback.
     */
    override fun setSaasMessageRead(id: String) {
        val request = SaasMessageReadRequest(id)
        val callback = SaasMessageReadCallback()
        request.mExecutor.execute(SaasMessageReadRequest.AsyncRunnable(request, callback))
    }

    /**
     * Unlike refreshMsgList, this also resets the unread counter to zero.
     */
    override fun clearMsgCache() {
        SaasMessageCache.saasMessages.clear()
        SaasMessageCache.unreadCount = 0
    }

    override fun startMsgActivity(context: Context, bundle: Bundle?) {
        ARouter.getInstance().navigation(ActivityUtilsService::class.java).startMainWithBundle(context, bundle)
    }

    override fun getTempMsgFragment(): Fragment? = ARouter.getInstance().navigation(ActivityUtilsService::class.java).getMessageFragment()

    override fun refreshMsgList() {
        SaasMessageCache.saasMessages.clear()
    }

    /**
     * A local camera is looked up only when the serial is non-empty and
     * AppHelpers.isNull(channelNo) is false, with 1 used if channelNo is null. If the lookup is
     * skipped or finds no local camera, alarmPlayCamera stays null and playback opens without a
     * camera.
     */
    override fun openAlarmDetail(activity: Activity, alarmInfo: AlarmLogInfo, deviceSerial: String?, channelNo: Int?) {
        var alarmDetailCamera: CameraInfoExt? = null
        if (!deviceSerial.isNullOrEmpty() && !AppHelpers.isNull(channelNo)) {
            alarmDetailCamera = DeviceManager.getCamera(deviceSerial, channelNo ?: 1).local() as CameraInfoExt?
        }
        val alarmPlayCamera: CameraInfoEx? = alarmDetailCamera?.cameraInfoEx

        ARouter.getInstance().navigation(PlaybackService::class.java).openAlarmPlayback(activity, alarmInfo, alarmPlayCamera)
    }

    override fun handleSaasMessage(context: Context?, msgInfo: SaasMessageInfo) {
        ARouter.getInstance().navigation(OldConvergencePageService::class.java).sendSaasMessage(context, msgInfo)
    }

    override fun getSaasMessages(): ArrayList<SaasMessageInfo> {
        return SaasMessageCache.saasMessages
    }

    @Throws(IOException::class)
    override fun loadMessageImage(imageUri: String, options: Any, context: Context): InputStream? {
        // The context from the first call is kept inside the downloader; contexts passed in later
        // calls are ignored.
        if (imageDownloader == null) {
            imageDownloader = DecryptImageDownloader(context)
        }
        // Wrapping the URI in the DECRYPT scheme sends the download down the downloader's decrypt
        // branch; options must be DisplayImageOptions or the cast throws.
        return imageDownloader!!.getStream(ImageDownloader.Scheme.DECRYPT.wrap(imageUri), options as DisplayImageOptions)
    }

    /**
     * Throws NullPointerException when YSNetSDK has no instance; otherwise it always returns
     * false.
     */
    override fun isMsgEnabled(): Boolean {
        if (YSNetSDK.getInstance() == null) {
            throw NullPointerException()
        }
        return false
    }

    override fun openCallingInfo(activity: Activity, callingInfo: CallingInfo) {
        ARouter.getInstance().navigation(PlaybackService::class.java).openCallPlayback(activity, callingInfo)
    }

    override fun openAlarmLog(activity: Activity, alarmInfo: AlarmLogInfo) {
        ARouter.getInstance().navigation(PlaybackService::class.java).openAlarmLogPlayback(activity, alarmInfo)
    }

    /**
     * Counts the cached messages, which is separate from the unread counter.
     */
    override fun getMsgCount(): Int = SaasMessageCache.saasMessages.size

    /**
     * Writes the value into the same unreadCount that getUnreadCount returns and clearMsgCache
     * resets.
     */
    override fun setMsgFilter(filter: Int) {
        SaasMessageCache.unreadCount = filter
    }

    /**
     * Appends without removing duplicates, so a message passed twice appears twice in the cache.
     */
    override fun markSaasMessagesUnread(systemMessageInfos: List<SaasMessageInfo>) {
        SaasMessageCache.saasMessages.addAll(systemMessageInfos)
    }

    override fun openAlarmPage(activity: Activity) {
        ARouter.getInstance().navigation(ActivityUtilsService::class.java).openSettingsPage(activity)
    }

    override fun jumpSaasMessage(context: Context?, msgInfo: SaasMessageInfo) {
        ARouter.getInstance().navigation(OldConvergencePageService::class.java).pushSaasMessage(context, msgInfo)
    }

    override fun goToMessageFilter(
            context: Context?,
            deviceInfoList: List<Any?>?,
            selectedDeviceSerial: String?,
            selectedDate: String?) {
        // The list is cast to MutableList for MessageFilterService; a null list passes through as
        // null.
        ARouter.getInstance().navigation(MessageFilterService::class.java).goToMessageFilter(
                context, deviceInfoList as MutableList<Any?>?, selectedDeviceSerial, selectedDate
        )
    }
}
