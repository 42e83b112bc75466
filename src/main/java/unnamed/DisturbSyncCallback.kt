/*
 * Acts as the handler for a second sync check for a key: it stores the result in
 * IpcDisturbBizManager.secondSyncResults and, if the first check's result for the same key is
 * already in firstSyncResults, passes both to the callback. The work runs while holding the
 * manager's monitor.
 */
package unnamed

import android.util.Log

class DisturbSyncCallback(
    private val manager: IpcDisturbBizManager,
    private val key: String,
    private val callback: (Boolean, Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isSyncNeeded: Boolean) {
        // Holding the manager's lock makes the write and the look-up of the first result one step,
        // as seen by other code that locks the same manager.
        synchronized(manager) {
            IpcDisturbBizManager.secondSyncResults[key] = isSyncNeeded
            // The callback gets the first result followed by this one. If no first result is
            // stored yet, only the second result is recorded.
            IpcDisturbBizManager.firstSyncResults[key]?.let { syncNeeded ->
                callback(syncNeeded, isSyncNeeded)
            }
            Log.d("IpcDisturbBizManager", "isDisturbNeedSyncAudioLight5: ${IpcDisturbBizManager.firstSyncResults}")
            Log.d("IpcDisturbBizManager", "isDisturbNeedSyncAudioLight5: ${IpcDisturbBizManager.secondSyncResults}")
        }
    }
}
