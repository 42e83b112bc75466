/*
 * Keeps a per-device cache of channel arm states, fills it by querying the device's channel arm
 * status, sends arm-mode changes, and reports both kinds of result to listeners. A status query
 * goes through requestArmState, which turns the returned channel list into an NVRDeviceArmState,
 * caches it under the device serial and passes it to the state listeners registered for that
 * serial. A mode change goes through ArmActionTask.process, which blocks on the request, drops the
 * pending entry, marks the cached state invalid on success, posts a toast, notifies action
 * listeners and logs an event. All shared maps and lists are guarded by this object's monitor,
 * through @Synchronized members or synchronized(DeviceArmProcessor) blocks.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.app.api.arouter.ApplicationService
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.routertemp.api.constant.Constant
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRArmActionParam
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRArmState
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRDeviceArmState
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.utils.task.TaskExecutor
import com.ys.devicemgr.DeviceManager
import com.ys.yslog.YsLog
import java.lang.ref.WeakReference

/**
 * 设备布撤防帮助类
 */
object DeviceArmProcessor {

    /**
     * Resolved lazily on first use; because it is nullable, ArmActionTask shows no toast when it
     * or its context is null.
     */
    val applicationService: ApplicationService? by lazy {
        ARouter.getInstance().navigation(ApplicationService::class.java)
    }
    val taskExecutor = TaskExecutor(Int.MAX_VALUE)

    /**
     * Keyed by device serial; requestArmState replaces an entry on each non-empty answer, and a
     * successful arm change only sets the entry's invalid flag rather than rewriting it.
     */
    val armStateCache = HashMap<String, NVRDeviceArmState>()
    /**
     * Listeners are held weakly, so registering here does not keep them alive; notifyStateChanged
     * skips references that have been cleared.
     */
    val stateListeners = HashMap<String, ArrayList<WeakReference<ArmStateListener>>>()
    val actionListeners = ArrayList<ArmActionListener>()
    /**
     * ArmActionTask removes its device's entry once the request ends, whether it succeeded or
     * failed.
     */
    val pendingActions = HashMap<String, ArmActionTask>()

    // The arm service names the members above differently; these lead to them.
    val instance: DeviceArmProcessor get() = this
    val armStates: HashMap<String, NVRDeviceArmState> get() = armStateCache
    val armSubscribers: HashMap<String, ArrayList<WeakReference<ArmStateListener>>> get() = stateListeners
    val armListeners: ArrayList<ArmActionListener> get() = actionListeners

    /** The cached arm state of the device, or null when none was queried yet. */
    @Synchronized
    fun getArmState(deviceSerial: String?): NVRDeviceArmState? = armStateCache[deviceSerial]

    /** Whether any channel of the device is armed (loud or silent), by the cached state. */
    @Synchronized
    fun isArmed(deviceSerial: String?): Boolean =
        armStateCache[deviceSerial]?.channelArmState?.any { it.state != NVRArmState.DISARM } == true

    /** Forgets the cached arm state of the device (all devices for a null serial). */
    @Synchronized
    fun clearArmState(deviceSerial: String?) {
        if (deviceSerial == null) armStateCache.clear() else armStateCache.remove(deviceSerial)
    }

