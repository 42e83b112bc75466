package hik.common.os.commondownload.repository.data

import androidx.annotation.Keep

/**
 * A web module as the app holds it: its name, version and build number (read from the module's
 * version.json; empty when unknown).
 */
@Keep
data class ModuleInfo(
    val moduleName: String,
    val version: String = "",
    val buildNumber: String = ""
)
