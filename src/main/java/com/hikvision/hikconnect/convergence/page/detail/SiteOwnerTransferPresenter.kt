/*
 * Runs the site detail screen for SaaS messages about site transfer, device delivery, device
 * policy requests, share acceptance, site mode changes and device moves. Each entry point shows a
 * waiting dialog and builds a request from mInfo or from the SaasMessageInfo passed in. It sends
 * the request through a requester's asyncRemote or through the Retrofit api (work on the io
 * scheduler, results on the main thread), then dismisses the dialog and reports to the view.
 * Several flows first call checkAuthorization, and a "LAP101002" answer ends the page. mInfo must
 * be set before most calls, and devicesBySerial keeps its grouping between deliverDevices calls.
 */
package com.hikvision.hikconnect.convergence.page.detail

import android.content.Context
import com.hikvision.hikconnect.convergence.page.base.BaseSiteAuthPresenter
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.routertemp.api.model.saas.ArcSubPermission
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.SiteAuthorizeInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDeviceDeliveryRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDevicePolicyRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.ChangeSiteModeRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasMoveDeviceSiteRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasMoveDeviceSiteResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasSiteInfoResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.TenantSiteConsumeRequest
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import unnamed.AcceptShareDeviceManager
import unnamed.AppHelpers
import unnamed.AppLogger
import unnamed.AuthorizeRequester
import unnamed.CancelSiteRequester
import unnamed.ConsumeRequester
import unnamed.DetailCallback
import unnamed.DeviceDeliveryRequester
import unnamed.DevicePolicyRequester
import unnamed.DeviceSiteListener
import unnamed.MoveDeviceRequester
import unnamed.PassengerFlowContract
import unnamed.ShareAcceptListener
import unnamed.SiteAuthRequester
import unnamed.SiteDetailView
import unnamed.SiteInfoCallback
import unnamed.SiteOwnerTransferListener2
import unnamed.UserManager

/**
 * Presenter bound to one screen callback and Context; the context is only used here to read the
 * delivery tip string.
 */