    /**
     * Blocking query; it returns null and leaves the cache untouched when the response has no
     * channels or any exception is thrown.
     */
    fun requestArmState(deviceSerial: String) : NVRDeviceArmState? {
        return try {
            val response = ISAPIFactory.emitter()
                .create(ArmApi::class.java).getChannelArmStatus(deviceSerial)

            AppLogger.logDebug(
                "DevArmProcessor", "response >>> $response"
            )

            val disturbChannelList = response?.disturbChannelList
            if (!disturbChannelList.isNullOrEmpty()) {
                // A channel with disturbEnabled true maps to DISARM, and false or null maps to
                // SILENT_ARM; a missing channelID becomes -1. For example, channels (1, true) and
                // (2, false) give [(1, DISARM), (2, SILENT_ARM)], so isArmed returns true.
                val list = response?.disturbChannelList?.map {
                    NVRDeviceArmState.NVRChannelArmState(
                        it.channelID ?: -1,
                        if (it.disturbEnabled == true) {
                            NVRArmState.DISARM
                        } else {
                            NVRArmState.SILENT_ARM
                        }
                    )
                }

                // Writing the cache and notifying listeners share the monitor used by the
                // @Synchronized readers, so a reader never sees the new state before the listeners
                // are notified.
                synchronized(this) {
                    NVRDeviceArmState(
                        deviceSerial,
                        false,
                        list ?: emptyList()
                    ).also {
                        armStateCache[deviceSerial] = it
                        notifyStateChanged(it)
                    }
                }
            } else {
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Synchronized
    fun hasPendingAction(deviceSerial: String) = pendingActions[deviceSerial] != null

    @Synchronized
    fun notifyActionResult(
        deviceSerial: String,
        state: NVRArmState,
        result: Int) {
        // This runs while holding the object's monitor, so a listener callback blocks every other
        // synchronized member until it returns.
        actionListeners.forEach {
            it.onArmStateChanged(deviceSerial, state, result)
        }
    }

    @Synchronized
    fun notifyStateChanged(state: NVRDeviceArmState) {
        stateListeners[state.deviceSerial]?.forEach {
            it.get()?.onArmStateChanged(state)
        }
    }
    /**
     * Keyed by device serial; process reads its content as that serial and refreshes the cached
     * state.
     */
    class ContentSendTask(val deviceSerial: String) : ConvergenceTask<Any>(deviceSerial) {
        override fun getTaskKey() = deviceSerial
        override fun process(content: Any) {
            requestArmState(content as String)
        }
    }

    class ArmActionTask(val action: NVRArmActionParam) : ConvergenceTask<Any>(action) {
        override fun getTaskKey() = action.deviceSerial
        override fun process(action: Any) {
            val params = action as NVRArmActionParam
            // Maps the requested state to the numeric mode sent in the request: ARM is 1,
            // SILENT_ARM is 2 and DISARM is 0.
            val v = when (params.state) {
                NVRArmState.ARM -> 1
                NVRArmState.SILENT_ARM -> 2
                NVRArmState.DISARM -> 0
            }

            // Blocks until the first emission. Any exception becomes a null response and is then
            // treated as a failure.
            val resp: BaseRespV3? = try {
                RetrofitFactory.getRetrofit().create(ArmApi::class.java)
                    .setArmMode(params.deviceSerial, v).blockingFirst()
            } catch (e : Exception) {
                null
            }

            // Only a meta code of exactly 200 counts as success; a null response or any other code
            // is a failure.
            val success = resp?.meta?.code == 200
            // The pending entry is removed before the result is reported, so hasPendingAction is
            // already false when listeners run.
            synchronized(DeviceArmProcessor) {
                pendingActions.remove(params.deviceSerial)
            }

            if (success) {
                synchronized(DeviceArmProcessor) {
                    armStateCache[params.deviceSerial]?.invalid = true
                }
            }

            // 提示信息取自任务创建时的参数
            val requestedAction = target as NVRArmActionParam
            val deviceInfo = DeviceManager.getDevice(requestedAction.deviceSerial).local() as DeviceInfoExt?
            val context = applicationService?.getApplicationContext()
            // The result is 0 on success and -1 on failure. It goes both to action listeners and
            // to the log's errorCode.
            val result = if (success) 0 else -1

            val openType = if(Constant.isPad) "pad" else "card"
            // Stays -1 when device info or the context is missing, because only the branch below
            // assigns it.
            var actionType = -1

            if (deviceInfo != null && context != null) {
                val name = deviceInfo.deviceInfoEx.deviceName ?: ""
                // actionType pairs success and failure per state: ARM gives 0 or 1, DISARM gives 2
                // or 3, and SILENT_ARM gives 4 or 5.
                val res = when (requestedAction.state) {
                    NVRArmState.ARM -> {
                        actionType = if(success) 0 else 1
                        if (success) {
                            R.string.flutter_device_arm_success
                        } else {
                            R.string.flutter_device_arm_fail
                        }

                    }
                    NVRArmState.SILENT_ARM -> {
                        actionType = if(success) 4 else 5
                        if (success) {
                            R.string.device_silence_arm_success
                        } else {
                            R.string.device_silence_arm_failed
                        }
                    }
                    NVRArmState.DISARM -> {
                        actionType = if(success) 2 else 3
                        if (success) {
                            R.string.device_disarm_success
                        } else {
                            R.string.device_disarm_failed
                        }
                    }
                }.let {
                    // The "{1}" placeholder in the message is replaced with the device name, or
                    // with an empty string when the name is null.
                    context.getString(it).replace("{1}", name)
                }

                // The toast is posted to the main looper, so it is shown from the main thread
                // whichever thread runs process.
                Handler(Looper.getMainLooper()).post {
                    if (success) {
                        val drawable = ResourceUtils.getDrawable(context, R.drawable.os_cw_icon_success)!!
                        ToastUtil.showToast(context, res, drawable, Toast.LENGTH_SHORT)
                    } else {
                        val drawable = ResourceUtils.getDrawable(context, R.drawable.os_cw_icon_failure)!!
                        ToastUtil.showToast(context, res, drawable, Toast.LENGTH_SHORT)
                    }
                }
            }
            // Runs even when no toast was shown; notifyActionResult takes the object's monitor
            // itself.
            notifyActionResult(
                params.deviceSerial,
                params.state,
                result
            )

            // mode records whether Constant.isPad was set ("pad" or "card").
            YsLog.log(AppBtnEvent(
                170080,
                AppBtnEvent.contentFromMap(hashMapOf("mode" to openType, "result" to actionType, "errorCode" to result))
            ))
        }
    }

    @Synchronized
    fun invalidateArmState(deviceSerial: String?) {
        // A null or empty serial marks every cached entry invalid instead of a single entry.
        if (deviceSerial.isNullOrEmpty()) {
            armStateCache.forEach {
                it.value.invalid = true
            }
        } else {
            armStateCache[deviceSerial]?.invalid = true
        }
    }
}
