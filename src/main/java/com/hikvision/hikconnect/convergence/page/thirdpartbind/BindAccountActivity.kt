/*
 * Screen that asks the user to approve an external app's authorization request, and optionally to
 * bind accounts, then returns the outcome to the caller. onCreate reads installerId, identityKey,
 * needAuthCode, host and web from the launching Uri's query parameters. onResume branches on
 * GuideSettings.LOGIN_MODE: it sends the user to login, auto-logs in, or shows a guest dialog.
 * Confirm calls AuthLoginPresenter.authorize. When item 2 is ticked, the received auth code is
 * held while BindAccountPresenter binds the account. Outcomes end in handleAuthResult, except
 * onAutoLoginFailed, which logs out and finishes without setting a result.
 */
package com.hikvision.hikconnect.convergence.page.thirdpartbind

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.base.frame.BaseActivity
import com.hikvision.hikconnect.convergence.page.thirdpartauth.AuthLoginContract
import com.hikvision.hikconnect.convergence.page.thirdpartauth.AuthLoginPresenter
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.library.view.ncalendar.utils.Utils
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService
import com.hikvision.hikconnect.routertemp.api.arouter.account.IAccountRouterService
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppHelpers
import unnamed.AppLogger
import unnamed.CustomAlertDialog
import unnamed.GuideSettings
import unnamed.R
import unnamed.UserManager

/**
 * <b>Description</b>: 账号绑定授权<br>
 */
class BindAccountActivity : BaseActivity(), BindAccountContract.View, AuthLoginContract.View, View.OnClickListener {

    /**
     * Required for the bind step; if it is null when binding is requested, the result is status 2.
     */
    private var installerId: String? = null
    /**
     * Required before authorize is called; null makes confirm return status 2.
     */
    private var identityKey: String? = null
    private var needAuthCode: Boolean = false
    /**
     * Holds the auth code between onAuthCodeReceived and onBindSucceeded, so it can be returned
     * once the bind succeeds.
     */
    private var authCode: String? = null
    /**
     * Compared against the SDK device address to detect a session from another area.
     */
    private var host: String? = null
    /**
     * True only when the "web" parameter parses as integer 1. It makes authorize send the phone
     * number as the login account.
     */
    private var web: Boolean = false

    /**
     * Both presenters are lazy and take this activity as their view, so each reports back through
     * the callbacks below.
     */
    private val bindPresenter by lazy { BindAccountPresenter(this) }
    private val authLoginPresenter by lazy { AuthLoginPresenter(this) }

