package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Logs how the cloud took the app's language (pushLanguageIfChanged): nothing else depends on it. */
class ModifyLangTypeCallback : Callback<BaseRespV3> {
    override fun onResponse(call: Call<BaseRespV3>, response: Response<BaseRespV3>) {
        AppLogger.logInfo("LanguagePushManager", "modifyLangType: ${response.code()}")
    }

    override fun onFailure(call: Call<BaseRespV3>, t: Throwable) {
        AppLogger.logInfo("LanguagePushManager", "modifyLangType failed: ${t.message}")
    }
}
