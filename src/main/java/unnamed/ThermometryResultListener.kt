/*
 * Turns an asynchronous thermometry request into one callback: results, possibly null, go straight
 * to the lambda, while errors go only to the base listener and never reach it.
 */
package unnamed

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.thermometry.ThermometryMessageResp
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

class ThermometryResultListener(val callBack: (measuredThermometryResp: ThermometryMessageResp?) -> Unit) : AsyncListener<ThermometryMessageResp, YSNetSDKException>() {

    override fun onError(error: YSNetSDKException) {
        super.onError(error)
    }

    override fun onResult(value: ThermometryMessageResp?, from: From) {
        callBack(value)
    }
}
