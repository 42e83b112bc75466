/*
 * Builds a language tag from the default locale and asks the server to update it when it differs
 * from the tag passed in.
 */
package unnamed

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.api.UserApi

import java.util.Locale

/**
 * For example, English in the United States gives en_US.
 */
fun getLanguageType(): String {
    val locale = Locale.getDefault()
    return "${locale.language}_${locale.country}"
}

fun pushLanguageIfChanged(langType: String) {
    val currentLangType = getLanguageType()
    AppLogger.logInfo("LanguagePushManager", "langType=$langType")
    AppLogger.logInfo("LanguagePushManager", currentLangType)
    // The request is only sent when the tags differ. Its result is handled by
    // ModifyLangTypeCallback.
    if (langType != currentLangType) {
        RetrofitFactory.getRetrofit().create(UserApi::class.java)
            .modifyLangType(currentLangType).enqueue(ModifyLangTypeCallback())
    }
}
