/*
 * Collects what the add-user screen needs from the device. Construction first fills the two
 * capability fields from IsapiDataCache. fetchData then requests any that are missing plus the
 * subsystem config, merges the requests and stores each response by its type. When all requests
 * are done, it passes the capabilities to the view.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.content.Context
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageCapResp
import com.hikvision.hikconnect.axiom2.http.bean.OperatorPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigResp
import io.reactivex.Observable
import unnamed.AppSession
import unnamed.IPresenter
import unnamed.IsapiDataCache

internal class AddUserPresenter(val view: AddUserContract.View2, val context: Context) :
    BasePresenter(view), IPresenter {

    /**
     * The device id is read once from AppSession when the presenter is created, and every request
     * in fetchData uses it.
     */
    private val deviceId = AppSession.getInstance().getDeviceId()
    private var cloudUserManage: CloudUserManageCapResp.CloudUserManage? = null
    private var operatorPermissionCap: OperatorPermissionCapResp? = null

    init {
        // cached capabilities are keyed by the response class name
        cloudUserManage =
            (IsapiDataCache.cache[CloudUserManageCapResp::class.java.name] as CloudUserManageCapResp?)?.cloudUserManage
        operatorPermissionCap =
            IsapiDataCache.cache[OperatorPermissionCapResp::class.java.name] as OperatorPermissionCapResp?
    }

    fun fetchData() {
        val observableList = mutableListOf<Observable<*>>()
        if (cloudUserManage == null) {
            observableList.add(Axiom2HttpUtil.getCloudUserManageCap(deviceId))
        }
        if (operatorPermissionCap == null) {
            observableList.add(Axiom2HttpUtil.getOperatorUserPermissionCap(deviceId))
        }
        // The subsystem config is requested on every call, even when both capabilities came from
        // the cache, and it is stored in AppSession rather than in this presenter.
        observableList.add(Axiom2HttpUtil.getSubsysConfig(deviceId))
        if (observableList.isNotEmpty()) {
            view.showWaitingDialog()
            // merge emits responses in whatever order the requests finish, which is why onNext
            // picks a branch by the response's type instead of its position.
            subscribe(
                Observable.merge(observableList),
                object : Axiom2Subscriber<Any>(this@AddUserPresenter.view) {

                    override fun onTerminate() {
                        view.dismissWaitingDialog()
                    }

                    // On any failed request, the base handler runs and the view is told the load
                    // failed; showUserData is then not called.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.onLoadFailed()
                    }

                    override fun onNext(t: Any) {
                        when (t) {
                            is SubsysConfigResp -> {
                                // Replaces the session-wide subsystem list with the device's
                                // current one.
                                AppSession.getInstance().subsysList = t.List
                            }
                            is OperatorPermissionCapResp -> {
                                operatorPermissionCap = t
                            }
                            is CloudUserManageCapResp -> {
                                cloudUserManage = t.cloudUserManage
                            }
                        }
                    }

                    // onComplete comes only after every merged request has finished, so both
                    // capability fields hold whatever was cached or fetched; the waiting dialog is
                    // dismissed before the data is shown.
                    override fun onComplete() {
                        onTerminate()
                        view.showUserData(
                            cloudUserManage,
                            operatorPermissionCap?.localPermissionCap
                        )
                    }
                })
        } else {
            view.showUserData(cloudUserManage, operatorPermissionCap?.localPermissionCap)
        }
    }
}
