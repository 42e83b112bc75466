/*
 * Logs the size of a received result list under a debug tag.
 */
package unnamed

object ShareInfoListLogger : (ArrayList<*>) -> Unit {
    override fun invoke(result: ArrayList<*>) {
        ShareBugFix.getLogTag()
        AppLogger.logDebug("share_bug_fix", "result.size=${result.size}")
    }
}
