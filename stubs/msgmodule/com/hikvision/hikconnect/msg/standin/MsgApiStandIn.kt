// Stands in for the message module (its IMsgApi provider), which is not part of this tree: it opens
// no message screen, syncs nothing and answers every message request with no data. It keeps the
// service-message handlers that other modules hand it.
package com.hikvision.hikconnect.msg.standin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.msg.api.IMsgApi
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

@Route(path = "/msg/standin/api")
class MsgApiStandIn : IMsgApi {

    /** The service-message handlers handed over with requestServiceMessage. */
    val serviceMessageCallbacks = ArrayList<ServiceMessageRequestCallback>()

    override fun init(context: Context?) {}

    override fun startMsgService(context: Context) {}

    override fun clearAllMessages() {}

    override fun clearNotifications() {}

    override fun resetMessageState() {}

    override fun requestServiceMessage(callback: ServiceMessageRequestCallback) {
        serviceMessageCallbacks.add(callback)
    }

    override fun getMsgFragment(): Fragment = Fragment()

    override fun openDeviceMessages(context: Context, deviceSerial: String, channelNo: String) {}

    override fun openAlarmLogDetail(context: Context, msgType: Int, haveRecord: Boolean, alarmLogInfoEx: AlarmLogInfoEx) {}

    override fun openAlarmLogs(
        activityInstance: Context,
        msgType: Int,
        alarmLogInfoExList: ArrayList<AlarmLogInfoEx>,
        currentAlarmLogInfo: AlarmLogInfoEx,
        nCurrentPosition: Int?
    ) {}

    override fun getDeviceCallingList(deviceSerial: String, leastTime: String, msgStatus: Int, pageSize: Int): DataRequest<CallingListResp, YSNetSDKException> =
        NoData()

    override fun getAlarmLogDetail(callingId: String): DataRequest<AlarmLogInfoEx, YSNetSDKException> = NoData()

    override fun getMsgIntent(context: Context): Intent = Intent()

    override fun convertToAlarmLog(alarmInfo: FilterAlarmInfo): AlarmLogInfoEx = AlarmLogInfoEx()

    override fun updateMsgStatusByIds(msgStatus: Int, callingIds: String): DataRequest<BaseRespV3, YSNetSDKException> = NoData()

    override fun deleteMessage(callingId: String): DataRequest<Null, YSNetSDKException> = NoData()

    override fun getFilterList(deviceSerial: String, beginTime: String, endTime: String, limit: Int): DataRequest<FilterListResp, YSNetSDKException> =
        NoData()

    override fun isMessagePageShown(activity: Activity): Boolean = false

    override fun showMessageCenter(activity: Context) {}

    override fun syncMsgData(context: Context) {}

    /** A request that answers no data. */
    private class NoData<T> : DataRequest<T, YSNetSDKException>() {
        override fun rawRemote(value: Any?): Any? = null
    }
}
