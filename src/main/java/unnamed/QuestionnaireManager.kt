package unnamed

import com.hikvision.hikconnect.questionnaire.QuestionnaireInfo
import com.hikvision.hikconnect.questionnaire.QuestionnaireResponse
import com.hikvision.hikconnect.sdk.eventbus.UpdateGrayConfigEvent
import org.greenrobot.eventbus.EventBus

object QuestionnaireManager {

    @JvmField
    var info: QuestionnaireInfo? = null

    @JvmStatic
    fun onResponse(response: QuestionnaireResponse) {
        // Info is stored before the event is posted, so subscribers read the new value.
        info = response.data
        EventBus.getDefault().post(UpdateGrayConfigEvent())
        AppLogger.logDebug("Questionnaire", "onResponse: " + response.toString())
    }

    @JvmStatic
    fun onFailure(t: Throwable) {
        // Clearing info makes isUpdateAvailable false until the next response.
        info = null
        EventBus.getDefault().post(UpdateGrayConfigEvent())
        AppLogger.logDebug("Questionnaire", "onFailure")
        t.printStackTrace()
    }

    fun getLatestVersion(): String? = if (isUpdateAvailable()) info?.version else null

    fun isUpdateAvailable(): Boolean {
        val version = info?.version ?: ""
        val latestVersion = ComplianceConfig.questionnaireVersion.get() ?: ""
        // This is a plain string compare, so "9" > "10". Missing values count as "", which never
        // beats anything. A url is also required.
        return version > latestVersion && info?.url != null
    }
}
