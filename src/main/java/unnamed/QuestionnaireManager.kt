/*
 * Keeps the latest questionnaire info from the server and decides whether it is newer than the
 * stored version. Both server callbacks replace info and then post UpdateGrayConfigEvent, so
 * listeners read the new state.
 */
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
        info = response.data
        EventBus.getDefault().post(UpdateGrayConfigEvent())
        AppLogger.logDebug("Questionnaire", "onResponse: " + response.toString())
    }

    @JvmStatic
    fun onFailure(t: Throwable) {
        // Clearing info makes isUpdateAvailable false until the next successful response.
        info = null
        EventBus.getDefault().post(UpdateGrayConfigEvent())
        AppLogger.logDebug("Questionnaire", "onFailure")
        t.printStackTrace()
    }

    fun getLatestVersion(): String? = if (isUpdateAvailable()) info?.version else null

    fun isUpdateAvailable(): Boolean {
        // With nothing stored, any non-empty version counts as newer: "2" against "" is compared
        // as strings and gives a positive result.
        val version = info?.version ?: ""
        val latestVersion = ComplianceConfig.questionnaireVersion.get() ?: ""
        // Dot-separated parts compare numerically when both are numbers, so "10" > "9". Missing values count as "", which never
        // beats anything. A url is also required.
        return compareVersions(version, latestVersion) > 0 && info?.url != null
    }

    private fun compareVersions(a: String, b: String): Int {
        val pa = a.split('.')
        val pb = b.split('.')
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrElse(i) { "" }
            val y = pb.getOrElse(i) { "" }
            val nx = x.toLongOrNull()
            val ny = y.toLongOrNull()
            // When either part is not a number, plain string order decides, so "1.a" counts as
            // newer than "1.2".
            val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
            if (c != 0) return c
        }
        return 0
    }
}
