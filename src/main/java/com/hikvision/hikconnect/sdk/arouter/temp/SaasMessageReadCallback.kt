/*
 * Receives the answer to a SaaS "message read" report and only logs it: the result's error code on
 * success, the exception's code on failure, with no retry and nothing shown to the user.
 */
package com.hikvision.hikconnect.sdk.arouter.temp

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import unnamed.AppLogger

/** What the "message read" report answered: logged, the message list itself is not changed. */
class SaasMessageReadCallback : AsyncListener<BaseRespSaaS, YSNetSDKException>() {

    override fun onResult(result: BaseRespSaaS?, from: From) {
        // The result may be null, so the safe call logs "null" instead of throwing.
        AppLogger.logDebug(TAG, "setSaasMessageRead errorCode:" + result?.errorCode)
    }

    override fun onError(error: YSNetSDKException) {
        AppLogger.logDebug(TAG, "setSaasMessageRead failed:" + error.errorCode)
    }

    companion object {
        private const val TAG = "SaasMessageReadCallback"
    }
}
