/*
 * Saves a relay output configuration through an output config request and reports the outcome on
 * the view. The relay id is written into the caller's ConfigOutputInfo before the request is
 * built. The waiting dialog shown at the start is dismissed on both error and success, and only
 * success runs the onNext continuation.
 */
package com.hikvision.hikconnect.devicesetting.relay

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.app.BasePresenter
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ConfigOutputInfo
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null
import unnamed.OutputConfigRequest
import unnamed.PassengerFlowContract
import unnamed.R
import unnamed.RelayOutputView

class RelayOutputConfigPresenter(val view: RelayOutputView) : BasePresenter(view),
    PassengerFlowContract {

    fun saveOutputConfig(deviceSN: String, id: Int, req: ConfigOutputInfo, onNext: () -> Unit) {
        view.showWaitingDialog()
        // This changes the caller's object, so the id sent always equals the id parameter.
        req.Output.id = id
        val request = OutputConfigRequest(deviceSN, id, req)
        val listener = object : AsyncListener<Null, YSNetSDKException>() {
            // The failure toast is shown and onNext is not called.
            override fun onError(e: YSNetSDKException) {
                super.onError(e)
                view.dismissWaitingDialog()
                view.showToast(R.string.hc_public_operational_fail)
            }

            override fun onResult(result: Null?, from: From) {
                view.dismissWaitingDialog()
                view.showToast(R.string.kModifySucc)
                onNext()
            }
        }
        request.mExecutor.execute(OutputConfigRequest.RequestRunnable(request, listener))
    }
}
