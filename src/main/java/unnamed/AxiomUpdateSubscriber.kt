/*
 * Subscriber for a status response whose only success handling is to log an update-success message
 * under the AXPRO tag.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.main.Axiom2MainContract

class AxiomUpdateSubscriber(mView: Axiom2MainContract.View) : Axiom2Subscriber<BaseResponseStatusResp>(mView) {
    override fun onNext(baseResponseStatusResp: BaseResponseStatusResp) {
        AxproLogUtil.log("AXPRO", "更新成功")
    }

}
