package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import android.content.Context
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpClient
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ModuleLockCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ModuleLockResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.constant.LockModuleTypeEnum
import unnamed.CardCapCache
import unnamed.UserCache

/**
 * Presenter of the module lock screen (ModuleSecurityActivity) of one keypad or card reader of the
 * session's panel: reads the panel's lock capability into CardCapCache once, and saves the lock
 * time and maximum tries.
 */
class ModuleSecurityPresenter(
    val context: Context,
    val view: ModuleSecurityContract.ModuleSecurityView,
    val moduleType: LockModuleTypeEnum,
    val moduleId: Int?
) : BasePresenter(view) {

    val deviceSerial: String? = UserCache.getInstance().deviceSerial

    init {
        if (CardCapCache.getInstance().moduleLockCapMap[deviceSerial] == null) {
            loadCapability()
        }
    }

    private fun loadCapability() {
        val serial = deviceSerial ?: return
        subscribe(
            Axiom2HttpClient.request(serial, "GET", CAP_PATH, null, ModuleLockCapResp::class.java),
            object : Axiom2Subscriber<ModuleLockCapResp>(view, errorMode = Axiom2Subscriber.ERROR_SILENT) {
                override fun onNext(t: ModuleLockCapResp) {
                    CardCapCache.getInstance().moduleLockCapMap[serial] = t.moduleLockCap
                }
            })
    }

    /**
     * Saves the lock time and maximum tries of lock (a copy the screen edited); once the panel
     * took them, the screen shows them and marks the lock changed.
     */
    fun updateModuleLock(lock: ModuleLockResp.ModuleLock) {
        val serial = deviceSerial ?: return
        lock.id = lock.id ?: moduleId
        lock.type = lock.type ?: moduleType.name
        val body = ModuleLockResp().apply {
            list = arrayListOf(ModuleLockResp.ModuleLockItem().apply { moduleLock = lock })
        }
        view.showWaitingDialog()
        subscribe(
            Axiom2HttpClient.request(serial, "PUT", CONFIG_PATH, body, BaseResponseStatusResp::class.java),
            object : Axiom2Subscriber<BaseResponseStatusResp>(view) {
                override fun onNext(t: BaseResponseStatusResp) {
                    view.dismissWaitingDialog()
                    view.updateLockInfo(lock.lockedTime, lock.maxTryTimes)
                    view.onModuleChanged()
                }
            })
    }

    companion object {
        const val CAP_PATH = "/ISAPI/SecurityCP/Configuration/moduleLock/capabilities?format=json"
        const val CONFIG_PATH = "/ISAPI/SecurityCP/Configuration/moduleLock?format=json"
    }
}
