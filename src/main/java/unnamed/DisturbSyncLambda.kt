/*
 * Records whether the disturb setting under a key needs syncing, and once a pending value for that
 * key also exists, reports both to the callback.
 */
package unnamed

import android.util.Log

internal class DisturbSyncLambda(
    private val manager: IpcDisturbBizManager,
    private val key: String,
    private val callback: (Boolean, Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isNeedSync: Boolean) {
        // Locks on the manager so the shared maps are written and read together.
        synchronized(manager) {
            IpcDisturbBizManager.syncStates[key] = isNeedSync
            val pending = IpcDisturbBizManager.pendingValues[key]
            if (pending != null) {
                callback(isNeedSync, pending)
            }
            Log.d("IpcDisturbBizManager", "isDisturbNeedSyncAudioLight2: " + IpcDisturbBizManager.syncStates)
            Log.d("IpcDisturbBizManager", "isDisturbNeedSyncAudioLight2: " + IpcDisturbBizManager.pendingValues)
        }
    }
}
