/*
 * Accepts or rejects shared devices in a batch and then answers the share message on the server.
 * Each BatchAcceptShareTask handles one device: it either requests the share for its serial or
 * rejects it by share id, and adds its subscription to the shared disposables. When the executor
 * reports that all tasks are done, the listener set up in init reads pendingMessage and acceptFlag
 * and sends either a device policy request or a consume request. So pendingMessage and acceptFlag
 * must be set before the last task finishes, or that final step is skipped or reads stale values.
 */
package unnamed

import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.network.bean.BaseResp
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity
import com.hikvision.hikconnect.sdk.pre.http.api.ShareApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDevicePolicyRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.TenantSiteConsumeRequest
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy
import com.hikvision.hikconnect.utils.task.TaskExecutor
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object AcceptShareDeviceManager {

    /**
     * Shared by every task; created on first use by the helpers below, while holding a lock on
     * this object.
     */
    var disposables: CompositeDisposable? = null
    /**
     * The message answered once all tasks finish; if it is null at that moment, onAllTaskComplete
     * returns without sending anything.
     */
    var pendingMessage: SaasMessageInfo? = null
    /**
     * Only true counts as accept; null and false both send 0 on the consume path and keep admins
     * off the policy path.
     */
    var acceptFlag: Boolean? = null
    /**
     * Invoked only from the consume path, after the request ends with either an error or a result.
     */
    var completionCallback: (() -> Unit)? = null

    val taskExecutor = TaskExecutor(10)



    init {
        // Registered once, when the object is first initialized, so every batch run on this
        // executor ends in the same final step.
        taskExecutor.executeListeners.add(object : TaskExecutor.ExecuteListener() {
            override fun onAllTaskComplete() {
                AppLogger.logInfo("AcceptShareDeviceManager", "AcceptShareDeviceManager initManager onAllTaskComplete")
                val data = pendingMessage ?: return
                val admin = data.isAdmin
                // Example: an admin with acceptFlag true sends the policy request; an admin with
                // acceptFlag false falls through to the consume request with value 0.
                if (admin && acceptFlag == true) {
                    val request = B2CDevicePolicyRequest().apply {
                        acceptance = true
                        this.msgId = data.id
                    }
                    val deviceEntities = arrayListOf<B2CDevicePolicyRequest.DeviceEntity>()
                    data.devices?.forEach {
                        val deviceEntity = B2CDevicePolicyRequest.DeviceEntity().apply {
                            this.deviceSerial = it.deviceSerial
                        }
                        val expPolicyEntities = arrayListOf<B2CDevicePolicyRequest.DeviceEntity.PolicyEntity>()
                        // Only policies with isSelected == 1 are sent; a device with none selected
                        // is still added, with an empty policy list.
                        it.expPolicy?.forEach { expPolicy ->
                            if (expPolicy.isSelected == 1) {
                                val policyEntity = B2CDevicePolicyRequest.DeviceEntity.PolicyEntity().apply {
                                    this.type = expPolicy.type
                                    this.timeType = expPolicy.timeType
                                }
                                val policyList = arrayListOf<HcPolicy>()
                                // Each ext entry is copied into an HcPolicy, keeping its type,
                                // status and parentType.
                                expPolicy.ext?.forEach { ext ->
                                    policyList.add(HcPolicy(ext.type, ext.status, ext.parentType))
                                }
                                policyEntity.ext = policyList
                                expPolicyEntities.add(policyEntity)
                            }
                        }
                        deviceEntity.policys = expPolicyEntities
                        deviceEntities.add(deviceEntity)
                    }
                    request.devicePermissionApplies = deviceEntities
                    DevicePolicyRequester(request).run {
                        // The result of this request goes to AcceptResultListener, not to
                        // completionCallback.
                        mExecutor.execute(DevicePolicyRequesterTask(this, AcceptResultListener()))
                    }
                } else {
                    // Sends 1 only when acceptFlag is true, otherwise 0, keyed by the message id.
                    ConsumeRequester(data.id, if (acceptFlag == true) 1 else 0, TenantSiteConsumeRequest()).run {
                        // Both outcomes run completionCallback the same way and ignore the
                        // returned data.
                        mExecutor.execute(ConsumeRequesterTask(this, object : AsyncListener<BaseRespSaaS, YSNetSDKException>() {
                            override fun onError(error: YSNetSDKException) {
                                if (completionCallback != null) {
                                    completionCallback!!.invoke()
                                }
                            }

                            override fun onResult(result: BaseRespSaaS?, from: From) {
                                if (completionCallback != null) {
                                    completionCallback!!.invoke()
                                }
                            }
                        }))
                    }
                }
            }

            override fun onTaskError(task: ConvergenceTask<*>, e: Exception?) {}
            override fun onTaskStart(task: ConvergenceTask<*>) {}
            override fun onTaskSuccess(task: ConvergenceTask<*>) {}
            override fun onTaskCancel(task: ConvergenceTask<*>) {}

        })
    }


    /**
     * One device per task; accept picks between the request path and the reject path in complete.
     */
    class BatchAcceptShareTask(device: DevicesEntity, val accept: Boolean) :
        ConvergenceTask<DevicesEntity?>(device) {

        /**
         * Example: serial "X1" gives the key "X1_accept_share". Requires a non-null target, since
         * the !! throws otherwise.
         */
        override fun getTaskKey(): String {
            val deviceInfo = target as DevicesEntity?
            return deviceInfo!!.deviceSerial + "_accept_share"
        }

        override fun complete(device: DevicesEntity?, callback: TaskCallback) {
            val deviceInfo = device as DevicesEntity
            AppLogger.logDebug("BatchAcceptShareTask", "startAcceptShare")
            if (accept) {
                val request = DeviceShareRequest(deviceInfo.deviceSerial)
                request.rxGet().doOnSubscribe { disposable -> addDisposableSafe(disposable) }
                    .subscribeOn(Schedulers.io())
                    .subscribe(AcceptShareObserver(callback))
            } else {
                // Rejection uses the device's shareId, not its serial, and delivers the outcome on
                // the main thread.
                RetrofitFactory.getRetrofit().create(ShareApi::class.java).rejectShare(deviceInfo.shareId)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { disposable -> addDisposableIfNull(disposable) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onRejectSuccess(callback, it) }, { onRejectError(callback, it) })
            }
        }

        private fun onRejectSuccess(callback: TaskCallback, resp: BaseResp) {
            callback.onSuccess()
        }

        private fun onRejectError(callback: TaskCallback, e: Throwable) {
            // Any rejection failure reaches the callback as onError(null), without the throwable.
            callback.onError(null)
        }

        companion object {
            private fun addDisposableSafe(disposable: Disposable) {
                // Locking on the manager object stops two concurrent subscriptions from each
                // creating a separate composite.
                synchronized(AcceptShareDeviceManager) {
                    if (AppHelpers.isNull(disposables)) {
                        disposables = CompositeDisposable()
                    }
                    disposables?.add(disposable)
                }
            }

            private fun addDisposableIfNull(disposable: Disposable) {
                synchronized(AcceptShareDeviceManager) {
                    if (disposables == null) {
                        disposables = CompositeDisposable()
                    }
                    disposables?.add(disposable)
                }
            }
        }
    }
}
