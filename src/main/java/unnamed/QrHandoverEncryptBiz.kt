/*
 * Turns encrypt request outcomes into MessageIdResp callbacks and picks a message from a list by
 * id. A failure still produces a non-null response. A YSNetSDKException's code becomes the
 * errorCode string, and any other throwable, or null, gives "server exception". Success passes the
 * response through as is, even when it is null.
 */
package unnamed

import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.msg.api.model.bean.SaaSMessageListResp
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.MessageIdResp
import io.reactivex.disposables.Disposable

internal object QrHandoverEncryptBiz {

    /**
     * Shared by every caller, since the object is a singleton; none of these functions reads or
     * writes it.
     */
    var pendingCall: Disposable? = null

    fun onEncryptFailed(callBack: (MessageIdResp?) -> Unit, throwable: Throwable?) {
        val resp: MessageIdResp
        if (throwable is YSNetSDKException) {
            resp = MessageIdResp()
            resp.errorCode = "${throwable.errorCode}"
            callBack.invoke(resp)
        } else {
            resp = MessageIdResp()
            resp.errorCode = "server exception"
            callBack.invoke(resp)
        }
    }

    fun onEncryptSuccess(callBack: (MessageIdResp?) -> Unit, resp: MessageIdResp?) {
        callBack.invoke(resp)
    }

    /**
     * Null or empty rows give a null result, and so does a list with no matching id. With
     * duplicate ids the first match wins: for ids [a, b, a] and messageId a, the first row is
     * returned. Nothing happens when findMessageById is null.
     */
    fun getB2CReDeliveryMessageList(findMessageById: ((SaasMessageInfo?) -> Unit)?, messageId: String,
                                            messageList: SaaSMessageListResp?){
        val rows = messageList?.data?.rows
        if (rows != null && rows.isNotEmpty()) {
            AppLogger.logInfo("QrHandoverEncryptBiz", "QrHandoverEncryptBiz getB2CReDeliveryMessageList1")
            val saasMessageInfo = rows.firstOrNull {
                it.id == messageId
            }
            findMessageById?.invoke(saasMessageInfo)
        } else {
            AppLogger.logInfo("QrHandoverEncryptBiz", "QrHandoverEncryptBiz getB2CReDeliveryMessageList2")
            findMessageById?.invoke(null)
        }
    }
}
