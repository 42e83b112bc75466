/*
 * Decides whether navigation to the home tab route may go ahead or must first detour through the
 * compliance guide. ARouter calls process for each navigation, and this interceptor only stops a
 * trip to /main/home/tab. It stops that trip when the user is logged in, the gray config
 * HC_DCLOG_REQUIRES_USER_CONSENT reads 1 and the user experience plan value reads 0. In that case
 * it interrupts the original navigation and starts /main/guide with the original extras and flags.
 * Every other route or state ends in onContinue.
 */
package com.hikvision.hikconnect.main

import android.content.Context

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.pre.model.config.GrayConfigType

import unnamed.AppLogger
import unnamed.ComplianceConfig
import unnamed.UserManager

@Interceptor(priority = 1)
class CheckNeedComplianceInterceptor : IInterceptor {

    override fun process(postcard: Postcard?, callback: InterceptorCallback) {
        if (postcard == null) return
        AppLogger.logDebug("CheckNeedCompliance", "CheckNeedComplianceInterceptor on intercept.")

        if ("/main/home/tab" == postcard.path) {
            AppLogger.logDebug(
                "CheckNeedCompliance",
                "CheckNeedComplianceInterceptor on intercept.1，isLogin：,HC_DCLOG_REQUIRES_USER_CONSENT:${UserManager.isLogin()}${GrayConfigType.HC_DCLOG_REQUIRES_USER_CONSENT.get()},USER_EXPERIENCE_PLAN:${ComplianceConfig.userExperiencePlan.get()}"
            )
            // Both conditions must hold. A logged-out user, or a flag value other than 1, skips
            // the plan check entirely.
            if (UserManager.isLogin() && GrayConfigType.HC_DCLOG_REQUIRES_USER_CONSENT.get() == 1) {
                val userExperiencePlanValue = ComplianceConfig.userExperiencePlan.get()
                // Only 0 triggers the detour. Any other value, for example 1, falls through to
                // onContinue.
                if (userExperiencePlanValue == 0) {
                    //需要合规化，跳转合规化页面，跳转前先拦截
                    callback.onInterrupt(RuntimeException("need compliance."))
                    // The original postcard's extras travel with the guide route, and its activity
                    // flags are passed as an int extra under the key as spelled.
                    ARouter.getInstance().build("/main/guide").with(postcard.extras)
                        .withInt("POSTCARD_ACTIVITY_FLFG", postcard.flags).navigation()
                    // Returning here keeps onContinue from also running for an interrupted
                    // postcard.
                    return
                }
            }
        }

        callback.onContinue(postcard)
    }

    /**
     * Nothing needs setting up, so initialisation is empty.
     */
    override fun init(context: Context) {

    }
}
