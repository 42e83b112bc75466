package unnamed

import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.msg.api.model.bean.SaaSMessageListResp

/** Finds the handover's message (by its id) in a page of the SaaS message list, as QrHandoverEncryptBiz does. */
object HandoverMessageMatcher {
    fun onMessageList(callback: (SaasMessageInfo?) -> Unit, msgId: String, resp: SaaSMessageListResp?) {
        QrHandoverEncryptBiz.getB2CReDeliveryMessageList(callback, msgId, resp)
    }
}
