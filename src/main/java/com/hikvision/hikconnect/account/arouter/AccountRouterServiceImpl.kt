package com.hikvision.hikconnect.account.arouter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.account.area.AreaSelectionActivity
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService
import com.hikvision.hikconnect.routertemp.api.arouter.account.IAccountRouterService
import unnamed.UserManager

/**
 * The account module's routes: its dialog, the signed-in account's session, signing out to the sign-in
 * screen and the region (login country) list. The account's setting, verify, bind, register, info and
 * lock screens are not part of this tree and nothing here calls their entries; those do nothing.
 */
@Route(path = "/account/router/service")
class AccountRouterServiceImpl : IAccountRouterService {

    override fun init(context: Context?) {}

    /** A prompt with [title] and [content]; [extra] is its button's text (OK when empty). */
    override fun showAccountDialog(activity: Activity, title: String, content: String, extra: String) {
        val builder = AlertDialog.Builder(activity).setTitle(title).setMessage(content)
        if (extra.isEmpty()) builder.setPositiveButton(android.R.string.ok, null) else builder.setPositiveButton(extra, null)
        builder.show()
    }

    override fun getAccountToken(): String? = UserManager.getSessionId()

    /**
     * Signs the account out (the server call runs off the main thread; the session is dropped whatever it answers)
     * and opens the sign-in screen over the app's other screens.
     */
    override fun logout(context: Context) {
        Thread { runCatching { ARouter.getInstance().navigation(HikConnectSDKService::class.java).logout() } }.start()
        ARouter.getInstance().build("/account/login")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or (if (context is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK))
            .navigation(context)
    }

    override fun openAccountBinding(activity: Activity) {}

    override fun saveAccountName(context: Context, account: String) {}

    override fun startAccountSetting(activity: Activity, requestCode: Int) {}

    override fun startRequestActivity(activity: Activity, requestCode: Int, param: String) {}

    /** Forgets the signed-in account on this phone. */
    override fun clearAccountData(context: Context) {
        UserManager.saveUserInfo(null)
    }

    override fun startAccountVerify(activity: Activity, account: String, token: String, step: String, flag: Boolean) {}

    override fun startAccountBind(activity: Activity, requestCode: Int?, param: String) {}

    override fun startAccountRegister(context: Context, name: String, phone: String, flag1: Boolean, flag2: Boolean, requestCode: Int) {}

    override fun openAccountInfo(activity: Activity, type: Int?) {}

    /**
     * The region list, to pick the region the account signs in to (the current one is [declineTip]); the
     * pick comes back as "key_current_areaitem" to [REQUEST_AREA].
     */
    override fun openAccountSwitch(activity: Activity, showBubble: Boolean, declineTip: Int?) {
        activity.startActivityForResult(Intent(activity, AreaSelectionActivity::class.java), REQUEST_AREA)
    }

    override fun toggleAccountLock(activity: Activity, lock: Boolean) {}

    companion object {
        /** The request code the settings screen takes the picked region back with. */
        const val REQUEST_AREA = 4100
    }
}
