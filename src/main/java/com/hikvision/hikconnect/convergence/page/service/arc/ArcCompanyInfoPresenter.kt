/*
 * Loads the ARC company's devices for a site and submits changes to device permissions. Each
 * network call runs on its own task's or requester's executor, and the result comes back through
 * AsyncListener callbacks. Both submit paths first copy the item's enabled policies other than
 * type 2 into the caller's request object, changing it in place. Authorizing takes two steps: it
 * looks up the site by group id, then CompanyAuthorizeListener builds the edit-authorize request
 * from that site's first developer. Each submit shows the waiting dialog first, and the failure
 * handlers here dismiss it before reporting.
 */
package com.hikvision.hikconnect.convergence.page.service.arc

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.app.BasePresenter
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDevicePolicyRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeExtInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeInfo
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteInfo
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import unnamed.AppHelpers
import unnamed.ArcCompanyInfoListener
import unnamed.ArcCompanyInfoView
import unnamed.ArcDeviceItem
import unnamed.AuthorizeRequestFactory
import unnamed.AuthorizeRunnable
import unnamed.AuthorizeTask
import unnamed.DevicePolicyRequester
import unnamed.DevicePolicyRunnable
import unnamed.PassengerFlowContract
import unnamed.R
import unnamed.ServiceAccessRunnable
import unnamed.ServiceAccessTask
import unnamed.ServiceDataCache

class ArcCompanyInfoPresenter(@JvmField val view: ArcCompanyInfoView) :
    BasePresenter(view), PassengerFlowContract {

    fun showSiteDevices(siteId: String, type: Int) {
        // 筛选: 属于该站点 && 存在类型为2且已启用的权限
        val localDevices = ServiceDataCache.deviceList.filter {
            // A device is kept only if its groupId matches and it has a type 2 policy with status
            // 1; a null policy list gives null, which fails the == true check, so that device is
            // dropped.
            it.groupId == siteId && it.policys?.any { policy ->
                policy.type == 2 &&
                        policy.status == 1
            } == true
        }
        view.showDevices(localDevices, type)
    }

    fun submitAuthorize(
        groupId: String, authorizeInfo: EditAuthorizeInfo,
        authorizeExtInfo: EditAuthorizeExtInfo, item: ArcDeviceItem?
    ) {
        view.showWaitingDialog()
        // Copied policies go only into the first device's curPolicys; if devices is null or empty,
        // or curPolicys is null, nothing is added.
        val curPolicys = authorizeExtInfo.devices?.firstOrNull()?.curPolicys
        // 将已启用的非类型2权限拷贝到请求中
        item?.policys?.filter {
            it.type != 2 && it.status == 1
        }?.forEach {
            val policy = EditAuthorizeExtInfo.DevicePolicy()
            policy.type = it.type
            policy.timeType = it.timeType
            // Ext entries become new HcPolicy objects built from type, status and parentType; a
            // null ext leaves policy.ext unset.
            it.ext?.map { extPolicy ->
                HcPolicy(extPolicy.type, extPolicy.status, extPolicy.parentType)
            }?.toMutableList()?.let { extList -> policy.ext = extList }
            curPolicys?.add(policy)
        }
        // 查询站点信息后请求授权
        val task = ServiceAccessTask(groupId)
        val listener = CompanyAuthorizeListener(
            authorizeInfo,
            authorizeExtInfo, groupId, this@ArcCompanyInfoPresenter
        )
        // CompanyAuthorizeListener keeps both request bodies and the group id until the site
        // lookup returns.
        task.mExecutor.execute(ServiceAccessRunnable(task, listener))
    }

    fun submitB2CDevicePolicy(
        newPermissionReq: B2CDevicePolicyRequest,
        item: ArcDeviceItem?
    ) {
        view.showWaitingDialog()
        // The same copy rule applies, here to the first apply entry's policys.
        val policys = newPermissionReq.devicePermissionApplies?.firstOrNull()?.policys
        // 将已启用的非类型2权限拷贝到请求中
        item?.policys?.filter {
            it.type != 2 && it.status == 1
        }?.forEach {
            val newPolicy = B2CDevicePolicyRequest.DeviceEntity.PolicyEntity()
            newPolicy.type = it.type
            newPolicy.timeType = it.timeType
            it.ext?.map { extPolicy ->
                HcPolicy(extPolicy.type, extPolicy.status, extPolicy.parentType)
            }?.toMutableList()?.let { extList -> newPolicy.ext = extList }
            policys?.add(newPolicy)
        }
        val requester = DevicePolicyRequester(newPermissionReq)
        val listener = object : AsyncListener<BaseRespSaaS, YSNetSDKException>() {
            override fun onError(e: YSNetSDKException) {
                view.dismissWaitingDialog()
                view.onSubmitResult(false)
            }

            // Any result that arrives, even a null response, counts as success; only onError
            // reports failure.
            override fun onResult(resp: BaseRespSaaS?, from: From) {
                view.dismissWaitingDialog()
                view.onSubmitResult(true)
            }
        }
        requester.mExecutor.execute(DevicePolicyRunnable(requester, listener))
    }

    class CompanyAuthorizeListener(
        private val authorizeInfo: EditAuthorizeInfo,
        private val authorizeExtInfo: EditAuthorizeExtInfo,
        private val groupId: String, private val presenter: ArcCompanyInfoPresenter
    ) : AsyncListener<SiteInfo, YSNetSDKException>() {

        override fun onError(e: YSNetSDKException) {
            presenter.view.dismissWaitingDialog()
            presenter.view.showToast(R.string.hc_public_operational_fail)
            super.onError(e)
        }

        override fun onResult(site: SiteInfo?, from: From) {
            // Only the first developer entry is used; a null site or an empty list ends with the
            // failure toast.
            if (site != null && site.developerInfoList.isNullOrEmpty().not()) {
                val validDeveloperInfo = site.developerInfoList?.first()
                if (AppHelpers.isNotNull(validDeveloperInfo?.developerId)) {
                    // Both request objects are turned into JSON here, so the policies copied in
                    // submitAuthorize are part of the payload.
                    val request = AuthorizeRequestFactory.editAuthorize(
                        JsonUtils.toJson(authorizeInfo),
                        JsonUtils.toJson(authorizeExtInfo),
                        groupId, validDeveloperInfo?.developerId, "2.0"
                    )
                    // The dialog stays open on this path; ArcCompanyInfoListener gets the
                    // presenter and handles the authorize reply.
                    val listener = ArcCompanyInfoListener(presenter)
                    val task = request as AuthorizeTask
                    task.mExecutor.execute(AuthorizeRunnable(task, listener))
                } else {
                    presenter.view.dismissWaitingDialog()
                    presenter.view.showToast(R.string.hc_public_operational_fail)
                }
            } else {
                presenter.view.dismissWaitingDialog()
                presenter.view.showToast(R.string.hc_public_operational_fail)
            }
        }
    }
}
