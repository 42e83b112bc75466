/*
 * Receives two nullable flags saying whether audio and light need syncing for one device, and
 * reports a pair built from lightSyncMap and audioSyncMap through callback. If either flag is null
 * it reports (true, true) at once. Otherwise a true audioReq starts a sync through
 * IpcDisturbBizManager.startSync, and false stores false in lightSyncMap. A true lightReq fetches
 * the alarm on an IO thread and hands the result or error to the manager on the main thread, and
 * false stores false in audioSyncMap. The shared maps are changed while holding the manager's
 * lock.
 */
package unnamed

import android.util.Log

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 摄像机是否降扰的接口返回
 */
class DisturbSyncCallback(
    val callback: (Boolean, Boolean) -> Unit,
    val devId: String,
    val manager: IpcDisturbBizManager,
    val isHarDecode: Boolean
) : (Boolean?, Boolean?) -> Unit {

    override fun invoke(audioReq: Boolean?, lightReq: Boolean?) {
        // A missing flag is treated as both needing sync, and nothing else runs.
        if (null == audioReq || null == lightReq) {
            callback(true, true)
            return
        }
        if (audioReq) {
            IpcDisturbBizManager.startSync(devId, LightSyncCallback(devId, isHarDecode, manager, callback))
        } else {
            // The write and the read of the other map happen under one lock. The callback fires
            // here only if audioSyncMap already has an entry for this device.
            synchronized(manager) {
                IpcDisturbBizManager.lightSyncMap[devId] = false
                IpcDisturbBizManager.audioSyncMap[devId]?.let { it2 -> callback(false, it2) }
                Log.d("IpcDisturbBizManager", "isDisturbNeedSyncAudioLight4: ${IpcDisturbBizManager.lightSyncMap}")
                Log.d("IpcDisturbBizManager", "isDisturbNeedSyncAudioLight4: ${IpcDisturbBizManager.audioSyncMap}")
            }
        }
        if (lightReq) {
            val alarmCallback = WhiteLightAlarmCallback(manager, devId, callback)
            // fetchAlarm runs off the main thread, and the response or error is handed to the
            // manager on the main thread, together with a WhiteLightAlarmCallback that wraps
            // callback.
            Observable.fromCallable { IpcDisturbBizManager.fetchAlarm(devId) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { whiteLightAlarm ->
                        IpcDisturbBizManager.handleAlarmResponse(
                            alarmCallback, isHarDecode, whiteLightAlarm
                        )
                    },
                    { error ->
                        IpcDisturbBizManager.handleAlarmError(
                            alarmCallback, error
                        )
                    }
                )
        } else {
            // Example: audioReq and lightReq both false. The first branch stores
            // lightSyncMap[devId] = false, and finds no audio entry if none was stored before.
            // This branch then stores audioSyncMap[devId] = false, sees light false and calls
            // callback(false, false).
            synchronized(manager) {
                IpcDisturbBizManager.audioSyncMap[devId] = false
                IpcDisturbBizManager.lightSyncMap[devId]?.let { it2 -> callback(it2, false) }
                Log.d("IpcDisturbBizManager", "isDisturbNeedSyncAudioLight6: ${IpcDisturbBizManager.lightSyncMap}")
                Log.d("IpcDisturbBizManager", "isDisturbNeedSyncAudioLight6: ${IpcDisturbBizManager.audioSyncMap}")
            }
        }
    }
}
