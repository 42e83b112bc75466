package com.hikvision.hikconnect.convergence.page.detail

import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import unnamed.ActivityCallbacks
import unnamed.AppLogger
import unnamed.AuthorizeRequester
import unnamed.DeviceSiteListener
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasSiteInfoResp
import io.reactivex.schedulers.Schedulers

/*
 * The trust permission requests of the SaaS message detail screen, on its presenter.
 */

private const val TAG = "SiteTrustRequests"

/**
 * Grants the trust permission message [info]: its site with the device policies the user selected.
 * On the user's answer ([firstAnswer]) the page waits and, once granted, the message is consumed and
 * the site's devices are polled (DeviceSiteListener -> finishSiteTransfer). While polling finds the
 * site without its devices yet, the grant is sent again quietly. [jumpTo2FA] tells that the provider
 * asked for category (two-factor) trust; the grant is the same.
 */
fun SiteOwnerTransferPresenter.authorizeTrustResource(info: SaasMessageInfo, firstAnswer: Boolean, jumpTo2FA: Boolean) {
    val authorizeInfo = buildPermissionAuthorizeInfo(info.groupId, info.devices)
    AppLogger.logInfo(TAG, "authorizeTrustResource first:$firstAnswer 2fa:$jumpTo2FA")
    val requester = AuthorizeRequester(info.ezvMsgId, info.appKey, authorizeInfo)
    if (firstAnswer) {
        mInfo = info
        view.showWaitingDialog()
        requester.asyncRemote(DeviceSiteListener(true, this, info.id ?: ""))
    } else {
        requester.asyncRemote(object : AsyncListener<BaseRespV3, YSNetSDKException>() {
            override fun onResult(result: BaseRespV3?, from: From) {
                AppLogger.logInfo(TAG, "trust permission granted again")
            }

            override fun onError(error: YSNetSDKException) {
                AppLogger.logInfo(TAG, "trust permission grant failed: ${error.errorCode}")
            }
        })
    }
}

/**
 * A trust permission message that came without its devices gets them from its site [groupId]; the
 * screen then shows it as a trust permission application. Other messages hold what they show.
 */
fun SiteOwnerTransferPresenter.loadSiteDetail(groupId: String) {
    val info = mInfo ?: return
    if (groupId.isEmpty() || info.consumed != 0 || info.pushStatus != PushStatus.TRUST_RESOURCE.type
        || !info.devices.isNullOrEmpty()) {
        return
    }
    RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java).getSiteInfoFromSaas(groupId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : DefaultObserver<SaasSiteInfoResp>() {
            override fun onNext(resp: SaasSiteInfoResp) {
                (view as? ActivityCallbacks)?.onSiteDeviceInfoLoaded(resp.data)
            }

            override fun onError(e: Throwable) {
                AppLogger.logInfo(TAG, "site detail failed: $e")
            }

            override fun onComplete() {}
        })
}
