package unnamed

import hik.common.os.commondownload.DownloadOption

/** Loads the resource versions of [config] from its base address (see [LoadVersionSuspendLambda]). */
class ConfigVersionLoader(val config: DownloadOption) {

    /** The answer of the version request: a Result of its text. */
    suspend fun load(): Any? = LoadVersionSuspendLambda(this).invoke(null)
}
