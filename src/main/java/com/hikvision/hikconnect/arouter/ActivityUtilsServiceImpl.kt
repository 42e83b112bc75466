/*
 * Implements the activity-navigation provider registered on the router, turning each request into
 * an explicit Intent or a router navigation to a fixed page. Many methods reopen MainTabActivity
 * or the home route with an integer tab type in the extras. They optionally add clear-top, so that
 * screens above an existing instance are closed. ActivityStack is the shared view of open
 * activities. It backs the online and open-screen checks and the session-exit path, which finishes
 * every tracked activity before routing to login. Navigation failures in the tab methods are
 * caught and only printed.
 */
package com.hikvision.hikconnect.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.account.login.LoginActivity
import com.hikvision.hikconnect.convergence.page.service.arc.ArcInfoActivity
import com.hikvision.hikconnect.discovery.CommonWebActivity
import com.hikvision.hikconnect.entrance.main.attend.AttendanceStatisticsActivity
import com.hikvision.hikconnect.login.LoadingActivity
import com.hikvision.hikconnect.login.VerifyHardwareSignatresActivity
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.msg.api.model.HcMessageTabModel
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeAddBizService
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SiteArcInfo
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import com.hikvision.hikconnect.test.HikTestActivity
import com.hikvision.hikconnect.util.ActivityUtils
import unnamed.ActivityStack
import unnamed.AppContextHolder
import unnamed.CommonHelpers
import unnamed.LogUtils2
import unnamed.MessageTabHolder
import unnamed.R
import unnamed.UserManager

@Route(path = "/common/activity/service")
class ActivityUtilsServiceImpl: ActivityUtilsService {

    override fun init(context: Context?) {

    }

    override fun isOnline(): Boolean {
        // Returns true whenever ActivityStack reports a current activity, and false when none is
        // tracked.
        val activity = ActivityStack.getInstance().currentActivity ?: return false
        return true
    }

    override fun startActivityWithIntent(activity: Activity, intent: Intent) {
        // setClass replaces any component already set on the intent, so the caller's extras are
        // kept but the target is always LoadingActivity.
        intent.setClass(activity, LoadingActivity::class.java)
        activity.startActivity(intent)
    }