class SiteOwnerTransferPresenter(internal val view: DetailCallback, internal val context: Context) :
    BaseSiteAuthPresenter(view), PassengerFlowContract {
    /**
     * Created once per presenter and shared by checkSiteTrust and changeSiteMode.
     */
    private val api: HikConvergenceApi =
        RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)

    /**
     * Maps a device serial to the devices whose isRelateCloudStorageDevice names it. Only
     * deliverDevices fills it and nothing here clears it, so groups from one call remain for later
     * calls on the same presenter; the contains check keeps a device from being added to a group
     * twice.
     */
    private val devicesBySerial = hashMapOf<String, MutableList<DevicesEntity>>()
    /**
     * The message being acted on. finishSiteTransfer, moveDeviceSite, buildSiteAuthorizeInfo and
     * cancelSiteTransfer's result handler read it with !!, so it must be set before them.
     */
    var mInfo: SaasMessageInfo? = null

    /**
     * Exposes the constructor's callback as the SiteDetailView the base presenter works with.
     */
    override fun getView(): SiteDetailView {
        return this.view
    }

    /**
     * Completes an accepted transfer locally, then reports consumption with result 1 and ignores
     * the reply, because asyncRemote gets a null listener.
     */
    fun finishSiteTransfer(saasId: String) {
        view.dismissWaitingDialog()
        view.startPermissionTrust()

        // Marks the message as handled with state 1; mInfo and its pushStatus must be non-null
        // here, otherwise !! throws before any request is sent.
        updateMessageState(mInfo!!.pushStatus, saasId, 1)

        // Site category 1 sends the user's phone, email and name, an agreement flag and the
        // groupId. Any other category sends an empty TenantSiteConsumeRequest.
        if (mInfo != null && mInfo!!.siteCategoryEnum == 1) {
            val request = buildConsumeRequest()
            request.setAgreement(true)
            request.groupId = mInfo?.groupId
            ConsumeRequester(saasId, 1, request)
                .asyncRemote(null)
        } else {
            val request = TenantSiteConsumeRequest()
            ConsumeRequester(saasId, 1, request).asyncRemote(null)
        }

    }

    /**
     * Returns without showing anything when mInfo is null or has an empty id.
     */
    override fun startDelivery(accept: Boolean) {
        val siteId = mInfo?.id
        if (siteId.isNullOrEmpty()) {
            return
        }
        view.showWaitingDialog(context.getString(R.string.saas_detail_delivering_tips))

        // 授权是否存在
        checkAuthorization(siteId, fun(isApi) {
            // Authorization still exists: sends an authorize request for this message with an
            // empty second argument and a single-site SiteAuthorizeInfo; DeviceSiteListener gets
            // the accept flag and site id to carry on.
            if (isApi) {
                val requester = AuthorizeRequester(
                    mInfo?.ezvMsgId,
                    "",
                    buildSiteAuthorizeInfo()
                )
                requester.asyncRemote(DeviceSiteListener(accept, this, siteId))
            } else {
                // 授权已被解除，通知页面结束
                view.dismissWaitingDialog()
                // "LAP101002" is the code AuthResultListener treats as a revoked authorization, so
                // the view shows that error and closes.
                view.showOperationError("LAP101002")
                view.closePage()
            }
        })
    }

    /**
     * Asks whether the site authorization still exists and passes a boolean to function. It is
     * false only for a "LAP101002" reply; a null reply or a network error gives true.
     */
    private fun checkAuthorization(siteId: String?, function: (Boolean) -> Unit) {
        val requester = SiteAuthRequester(siteId)
        requester.asyncRemote(AuthResultListener(function))
    }

    /**
     * Loads the site record for id off the main thread and hands it, with the id, to
     * SiteInfoCallback on the main thread.
     */
    override fun checkSiteTrust(id: String, appKey: String) {
        AppLogger.logInfo(
            "SiteOwnerTransfer",
            "SiteOwnerTransfer checkSiteTrust"
        )
        api.getSiteInfoFromSaas(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SiteInfoCallback(this, id))
    }

    /**
     * Builds a payload holding one site whose siteId is mInfo.groupId and whose type is the
     * PushStatus description of mInfo.pushStatus; a null mInfo or pushStatus throws through !!.
     */
    private fun buildSiteAuthorizeInfo(): SiteAuthorizeInfo {
        val siteInfo = SiteAuthorizeInfo()
        siteInfo.sites = ArrayList()
        siteInfo.type = PushStatus.findDescByType(mInfo?.pushStatus!!)
        val site = SiteAuthorizeInfo.Site()
        site.siteId = mInfo?.groupId
        siteInfo.sites.add(site)

        AppLogger.logInfo(SiteOwnerTransferPresenter::class.java.simpleName, "siteInfo: " + JsonUtils.toJson(siteInfo))
        return siteInfo
    }

    /**
     * Copies the current user's contact fields. Each becomes "" when there is no current user or
     * the field is null, so the request never carries nulls for them.
     */
    private fun buildConsumeRequest(): TenantSiteConsumeRequest {
        val request = TenantSiteConsumeRequest()
        val email = UserManager.instance.currentUser?.email ?: ""
        val phone = UserManager.instance.currentUser?.phone ?: ""
        val name = UserManager.instance.currentUser?.username ?: ""
        request.setPhone(phone)
        request.setEmail(email)
        request.userName = name
        return request
    }

    /**
     * Accepts or rejects a site message by id; the flag is sent as 1 or 0 with an empty request
     * body.
     */
    override fun consumeSite(messageInfo: SaasMessageInfo, isAccept: Boolean) {
        view.showWaitingDialog()
        val msgId = messageInfo.id
        val request = TenantSiteConsumeRequest()
        val requester = ConsumeRequester(msgId, if (isAccept) 1 else 0, request)
        requester.asyncRemote(object : AsyncListener<BaseRespSaaS, YSNetSDKException>() {
            override fun onError(error: YSNetSDKException) {
                view.dismissWaitingDialog()
                view.showErrorToast(error.errorCode)
            }

            // Error code "0" starts the permission trust step on accept and closes the page on
            // reject. Any other code is shown as an operation error, and a null response shows one
            // with an empty code.
            override fun onResult(p0: BaseRespSaaS?, p1: From) {
                view.dismissWaitingDialog()
                if (AppHelpers.isNotNull(p0)) {
                    if (p0!!.errorCode.equals("0")) {
                        if (isAccept) {
                            view.startPermissionTrust()
                        } else {
                            view.closePage()
                        }
                    } else {
                        view.showOperationError(p0.errorCode ?: "")
                    }
                } else {
                    view.showOperationError("")
                }
            }
        })
    }

    // 提交分享设备权限
    override fun deliverDevices(messageInfo: SaasMessageInfo, accept: Boolean) {
        // Uses mInfo's id, not messageInfo's, to decide whether to continue.
        val siteId = mInfo?.id
        if (siteId.isNullOrEmpty()) return

        view.showWaitingDialog()
        // 查询是否存在站点授权
        checkAuthorization(siteId) {
            if (it) {
                val request = B2CDeviceDeliveryRequest()
                // An absent bizId is sent as an empty string.
                request.bizId = mInfo?.bizId ?: ""

                // 交付请求封装
                val leaseInfoList = ArrayList<B2CDeviceDeliveryRequest.LeaseInfo>()

                // 按关联的云存储设备对设备分组
                messageInfo.devices?.forEach {
                    // Groups devices under the serial they relate to. For example, devices A (no
                    // relation), B and C (both relating to "A") give devicesBySerial["A"] = [B,
                    // C].
                    if (!it.isRelateCloudStorageDevice.isNullOrEmpty()) {
                        val devices =
                            devicesBySerial[it.isRelateCloudStorageDevice] ?: arrayListOf()
                        if (!devices.contains(it)) {
                            devices.add(it)
                            devicesBySerial[it.isRelateCloudStorageDevice] = devices
                        }
                    }
                }

                // Builds one lease entry per device without a relation. In the example above only
                // A gets an entry, and B and C travel inside it as proxy devices.
                messageInfo.devices?.forEach { devicesEntity ->
                    // 只交付没有关联云存储设备的设备
                    if (!devicesEntity.isRelateCloudStorageDevice.isNullOrEmpty()) {
                        return@forEach
                    }
                    val leaseInfo = B2CDeviceDeliveryRequest.LeaseInfo()
                    leaseInfo.deviceSerial = devicesEntity.deviceSerial
                    // leaseContent is a JSON string of the policy info. It is empty only when
                    // AppHelpers.isNull reports the entity as null.
                    val leaseContent = if (AppHelpers.isNull(devicesEntity)) {
                        ""
                    } else {
                        val saasPolicyInfo = B2CDeviceDeliveryRequest.SaasPolicyInfo()
                        val policyInfos = ArrayList<B2CDeviceDeliveryRequest.DevicePolicyInfo>()

                        // 加入交付设备及其关联设备策略
                        devicesEntity.expPolicy?.forEach {
                            // Only policies whose isSelected is 1 are delivered; their ext items
                            // are copied into a new list.
                            if (it.getIsSelected() == 1) {
                                val policyInfo = B2CDeviceDeliveryRequest.DevicePolicyInfo()
                                policyInfo.timeType = it.getTimeType()
                                policyInfo.type = it.getType()
                                val exts = ArrayList<ArcSubPermission>()
                                it.getExt()?.forEach { sub ->
                                    exts.add(sub)
                                }
                                policyInfo.ext = exts
                                policyInfos.add(policyInfo)
                            }
                        }
                        saasPolicyInfo.policys = policyInfos
                        // 关联设备的策略
                        devicesBySerial[devicesEntity.deviceSerial]?.let {relateDevices ->
                            val proxyDevices = ArrayList<B2CDeviceDeliveryRequest.ProxyDeviceInfo>()
                            relateDevices.forEach {relateDevice ->
                                val proxyDevice = B2CDeviceDeliveryRequest.ProxyDeviceInfo()
                                proxyDevice.deviceSerial = relateDevice.deviceSerial ?: ""
                                val policyInfos = ArrayList<B2CDeviceDeliveryRequest.DevicePolicyInfo>()
                                relateDevice.expPolicy?.forEach {policy ->
                                    if (policy.getIsSelected() == 1) {
                                        val policyInfo = B2CDeviceDeliveryRequest.DevicePolicyInfo()
                                        policyInfo.timeType = policy.getTimeType()
                                        policyInfo.type = policy.getType()
                                        val exts = ArrayList<ArcSubPermission>()
                                        policy.getExt()?.forEach { sub ->
                                            exts.add(sub)
                                        }
                                        policyInfo.ext = exts
                                        policyInfos.add(policyInfo)
                                    }
                                }
                                proxyDevice.policys = policyInfos
                                proxyDevices.add(proxyDevice)
                            }
                            saasPolicyInfo.proxyDevice = proxyDevices
                        }
                        AppLogger.logInfo(BaseSiteAuthPresenter::class.java.simpleName, "权限测试 generateB2CAuthInfo: " + JsonUtils.toJson(saasPolicyInfo))
                        // The serialized JSON is the value of the else branch, so leaseContent
                        // holds text, not an object.
                        JsonUtils.toJson(saasPolicyInfo)
                    }
                    leaseInfo.leaseContent = leaseContent
                    // The accept choice is sent as the string "1" or "0" on every entry.
                    leaseInfo.leaseState = if (accept) "1" else "0"
                    leaseInfoList.add(leaseInfo)
                }
                // Clearing first makes the request hold exactly the entries built here.
                request.leaseInfoList.clear()
                request.leaseInfoList.addAll(leaseInfoList)
                val requester = DeviceDeliveryRequester(request)
                // The listener gets the accept flag and message to finish the flow after delivery.
                requester.asyncRemote(SiteOwnerTransferListener2(this, accept, messageInfo))
            } else {
                // 授权已被解除
                view.dismissWaitingDialog()
                view.showOperationError("LAP101002")
                view.closePage()
            }
        }
    }

    /**
     * Sends an accept or refuse answer to a device permission request. No authorization check is
     * made, and every device is included, whatever its relation.
     */
    override fun applyDevicePolicy(messageInfo: SaasMessageInfo, agree: Boolean) {
        view.showWaitingDialog()

        val request = B2CDevicePolicyRequest()
        request.acceptance = agree
        request.msgId = messageInfo.id

        // 申请请求封装
        val devices = ArrayList<B2CDevicePolicyRequest.DeviceEntity>()
        messageInfo.devices?.forEach { deviceEntity ->
            val device = B2CDevicePolicyRequest.DeviceEntity()
            device.deviceSerial = deviceEntity.deviceSerial
            val policys = ArrayList<B2CDevicePolicyRequest.DeviceEntity.PolicyEntity>()
            // Only selected policies are sent, and each ext item is rebuilt as an HcPolicy from
            // its type, status and parentType; a device with none selected is still sent with an
            // empty list.
            deviceEntity.expPolicy?.forEach {
                if (it.getIsSelected() == 1) {
                    val policy = B2CDevicePolicyRequest.DeviceEntity.PolicyEntity()
                    policy.type = it.getType()
                    policy.timeType = it.getTimeType()
                    val exts = ArrayList<HcPolicy>()
                    it.getExt()?.forEach { item ->
                        exts.add(HcPolicy(item.type, item.status, item.parentType))
                    }
                    policy.ext = exts
                    policys.add(policy)
                }
            }
            device.policys = policys
            devices.add(device)
        }
        request.devicePermissionApplies = devices
        val requester = DevicePolicyRequester(request)
        requester.asyncRemote(object : AsyncListener<BaseRespSaaS, YSNetSDKException>() {
            override fun onError(error: YSNetSDKException) {
                view.dismissWaitingDialog()
                view.showErrorToast(error.errorCode)
            }

            // On code "0", agreeing reports onAcceptResult(false) and refusing reports
            // onRejectResult; other outcomes show the error as in consumeSite.
            override fun onResult(p0: BaseRespSaaS?, p1: From) {
                view.dismissWaitingDialog()
                if (AppHelpers.isNotNull(p0)) {
                    if (p0!!.errorCode.equals("0")) {
                        if (agree) {
                            view.onAcceptResult(false)
                        } else {
                            view.onRejectResult()
                        }
                    } else {
                        view.showOperationError(p0.errorCode ?: "")
                    }
                } else {
                    view.showOperationError("")
                }
            }
        })
    }

    /**
     * Unlike deliverDevices, a null mInfo or id returns here at once.
     */
    override fun authorizeSiteDelivery(messageInfo: SaasMessageInfo, accept: Boolean) {
        val siteId = mInfo?.id ?: return
        if (siteId.isEmpty()) {
            return
        }
        view.showWaitingDialog()

        // 授权是否存在
        checkAuthorization(siteId) {
            if (it) {
                // Sets the manager's completion listener, pending message and accept flag before
                // any task is enqueued, so every task started below sees the same values.
                val listener = ShareAcceptListener(this, accept)
                AcceptShareDeviceManager.completionCallback = listener
                AcceptShareDeviceManager.pendingMessage = messageInfo
                AcceptShareDeviceManager.acceptFlag = accept
                // 为每台设备提交接收任务
                messageInfo.devices.forEach { device ->
                    AcceptShareDeviceManager.BatchAcceptShareTask(device, accept)
                        .enqueue(AcceptShareDeviceManager.taskExecutor)
                }
            } else {
                // 授权已被解除
                view.dismissWaitingDialog()
                view.showOperationError("LAP101002")
                view.closePage()
            }
        }
    }

    /**
     * Success only dismisses the dialog; a non-"0" code is shown. A YSNetSDKException is shown as
     * a toast, and any other throwable as an operation error with an empty code.
     */
    override fun changeSiteMode(request: ChangeSiteModeRequest) {
        view.showWaitingDialog()
        api.changeSiteMode(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultObserver<BaseRespSaaS>() {
                override fun onNext(baseRespSaaS: BaseRespSaaS) {
                    view.dismissWaitingDialog()
                    if (baseRespSaaS.errorCode != "0") {
                        view.showOperationError(baseRespSaaS.errorCode ?: "")
                    }
                }

                override fun onError(e: Throwable) {
                    view.dismissWaitingDialog()
                    if (e is YSNetSDKException) {
                        view.showErrorToast(e.errorCode)
                    } else {
                        view.showOperationError("")
                    }
                }

                // The dialog is dismissed again on completion; this is harmless after onNext
                // already did it.
                override fun onComplete() {
                    view.dismissWaitingDialog()
                }
            })
    }


    /**
     * Cancels the transfer for mInfo's message and only after success records the refusal: message
     * state 0, then consumption with result 0.
     */
    override fun cancelSiteTransfer() {
        view.showWaitingDialog()
        val siteId = mInfo?.id
        val ezvMsgId = mInfo?.ezvMsgId
        val appKey = mInfo?.getAppKey()
        val requester =
            CancelSiteRequester(ezvMsgId, appKey, buildSiteAuthorizeInfo())
        requester.asyncRemote(object : AsyncListener<Null, YSNetSDKException>() {
            override fun onError(error: YSNetSDKException) {
                view.dismissWaitingDialog()
                // Runs the default AsyncListener error handling before showing the error code.
                super.onError(error)
                view.showErrorToast(error.errorCode)
            }

            override fun onResult(p0: Null?, p1: From) {
                view.dismissWaitingDialog()
                view.onCancelSuccess()

                // The site id and pushStatus must be non-null here, or !! throws after the view
                // has already been told the cancel succeeded.
                updateMessageState(mInfo?.pushStatus!!, siteId!!, 0)

                // Same category split as finishSiteTransfer, with the agreement flag false and
                // result 0.
                if (mInfo != null && mInfo!!.siteCategoryEnum == 1) {
                    val request = buildConsumeRequest()
                    request.setAgreement(false)
                    request.groupId = mInfo?.groupId
                    ConsumeRequester(siteId, 0, request)
                        .asyncRemote(null)
                } else {
                    val request = TenantSiteConsumeRequest()
                    ConsumeRequester(siteId, 0, request).asyncRemote(null)
                }

            }
        })
    }

    /**
     * mInfo must be non-null; a null or empty id returns before the dialog is shown.
     */
    override fun moveDeviceSite(acceptance: Boolean) {
        val siteId = mInfo!!.id
        if (siteId.isNullOrEmpty()) return

        view.showWaitingDialog()
        val request = SaasMoveDeviceSiteRequest()
        request.setMsgId(mInfo?.id)
        request.setAcceptance(if (acceptance) 1 else 0)
        val requester = MoveDeviceRequester(request)
        requester.asyncRemote(object : AsyncListener<SaasMoveDeviceSiteResp, YSNetSDKException>() {
            override fun onError(error: YSNetSDKException) {
                view.dismissWaitingDialog()
                super.onError(error)
                view.showErrorToast(error.errorCode)
            }

            // The response body is not inspected. Any result counts as success, and consumption is
            // reported before the view is told the outcome.
            override fun onResult(p0: SaasMoveDeviceSiteResp?, p1: From) {
                view.dismissWaitingDialog()
                val request = buildConsumeRequest()
                request.setAgreement(acceptance)
                request.groupId = mInfo?.groupId

                // The two branches differ only in the result value, 1 for accept and 0 for reject.
                if (acceptance) {
                    ConsumeRequester(mInfo!!.id, 1, request)
                        .asyncRemote(null)
                } else {
                    ConsumeRequester(mInfo!!.id, 0, request)
                        .asyncRemote(null)
                }
                view.onDeviceGroupTransferResult(acceptance)
                // The message state is set to 0 whether the move was accepted or rejected.
                updateMessageState(mInfo!!.pushStatus, mInfo!!.id, 0)
            }
        })
    }

    // 轮训到设备，通知 UI 是否显示
    fun handleSiteInfo(siteType: String, siteDeviceInfo: SaasSiteInfoResp) {
        // Logs the ids of the polled site before checking them.
        AppLogger.logInfo(
            "SiteOwnerTransfer",
            "SiteOwnerTransfer siteDeviceInfo:" + siteDeviceInfo.data.ezvId + "===" + siteDeviceInfo.data.id + "===" + siteDeviceInfo.data.groupId
        )
        // ezvId?.isEmpty() != false is true when ezvId is null (null != false) or empty, so either
        // case shows the site error and stops.
        if (AppHelpers.isNull(siteDeviceInfo) || (siteDeviceInfo.data.ezvId?.isEmpty() != false)) {
            AppLogger.logInfo(
                "SiteOwnerTransfer",
                "SiteOwnerTransfer siteDeviceInfo.ezvId is null"
            )
            view.showSiteError()
            return
        }
        val hasDevice: Boolean
        val devices = siteDeviceInfo.data.devices
        AppLogger.logInfo(
            "SiteOwnerTransfer",
            "SiteOwnerTransfer " + "轮训到设备，结束:" + (devices == null || devices.isEmpty())
        )
        // A site has devices when its device list is non-empty or a shared value is present; for
        // example, an empty list with shared set still gives true.
        hasDevice = !(siteDeviceInfo.data.devices.isNullOrEmpty()) || AppHelpers.isNotNull(
            siteDeviceInfo.data.shared
        )
        AppLogger.logInfo(
            "SiteOwnerTransfer",
            "SiteOwnerTransfer " + "轮训到设备，结束。 hasDevice:$hasDevice"
        )
        // The transfer result is reported whether or not devices were found.
        view.onTransferDone(
            siteDeviceInfo.data.id,
            siteDeviceInfo.data.ezvId,
            siteDeviceInfo.data.shared,
            hasDevice
        )
        // The waiting dialog is closed and details shown only when devices exist; otherwise the
        // dialog stays open.
        if (hasDevice) {
            view.dismissWaitingDialog()
            view.showSiteDetail(siteDeviceInfo.data)
        }
        // Always called last with the given site type, after the view has been updated.
        onSiteInfoReceived(siteType)
    }

    /**
     * A nested class with no presenter reference; it only forwards a yes or no to the optional
     * callback.
     */
    class AuthResultListener(private val callback: ((Boolean) -> Unit)?) :
        AsyncListener<BaseRespSaaS, YSNetSDKException>() {
        override fun onResult(p0: BaseRespSaaS?, p1: From) {
            if (p0?.errorCode == "LAP101002") {
                // 授权码已被解除
                callback?.invoke(false)

            } else {
                // true 授权码可用
                callback?.invoke(true)
            }
        }

        /**
         * A network error counts as authorization still present, so the calling flow continues.
         */
        override fun onError(error: YSNetSDKException) {
            callback?.invoke(true)
        }
    }
}
