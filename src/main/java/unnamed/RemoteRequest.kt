package unnamed

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.MessageListResp
import com.ys.ezdatasource.DataRequest

/**
 * One page of the account's messages from the app server: [limit] rows of message type [type], as of the
 * moment [time] (logged with the request; the page itself is the newest one). The developer test menu sends
 * several at once to try the server session handling under parallel requests.
 */
class RemoteRequest(val limit: Int, val type: Int, val time: String) : DataRequest<MessageListResp, YSNetSDKException>() {

    override fun rawRemote(value: Any?): Any? {
        AppLogger.logDebug("RemoteRequest", "message page type:$type limit:$limit time:$time")
        return RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)
            .getMessageList(type, 0, limit).execute()
    }
}
