/*
 * Declares the message module's service contract, looked up as an ARouter IProvider so other
 * modules can reach it without a direct dependency. Its members fall into three groups: UI entry
 * points that take a Context or Activity and open screens or fragments, state resets such as
 * clearing messages and notifications, and server calls. The server calls return a DataRequest
 * whose failure type is YSNetSDKException. The one synchronous server call, syncMsgData, instead
 * throws that exception directly.
 */
package com.hikvision.hikconnect.msg.api

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.msg.api.model.ServiceMessageRequestCallback
import com.hikvision.hikconnect.msg.api.model.bean.CallingListResp
import com.hikvision.hikconnect.msg.api.model.bean.FilterAlarmInfo
import com.hikvision.hikconnect.msg.api.model.bean.FilterListResp
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.DataRequest
import com.ys.ezdatasource.Null

import java.util.ArrayList

interface IMsgApi : IProvider {

    fun startMsgService(context: Context)

    fun clearAllMessages()

    fun clearNotifications()

    fun resetMessageState()

    fun requestServiceMessage(callback: ServiceMessageRequestCallback)

    fun getMsgFragment(): Fragment

    /**
     * open device messages
     */
    fun openDeviceMessages(context: Context, deviceSerial: String, channelNo: String)

    /**
     * haveRecord and msgType are passed alongside the alarm log, so the detail screen gets them
     * separately from the log object itself.
     */
    fun openAlarmLogDetail(context: Context, msgType: Int, haveRecord: Boolean, alarmLogInfoEx: AlarmLogInfoEx)

    /**
     *
     *@param activityInstance 传入启动activity 的this
     *@param msgType 消息类型
     *@param alarmLogInfoExList Alarm Log 集合
     *@param currentAlarmLogInfo 当前ALarm Log
     *@param nCurrentPosition 当前点击列表项
     */
    fun openAlarmLogs(activityInstance: Context, msgType: Int,alarmLogInfoExList :  ArrayList<AlarmLogInfoEx>, currentAlarmLogInfo: AlarmLogInfoEx, nCurrentPosition: Int?)

    /**
     * leastTime is a String, not a number. Callers pass whatever text form the implementation
     * expects, together with a status filter and a page size.
     */
    fun getDeviceCallingList(deviceSerial: String, leastTime :String, msgStatus: Int, pageSize: Int): DataRequest<CallingListResp, YSNetSDKException>

    fun getAlarmLogDetail(callingId: String) : DataRequest<AlarmLogInfoEx, YSNetSDKException>

    fun getMsgIntent(context: Context): Intent

    fun convertToAlarmLog(alarmInfo: FilterAlarmInfo): AlarmLogInfoEx

    /**
     * Several calling ids arrive as one String rather than a list.
     */
    fun updateMsgStatusByIds(msgStatus: Int, callingIds: String) : DataRequest<BaseRespV3, YSNetSDKException>

    /**
     * The success type Null means a deletion yields no payload, only success or YSNetSDKException.
     */
    fun deleteMessage(callingId: String) : DataRequest<Null, YSNetSDKException>

    /**
     * The time range bounds are Strings, and limit caps the number of entries requested.
     */
    fun getFilterList(deviceSerial: String, beginTime :String,endTime :String,  limit :Int) : DataRequest<FilterListResp, YSNetSDKException>

    fun isMessagePageShown(activity: Activity): Boolean

    fun showMessageCenter(activity: Context)

    @Throws(YSNetSDKException::class)
    fun syncMsgData(context: Context)
}