    override fun openWebPage(
        activity: Activity,
        url: String,
        canGoBack: Boolean,
        title: Int
    ) {
        // The URL, the in-page back-navigation flag and the integer title go in as extras under
        // these fixed keys.
        val intent = Intent(activity, CommonWebActivity::class.java)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_URL", url)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_WEBVIEW_GOBACK", canGoBack)
        intent.putExtra("forceTitleRes", title)
        activity.startActivity(intent)
    }

    override fun exitApp(activity: Activity) {
        ARouter.getInstance()
            .build("/main/loading")
            .navigation(activity)
    }

    override fun openPortConfigureHelp(activity: Activity) {
        val intent = Intent(activity, CommonWebActivity::class.java)
        intent.putExtra(
            "com.hikvision.hikconnect.EXTRA_URL",
            "${AppContextHolder.getWebBaseUrl()}/views/terms/docs/basic/portConfigureDesc.html"
        )
        intent.putExtra("com.hikvision.hikconnect.EXTRA_WEBVIEW_GOBACK", true)
        activity.startActivity(intent)
    }

    override fun setFullScreen(activity: Activity, flag: Boolean) {
        try {
            // Opens the home route with tab type 0. When flag is true it adds
            // FLAG_ACTIVITY_CLEAR_TOP, which closes activities above an existing instance of the
            // target.
            val postcard = ARouter.getInstance().build("/main/home/tab")
            postcard.withInt("intent_tab_type", 0)
            if (flag) {
                postcard.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(activity)
            } else {
                postcard.navigation(activity)
            }
        } catch (e: Exception) {
            // Navigation failures are printed and swallowed, so the caller gets no signal.
            e.printStackTrace()
        }

    }

    override fun setStatusBarVisible(activity: Activity, flag: Boolean) {
        ActivityUtils.setStatusBarVisible(activity, flag)
    }

    override fun openTestPage(activity: Activity) {
        activity.startActivity(Intent(activity, HikTestActivity::class.java))
    }

    override fun openHelpPage(activity: Activity) {
        val intent = Intent(activity, CommonWebActivity::class.java)
        intent.putExtra(
            "com.hikvision.hikconnect.EXTRA_URL",
            "${AppContextHolder.getWebBaseUrl()}/views/terms/docs/helpGV/GUID-1AA0EC25-954C-4E73-8371-386F9B8184A1.html"
        )
        intent.putExtra("com.hikvision.hikconnect.EXTRA_WEBVIEW_GOBACK", true)
        activity.startActivity(intent)
    }

    override fun setOrientationLocked(activity: Activity, flag: Boolean) {
        try {
            // Follows the same pattern with tab type 3 on MainTabActivity. setFlags replaces any
            // flags rather than adding to them.
            if (flag) {
                Intent(activity, MainTabActivity::class.java).run {
                    putExtra("intent_tab_type", 3)
                    setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(this)
                }
            } else {
                Intent(activity, MainTabActivity::class.java).run {
                    putExtra("intent_tab_type", 3)
                    activity.startActivity(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun openSettingsPage(activity: Activity) {
        // Logs a stack trace tagged for login tracing on every call, before any of the checks.
        LogUtils2.logWithStack("[LoginTrace] handleSessionException", Exception())
        // Nothing happens when the login screen is already on top or when no user info exists.
        if (ActivityStack.getInstance().getTopActivity().javaClass != LoginActivity::class.java) {
            val info: UserInfo? = UserManager.getUserInfo()
            if (info != null) {
                // With an empty session id the user is only sent home; with a session, everything
                // is torn down and login is opened.
                if (TextUtils.isEmpty(AppContextHolder.sessionId)) {
                    ActivityUtils.finishToHome(activity)
                } else {
                    // Close every tracked activity before returning to login
                    val activityStack = ActivityStack.getInstance()
                    // Each tracked activity is finished and then the map is cleared, so the stack
                    // keeps no references to the finished screens.
                    for (entry in activityStack.activityMap.entries) {
                        entry.value?.finish()
                    }
                    activityStack.activityMap.clear()
                    val currentActivity = activityStack.currentActivity
                    currentActivity?.finish()

                    LogUtils2.logWithStack("[LoginTrace] handleSessionException", Exception())
                    ARouter.getInstance()
                        .build("/account/login")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(activity)
                    // The calling activity is finished after the login navigation is issued, so it
                    // does not stay beneath the login screen.
                    activity.finish()
                }
            }
        }
    }

    override fun isTabletMode(): Boolean {
        // True only while ActivityStack reports a MainTabActivity as open.
        return ActivityStack.getInstance().isActivityOpen(MainTabActivity::class.java)
    }

    override fun isMainTabShown(): Boolean {
        return ActivityStack.getInstance().isActivityOpen(AttendanceStatisticsActivity::class.java)
    }

    override fun setNightMode(activity: Activity, flag: Boolean) {
        try {
            if (flag) {
                Intent(activity, MainTabActivity::class.java).run {
                    putExtra("intent_tab_type", 1)
                    setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(this)
                }
            } else {
                Intent(activity, MainTabActivity::class.java).run {
                    putExtra("intent_tab_type", 1)
                    activity.startActivity(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun finishToHome(activity: Activity) {
        ActivityUtils.finishToHome(activity)
    }

    override fun refreshHomeState(activity: Activity) {
        val intent = Intent(activity, MainTabActivity::class.java)
        intent.putExtra("intent_tab_type", 0)
        // CLEAR_TOP together with SINGLE_TOP lets an existing instance receive the intent instead
        // of being recreated.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)
    }

    override fun getHomeFragment(): Fragment {
        // The cast fails at runtime if the route yields null or something other than a Fragment.
        return CommonHelpers.navigation("/main/cloud/unlogin") as Fragment
    }

    override fun getMessageFragment(): Fragment {
        return CommonHelpers.navigation("/main/unlogin") as Fragment
    }

    override fun switchTab(activity: Activity, tabIndex: Int) {
        // Delegates to the QR-code add service with empty string arguments and fixed boolean
        // values.
        ARouter.getInstance().navigation(QrCodeAddBizService::class.java)
            .startQrCodeAdd(activity, "", false, true, "")
    }

    override fun openMessageTab(activity: Activity, clearTop: Boolean, tab: HcMessageTabModel?) {
        // The tab model travels through a shared holder rather than the intent. It is stored
        // before the try, so it is set even if starting the screen fails.
        MessageTabHolder.messageTabModel = tab
        try {
            val intent = Intent(activity, MainTabActivity::class.java)
            intent.putExtra("intent_tab_type", 2)
            if (clearTop) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
            } else {
                activity.startActivity(intent)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun openSiteDetail(activity: Activity, siteId: String, arcInfo: SiteArcInfo) {
        val intent = Intent()
        intent.setClass(activity,  ArcInfoActivity::class.java)
        // The arc info is passed as an intent extra, so SiteArcInfo must be a type that putExtra
        // accepts.
        intent.putExtra("site_Arc_Info", arcInfo)
        intent.putExtra("site_id", siteId)
        activity.startActivity(intent)
    }

    override fun showBadge(context: Context, clearTop: Boolean) {
        // Uses the same home route as setFullScreen, but without a tab-type extra and without
        // catching exceptions.
        if (clearTop) {
            ARouter.getInstance()
                .build("/main/home/tab")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(context)
        } else
            ARouter.getInstance()
                .build("/main/home/tab")
                .navigation(context)
    }

    override fun startMainWithBundle(context: Context, bundle: Bundle?) {
        val intent = Intent(context, VerifyHardwareSignatresActivity::class.java)
        // A null bundle simply starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // The context must be an Activity, because the cast on the next line throws otherwise, and
        // by then the screen has already been launched.
        context.startActivity(intent)
        (context as Activity).overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade)
    }

    override fun setBottomTabVisible(activity: Activity, isShown: Boolean) {
        // Routes to login with the quick-add extra set from isShown.
        ARouter.getInstance()
            .build("/account/login")
            .withBoolean("com.hikvision.hikconnect.EXTRA_SHOW_QUICK_ADD", isShown)
            .navigation(activity)
    }

}
