/*
 * Adapts an async body-temperature message query to a ResultEmitter. Errors pass straight to
 * callback.onError. A result delivers its data.logs list, or an empty list when the response, its
 * data or its logs is null, and a debug log line is written after delivery.
 */
package unnamed

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.thermometry.ThermometryMessageBean
import com.hikvision.hikconnect.sdk.pre.http.bean.thermometry.ThermometryMessageListResp
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * 人员体温管理查询监听器
 */
class ThermometryMessageListener(private val callback: ResultEmitter<List<ThermometryMessageBean>>) : AsyncListener<ThermometryMessageListResp, YSNetSDKException>() {
    override fun onError(error: YSNetSDKException) {
        callback.onError(error)
    }

    override fun onResult(t: ThermometryMessageListResp?, fromServerType: From) {
        callback.onSuccess(t?.data?.logs ?: emptyList())
        AppLogger.logDebug("PersonThermometryVM", "请求报警消息getAlarmMessagesAsync")
    }
}
