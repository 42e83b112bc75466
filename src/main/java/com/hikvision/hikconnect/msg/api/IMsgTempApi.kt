/*
 * Declares a second message-module provider, resolved through ARouter as an IProvider. It covers
 * pyro device messages, SaaS messages, alarm logs, counters and cache. Many entry points accept a
 * nullable Context, so callers may invoke them without one. Others require an Activity to open
 * pages. Parsing and fragment lookups return nullable results, so callers must handle a missing
 * message or fragment.
 */
package com.hikvision.hikconnect.msg.api

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfo
import com.hikvision.hikconnect.msg.api.model.PyroMsgInfo
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.msg.api.model.bean.CallingInfo
import com.hikvision.hikconnect.msg.api.model.bean.PyroIPCInfo

import java.io.IOException
import java.io.InputStream
import java.util.ArrayList

interface IMsgTempApi : IProvider {
    /**
     * pyroInfo may be null, yet a PyroMsgInfo is always returned. Implementations must build one
     * from the serial and channel alone.
     */
    fun createPyroMsg(
        deviceSerial: String,
        channelNo: String,
        pyroInfo: PyroIPCInfo?
    ): PyroMsgInfo

    fun jumpSaasMessage(context: Context?, msg: SaasMessageInfo)

    fun startDeviceMsg(
        context: Context?,
        deviceSerial: String,
        channelNo: String
    )

    fun startMsgActivity(context: Context, bundle: Bundle?)

    fun showSaasMessage(context: Context?, msg: SaasMessageInfo)

    /**
     * Shares the show method's signature. Callers pick between the two by intent, since both take
     * the same nullable Context and message.
     */
    fun handleSaasMessage(context: Context?, msg: SaasMessageInfo)

    fun deleteSaasMessages(messages: List<SaasMessageInfo>)

    fun openAlarmPage(activity: Activity)

    fun getMsgCount(): Int

    fun isMsgEnabled(): Boolean

    /**
     * Returns a mutable ArrayList, not a read-only List.
     */
    fun getSaasMessages(): ArrayList<SaasMessageInfo>

    fun setMsgFilter(filter: Int)

    fun refreshMsgList()

    fun setTabIndex(index: Int)

    fun openAlarmLog(activity: Activity, alarmLogInfo: AlarmLogInfo)

    /**
     * Both the channel picture and the picture index may be null, leaving the defaults to the
     * implementation.
     */
    fun openAlarmDetail(activity: Activity, alarmInfo: AlarmLogInfo, defaultLoadChannelPic: String?, defaultAlarmPicIndex: Int?)

    fun getUnreadCount(): Int

    /**
     * Takes untyped data and returns null when no pyro message can be produced.
     */
    fun parsePyroMsg(data: Any): PyroMsgInfo?

    fun setSaasMessageRead(id: String)

    /**
     * Unlike IMsgApi.getMsgFragment, this fragment lookup may return null.
     */
    fun getTempMsgFragment(): Fragment?

    fun markSaasMessagesUnread(messages: List<SaasMessageInfo>)

    /**
     * IOException is checked for Java callers. A null stream is also a possible result, separate
     * from an exception.
     */
    @Throws(IOException::class)
    fun loadMessageImage(imageUrl: String, model: Any, context: Context): InputStream?

    fun goToMessageFilter(
        context: Context?,
        deviceInfoList: List<Any?>?,
        selectedDeviceSerial: String?,
        selectedDate: String?
    )

    fun openCallingInfo(activity: Activity, info: CallingInfo)

    fun clearMsgCache()
}