    /**
     * The dialogs are kept so that each is created at most once (see the null checks) and can be
     * dismissed in onDestroy.
     */
    private var guestDialog: CustomAlertDialog? = null
    private var crossAreaDialog: CustomAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_login)

        AppLogger.logDebug(TAG, "LOGIN_MODE = " + GuideSettings.LOGIN_MODE.get())

        intent.run {
            data?.run {
                try {
                    val jsonData = JSONObject()
                    val queryNames = queryParameterNames
                    // Each parameter is put separately, so a JSONException on one name is printed
                    // and the rest are still collected.
                    if (queryNames != null && queryNames.isNotEmpty()) {
                        queryNames.forEach { name ->
                            try {
                                jsonData.put(name, Uri.decode(getQueryParameter(name)))
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    installerId = if (jsonData.has("installerId")) jsonData.getString("installerId") else null
                    identityKey = if (jsonData.has("identityKey")) jsonData.getString("identityKey") else null
                    // org.json coerces the stored strings. "true" or "false" work for getBoolean
                    // and "1" works for getInt, while something like web=yes throws and lands in
                    // the outer catch.
                    needAuthCode = if (jsonData.has("needAuthCode")) jsonData.getBoolean("needAuthCode") else false
                    // The label is needed because inside Uri.run a bare host would resolve to the
                    // Uri's own host.
                    this@BindAccountActivity.host = if (jsonData.has("host")) jsonData.getString("host") else null
                    web = (jsonData.has("web") && jsonData.getInt("web") == 1)
                    AppLogger.logDebug(TAG, "initData: login mode," +
                                    "mInstallerId = $installerId, identityKey = $identityKey, needAuthCode = $needAuthCode")
                } catch (e: Exception) {
                    AppLogger.logError(TAG, "Parse uri data exception")
                    // Parse failure finishes with status 2, but onCreate keeps going and still
                    // sets up the views below.
                    handleAuthResult(2, null)
                }
            }
        }

        (findViewById<View>(R.id.title_bar) as TitleBar).addIconButton(
            R.drawable.icon_close,
            Utils.dp2px(this, 10f),
            ::onCloseClicked
        )
        // The installer app name fills the title once and the second checkbox's tip twice.
        val appName = resources.getString(R.string.installer_app_name)
        (findViewById<View>(R.id.bind_title_tv) as AppCompatTextView).text = resources.getString(
            R.string.account_bind_title_apply_title,
            appName
        )

        (findViewById<View>(R.id.check_item_2_cb) as AppCompatCheckBox).text = resources.getString(
            R.string.account_bind_tip,
            appName,
            appName
        )

        (findViewById<View>(R.id.auth_confirm_btn) as AppCompatButton).setOnClickListener(this)

        (findViewById<View>(R.id.auth_reject_btn) as AppCompatButton).setOnClickListener(this)

        (findViewById<View>(R.id.check_item_1_cb) as AppCompatCheckBox).run {
            // The confirm button is enabled while at least one checkbox is ticked, so each
            // listener also reads the other box.
            setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckItem1Changed(buttonView, isChecked)
            }
        }
        (findViewById<View>(R.id.check_item_2_cb) as AppCompatCheckBox).run {
            setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckItem2Changed(buttonView, isChecked)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        guestDialog?.run { dismiss() }
        // Dismissed here so a dialog is not left attached to a destroyed window.
        crossAreaDialog?.run { dismiss() }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the login page. Mode 0 routes to login;
        // mode 1 either auto-logs in or runs the cross-area check; modes 2 and 3 show the guest
        // notice; any other value does nothing.
        when (GuideSettings.LOGIN_MODE.get()) {
            0 -> {
                AppLogger.logDebug(TAG, "initData: not login, navigation to login page")
                ARouter.getInstance()
                    .build("/account/loginauth")
                    .navigation(this)
            }
            1 -> {
                if (!UserManager.instance.isLogin()) {
                    AppLogger.logDebug(TAG, "initData: login mode, auto login")
                    authLoginPresenter.autoLogin()
                } else {
                    showCrossAreaDialog()
                }
            }
            2, 3 -> {
                AppLogger.logDebug(TAG, "initData: guest mode")
                // The null check keeps repeated resumes from stacking guest dialogs.
                if (null == guestDialog) {
                    guestDialog =
                        CustomAlertDialog.Builder(this)
                            .setMessage(R.string.auth_login_not_support)
                            .setCancelable(false)
                            .setPositiveButton(R.string.i_know) { dialog, which ->
                                onGuestConfirmed(dialog, which)
                            }
                            .create()
                    guestDialog?.show()
                }
            }
            else -> {

            }
        }
    }

    private fun onGuestConfirmed(dialog: DialogInterface, which: Int) {
        // Guest access is not supported, so confirming the notice returns status 3.
        handleAuthResult(3, null)
    }

    private fun onCrossAreaConfirmed(dialog: DialogInterface?, which: Int) {
        // Confirming the cross-area notice returns status 4.
        handleAuthResult(4, null)
    }

    private fun showCrossAreaDialog() {
        // Shown only when a host was supplied, the current device address does not contain it, and
        // no dialog exists yet. With a null or empty host the user stays on the screen.
        if (!host.isNullOrEmpty() &&
            !ARouter.getInstance().navigation(HikConnectSDKService::class.java).getDeviceAddress().contains(host!!) &&
            AppHelpers.isNull(crossAreaDialog)
        ) {
            crossAreaDialog = CustomAlertDialog.Builder(this)
                .setTitle(R.string.kPrompt)
                .setMessage(
                    resources.getString(
                        R.string.auth_login_not_support_cross_area,
                        resources.getString(R.string.hc_app_name)
                    )
                )
                .setCancelable(false)
                .setPositiveButton(R.string.i_know) { dialog, which ->
                    onCrossAreaConfirmed(dialog, which)
                }.create()
            crossAreaDialog?.show()
        }
    }

    private fun onCheckItem1Changed(buttonView: CompoundButton?, isChecked: Boolean) {
        (findViewById<View>(R.id.auth_confirm_btn) as AppCompatButton).isEnabled =
            isChecked || (findViewById<View>(R.id.check_item_2_cb) as AppCompatCheckBox).isChecked
    }

    private fun onCheckItem2Changed(buttonView: CompoundButton?, isChecked: Boolean) {
        (findViewById<View>(R.id.auth_confirm_btn) as AppCompatButton).isEnabled =
            isChecked || (findViewById<View>(R.id.check_item_1_cb) as AppCompatCheckBox).isChecked
    }

    /**
     * status = 0 用户点击取绑时调用，
     * status = 1 获取authCode成功且用户同意授权时调用（勾选绑定账户时需绑定成功），
     * status = 2 getAuthCode接口调用失败、缺少identityKey等参数时调用，
     * status = 3 非登录态微联访问，
     * status = 4 当app进入微联前已经登录了另一区域，
     * status = 5 getAuthCode成功但绑定失败。
     */
    private fun handleAuthResult(status: Int, authCode: String?) {
        AppLogger.logDebug(TAG, "handleAuthResult: status = $status")
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("identityKey", identityKey)
        bundle.putString("authCode", authCode)
        bundle.putInt("status", status)
        // Login flag: 0 when the user rejects. For statuses 1 and 5 it mirrors the first checkbox.
        // Otherwise it is 2.
        bundle.putInt(
            "login",
            when (status) {
                0 -> 0
                1 -> if ((findViewById<View>(R.id.check_item_1_cb) as AppCompatCheckBox).isChecked) 1 else 0
                5 -> if ((findViewById<View>(R.id.check_item_1_cb) as AppCompatCheckBox).isChecked) 1 else 0
                else -> 2
            },
        )
        // Bind flag: 0 on reject, and for status 1 it mirrors the second checkbox. Every other
        // status, including 5, gives 2, so status 5 with item 1 ticked yields login 1 and bind 2.
        bundle.putInt(
            "bind",
            when (status) {
                0 -> 0
                1 -> if ((findViewById<View>(R.id.check_item_2_cb) as AppCompatCheckBox).isChecked) 1 else 0
                else -> 2
            },
        )
        // Null when no user is loaded.
        bundle.putString("hc_userId", UserManager.instance.userInfoOrNull()?.userId)
        intent.putExtras(bundle)
        // RESULT_OK is set for every status, including failures, so callers must read "status" to
        // know the outcome.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.auth_confirm_btn -> {
                val checkItem1 = (findViewById<View>(R.id.check_item_1_cb) as AppCompatCheckBox).isChecked
                // A missing identity key fails locally with status 2 instead of calling the
                // server.
                if (AppHelpers.isNull(identityKey)) {
                    handleAuthResult(2, null)
                } else {
                    // An unticked first checkbox is sent as checkItem1Off = true.
                    authLoginPresenter.authorize(identityKey!!, needAuthCode, web, !checkItem1)
                }
            }
            R.id.auth_reject_btn -> {
                handleAuthResult(0, null)
            }
        }
    }

    override fun onAuthCodeReceived(authCode: String?) {
        // When binding is ticked, the code is stored and the bind runs first. Otherwise the code,
        // which may be null, is returned with status 1 straight away.
        if ((findViewById<View>(R.id.check_item_2_cb) as AppCompatCheckBox).isChecked) {
            this.authCode = authCode
            if (AppHelpers.isNull(installerId)) {
                handleAuthResult(2, null)
            } else {
                // 去绑定账号
                bindPresenter.bindAccount(installerId!!)
            }
        } else {
            handleAuthResult(1, authCode)
        }
    }

    /**
     * The error code is only logged; the caller always receives status 2 with no auth code.
     */
    override fun onAuthFailed(errorCode: String) {
        AppLogger.logError(TAG, "Auth failed, errorCode = $errorCode")
        showToast(R.string.account_bind_authlogin_failed)
        handleAuthResult(2, null)
    }

    override fun onBindSucceeded() {
        // Returns the code stored in onAuthCodeReceived.
        handleAuthResult(1, authCode)
    }

    override fun onBindFailed(errorCode: String) {
        AppLogger.logError(TAG, "Auth failed, errorCode = $errorCode")
        showToast(R.string.account_bind_failed)
        // Bind failure returns status 5 and drops the stored auth code.
        handleAuthResult(5, null)
    }

    override fun onAutoLoginSuccess() {
        AppLogger.logDebug(TAG, "Auto login success")
        // After a successful auto login, the same cross-area check runs as for an
        // already-logged-in user.
        showCrossAreaDialog()
    }

    override fun onAutoLoginFailed() {
        AppLogger.logError(TAG, "Auto login failed, navigation to login page")
        // No result is set before finish, so the caller gets the default cancelled result.
        ARouter.getInstance().navigation(IAccountRouterService::class.java).logout(this)
        finish()
    }

    fun onCloseClicked(view: View?) {
        // The close icon behaves like the reject button and returns status 0.
        handleAuthResult(0, null)
    }

    companion object {
        private const val TAG = "BindAccountActivity"
    }

}
