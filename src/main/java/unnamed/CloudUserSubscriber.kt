package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.main.Axiom2MainContract

/** The panel's cloud user took the account's name and id; a failure is not shown (ERROR_SILENT). */
class CloudUserSubscriber(view: Axiom2MainContract.View) :
    Axiom2Subscriber<BaseResponseStatusResp>(view, false, Axiom2Subscriber.ERROR_SILENT)
