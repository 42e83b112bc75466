/*
 * Runs the screen that looks up a device by serial number and then either shows a result panel or
 * starts a model-specific add flow. The serial is typed by the user (pageType 0) or comes from the
 * launch extras (pageType 1). queryDevice runs SerialNumSearchPresenter.searchDevice through the
 * presenter, and the SerialNumSearchView overrides store the answer in searchDeviceInfo and switch
 * between the input, querying, error and result panels of one layout. requestAddDevice runs
 * CameraSearchTask with the serial and verifyCode, and MsgHandler turns messages 9, 10 and 12 into
 * the password-failure, close and add-failure handlers. Routing decisions write shared state into
 * the AddConfigManager singleton and ConfigKeys before the next screen opens, so those writes have
 * to come before the navigation call.
 */
package com.hikvision.hikconnect.add.search

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.choose.DeviceModelChooseActivity
import com.hikvision.hikconnect.add.choose.SelectDeviceSubTypeActivity
import com.hikvision.hikconnect.add.choose.SelectDeviceTypeActivity
import com.hikvision.hikconnect.add.interrupt.VisitorAddNotSupportActivity
import com.hikvision.hikconnect.add.reset.ResetDeviceHintActivity
import com.hikvision.hikconnect.add.search.illegalcode.DeviceRepairActivity
import com.hikvision.hikconnect.add.unbind.activity.DeviceUnbindActivity
import com.hikvision.hikconnect.checkrisk.event.CheckRiskFinishEvent
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.hikrouter.api.arouter.IRouterDeviceBizApi
import com.hikvision.hikconnect.library.view.CommonEditText
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.log.dclog.event.biz.DeviceAddEventExtraInfo
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.network.util.NetworkManager
import com.hikvision.hikconnect.routertemp.api.constant.Config
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeExt
import com.hikvision.hikconnect.sdk.common.HikAsyncTask
import com.hikvision.hikconnect.sdk.devicemgt.add.AddDeviceType
import com.hikvision.hikconnect.sdk.devicemgt.add.NetConfigType
import com.hikvision.hikconnect.sdk.exception.ExtraException
import com.hikvision.hikconnect.sdk.pre.biz.BizFactory
import com.hikvision.hikconnect.sdk.pre.biz.device.IDeviceBiz
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.add.SearchDeviceInfo
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.hikvision.hikconnect.sdk.pre.model.share.ShareDeviceResp
import com.hikvision.hikconnect.sdk.util.LocalValidate
import com.hikvision.hikconnect.sdk.widget.BottomLineTextView
import com.hikvision.hikconnect.utils.JsonUtils
import com.hikvision.hikconnect.utils.Utils
import com.hikvision.ys.pub.ap.NetConfigPurpose
import com.ys.devicemgr.DeviceManager
import com.ys.yslog.YsLog

import io.reactivex.Observable
import io.reactivex.observers.DefaultObserver

import java.util.Timer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AddConfigManager
import unnamed.ApConfigHolder
import unnamed.AppContextHolder
import unnamed.AppHelpers
import unnamed.AppLogger
import unnamed.Axiom2SiteQueryCallback
import unnamed.CameraSearchCallback
import unnamed.CameraSearchTask
import unnamed.ConfigKeys
import unnamed.DeviceAddFlags
import unnamed.DeviceRouter
import unnamed.DeviceSettingsLauncher
import unnamed.DeviceShareRequest
import unnamed.GuideSettings
import unnamed.ParcelUtils
import unnamed.SerialNumSearchObserver
import unnamed.SerialNumSearchView
import unnamed.ShareResultCallback
import unnamed.SiteQueryCallback
import unnamed.TimeoutTask
import unnamed.UserManager

/**
 * Registered with ARouter under this path, so other modules open it by path rather than by class.
 */
@Route(path = "/addModule/device/add/search")
class SerialNumSearchActivity : BaseActivity(), SerialNumSearchView, View.OnClickListener {

    /**
     * Built on first access with this activity as its view. Both the serial search and the share
     * request go through its subscribeObservable.
     */
    private val presenter: SerialNumSearchPresenter by lazy {
        SerialNumSearchPresenter(this)
    }
    /**
     * 0 means the user types the serial and the input panel is shown; 1 means the serial came in
     * the extras and onCreate starts the query itself. onBackPressed and the input panel both
     * depend on this value.
     */
    var pageType = 0
    /**
     * Its gl and tap values are read first in addDevice and can send the device to the solar,
     * reset-hint or AP-reset flows before any model matching happens.
     */
    var qrCodeExt: QrCodeExt? = null
    /**
     * Null until onCreate assigns it; sendMessage checks for null and logs instead of posting.
     */
    private var msgHandler: MsgHandler? = null
    /**
     * True while the password or verify-code input dialog is up. handleAddCameraFail(105002) reads
     * it to choose between the managed retry dialog and a fresh input dialog.
     */
    private var passwordDialogShowing = false
    /**
     * Latest search result. Several paths dereference it with !! (showSearchResult,
     * requestAddDevice, the unbind and share buttons, onCloseActivity), so they must only run
     * after a result has been stored.
     */
    private var searchDeviceInfo: SearchDeviceInfo? = null
    /**
     * Polled and replaced by DeviceOnlineTask. finishWithSerial prefers its serial over every
     * other source.
     */
    private var deviceInfoExt: DeviceInfoExt? = null
    /**
     * The text view returned by TitleBar.setTitle. It is retitled for the input, searching and
     * result panels.
     */
    private var titleView: TextView? = null
    /**
     * Set only by query outcome 102018. When true and DeviceAddFlags is on, the add button skips
     * the release-version and default-password checks.
     */
    private var isAddEnabled = false
    /**
     * Root of the illegal-code overlay inflated for outcome 102033. onActivityResult hides it
     * again when the repair screen returns a device.
     */
    private var illegalRootLayout: ViewGroup? = null
    /**
     * -1 when the extra is absent. The value 2 sends router devices to openRouterAddPage instead
     * of the error panel or navRouter.
     */
    var sceneSource: Int = -1

    /**
     * Id for the managed retry dialog that onCreateDialog builds and handleAddCameraFail shows.
     */
    private val PASSWORD_ERROR_DIALOG_ID = 25
    /**
     * Serial taken from the extras, or from the saved bind serial. It is used for routing, unbind
     * and visitor pages and as the last fallback in finishWithSerial. Typing does not change it;
     * the typed value goes into serialNumber.
     */
    var serialNo: String? = ""
    /**
     * Verification code that requestAddDevice sends. Null means it must be asked for, and both
     * input dialogs clear it before asking again.
     */
    var verifyCode: String? = ""
    /**
     * Account password from UserManager. The add button uses it as the verification code for
     * devices whose releaseVersion is missing or contains DEFAULT.
     */
    private var defaultPassword: String? = ""
    /**
     * Copied into AddConfigManager.macIp by addDevice and openVisitorAddNotSupported.
     */
    var macIp: String? = ""
    /**
     * If it contains HAP (case-insensitive), addDevice, navigateToAddType and
     * queryDeviceTypeAndAdd use NetConfigType.AP_MODE whatever the device reports.
     */
    var netMode: String? = ""

    /**
     * Device model string. It starts from the extras and is overwritten by any non-empty model in
     * a search result. addDevice falls back to the manual type chooser when it is empty.
     */
    var deviceType: String? = ""

    /**
     * Trimmed serial read from the input field by the last queryDevice. It feeds event logging,
     * site queries, binding and the sub-serial fallback.
     */
    private var serialNumber: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        AppHelpers.setPortraitOrientation(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_camera_by_series_number_page)
        // Without this registration onEventMainThread would never receive CheckRiskFinishEvent;
        // onDestroy removes it.
        EventBus.getDefault().register(this)
        LocalValidate()
        msgHandler = MsgHandler()
        // The bind button saves these values. They are reused below only when a pageType 1 launch
        // arrives without its own serial.
        val savedSerial = ConfigKeys.BIND_DEVICE_SERIAL.get()
        val savedVerifyCode = ConfigKeys.BIND_DEVICE_VERIFY_CODE.get()
        val extras = this.intent.extras
        if (extras != null) {
            // getInt returns 0 for a missing key, so a launch without a type extra behaves as
            // manual input.
            pageType = extras.getInt("type")
            when (pageType) {
                0 -> {
                    // Manual entry always starts with an empty field, even if a SerialNo extra was
                    // passed.
                    serialNo = ""
                    deviceType = extras.getString("key_device_type")
                }

                1 -> {
                    serialNo = extras.getString("SerialNo")
                    verifyCode = extras.getString("very_code")
                    macIp = extras.getString("MAC_IP")
                    qrCodeExt = extras.getSerializable("BUNDLE_QR_CODE_EXT") as QrCodeExt?
                    netMode = extras.getString("BUNDLE_NET_MODE")
                    // Example: SerialNo extra empty and a serial previously stored by the bind
                    // button: that stored serial and its stored verify code are used, so the query
                    // runs for the bound device.
                    if (TextUtils.isEmpty(this.serialNo) && savedSerial != null) {
                        serialNo = savedSerial
                        verifyCode = savedVerifyCode
                    }
                    deviceType = extras.getString("key_device_type")
                    sceneSource = extras.getInt("BUNDLE_SOURCE_SCENE", -1)
                }
            }
        }
        // With no user info, defaultPassword stays "" (not null), which still counts as present in
        // the add button's default-password branch.
        val userInfo = UserManager.getUserInfo()
        if (userInfo != null) {
            defaultPassword = userInfo.password
        }
        // setTitle returns the title's TextView, which is kept so later panels can retitle it.
        titleView = findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.result_txt)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.addBackButton(titleBar.backIcon, 0, View.OnClickListener {
            onBackPressed()
        })
        // For pageType 0, serialNo is "" and the field is cleared. A null extra in pageType 1
        // leaves the field empty as inflated.
        if (serialNo != null) {
            findViewById<CommonEditText>(R.id.seriesNumberEt).setText(serialNo)
        }
        // The search animation starts at creation. It is only visible while the querying panel is
        // shown.
        val animationDrawable = findViewById<ImageView>(R.id.searchAnim).background as AnimationDrawable
        animationDrawable.start()
        if (pageType == 1) {
            findViewById<RelativeLayout>(R.id.inputLinearlayout).visibility = View.GONE
        } else {
            showSerialInput()
        }

        // Limits typed serials to 9 characters. Text already set above is not cut, because an
        // InputFilter only applies to later edits.
        findViewById<CommonEditText>(R.id.seriesNumberEt).filters = arrayOf(InputFilter.LengthFilter(9))
        // All these views share onClick, which switches on the view id.
        findViewById<ImageButton>(R.id.searchBtn).setOnClickListener(this)
        findViewById<Button>(R.id.addBtn).setOnClickListener(this)
        findViewById<ImageView>(R.id.re_add_device_more_iv).setOnClickListener(this)
        findViewById<Button>(R.id.re_add_device_btn).setOnClickListener(this)
        findViewById<BottomLineTextView>(R.id.quit_add_tips).setOnClickListener(this)
        findViewById<Button>(R.id.btnNext).setOnClickListener(this)
        findViewById<Button>(R.id.bind_btn).setOnClickListener(this)
        findViewById<Button>(R.id.myRetry).setOnClickListener(this)
        findViewById<BottomLineTextView>(R.id.has_add_link_tips).setOnClickListener(this)
        findViewById<Button>(R.id.quit_add_btn).setOnClickListener(this)
        findViewById<Button>(R.id.unbind_device_btn).setOnClickListener(this)
        findViewById<Button>(R.id.request_share_device_btn).setOnClickListener(this)
        // Only serials passed in are queried automatically; manual users start the search with
        // searchBtn.
        if (pageType == 1) {
            queryDevice()
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        AppLogger.logDebug(TAG, "onDestroy")
        EventBus.getDefault().unregister(this)
    }

    /**
     * The risk-check page opened by outcome 102022 posts this event when it is done. The search
     * then reruns with whatever the input field holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CheckRiskFinishEvent) {
        queryDevice()
    }

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, which is the
     * main thread in onCreate, so the handlers it calls may touch views. arg1 carries the error
     * code, and any other what value is ignored.
     */
    internal inner class MsgHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                9 -> handleLocalValidateCameraPswFail(msg.arg1)
                10 -> onCloseActivity()
                12 -> handleAddCameraFail(msg.arg1)
                else -> {
                }
            }
        }
    }

    /**
     * Posts a message with only what set, so arg1 is 0. For example, sendMessage(12) ends in
     * handleAddCameraFail(0), which takes the else branch and shows the server-exception toast
     * with code 0.
     */
    fun sendMessage(what: Int) {
        if (msgHandler != null) {
            val message = Message.obtain()
            message.what = what
            msgHandler!!.sendMessage(message)
        } else {
            AppLogger.logError(TAG, "sendMessage-> mMsgHandler object is null")
        }
    }

    /**
     * pageType 1 always leaves. pageType 0 leaves only from the input panel; from the querying,
     * error or result panel it returns to input. Leaving clears IS_BOUND_TO_LOGIN, so a later
     * visit does not show the linked label on the add button.
     */
    override fun onBackPressed() {
        if (pageType != 0 || findViewById<RelativeLayout>(R.id.inputLinearlayout).visibility == View.VISIBLE) {
            ConfigKeys.IS_BOUND_TO_LOGIN.set(false)
            hideKeyboard()
            finish()
        } else {
            showSerialInput()
        }
    }

    /**
     * Request code 1 belongs to DeviceRepairActivity, started from the illegal-code overlay with
     * 0x1. On RESULT_OK with a parcel under "data", the overlay is hidden and the result panel is
     * rebuilt from the returned device info; anything else is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1) {
            illegalRootLayout?.visibility = View.GONE
            val info: SearchDeviceInfo? = ParcelUtils.unwrap(data.getParcelableExtra<Parcelable>("data"))
            if (info != null) {
                updateSearchDevice(info)
                showSearchResult()
            }
        }
    }


    /**
     * Shows the given message text as is, unlike showErrorPage, which takes resource ids. It also
     * dismisses any waiting dialog and hides the input, result and querying panels.
     */
    override fun showQueryError(errorMessage: String) {
        dismissWaitingDialog()
        findViewById<RelativeLayout>(R.id.inputLinearlayout).visibility = View.GONE
        val loadingLayout = findViewById<LinearLayout>(R.id.errorPage)
        loadingLayout?.visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.cameraListLy)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.queryingCameraRyt)?.visibility = View.GONE
        findViewById<TextView>(R.id.failedMsg).text = errorMessage
    }

    /**
     * Stores the result without touching the UI; showSearchResult draws it. Unlike
     * updateSearchDevice, it fills a blank subSerial with the typed serialNumber, so
     * requestAddDevice and finishWithSerial still have a serial to use.
     */
    override fun onSearchDeviceResult(deviceInfo: SearchDeviceInfo) {
        searchDeviceInfo = deviceInfo
        // the model reported by the search result replaces the one passed in
        if (!deviceInfo.model.isNullOrEmpty()) {
            deviceType = deviceInfo.model
        }
        if (TextUtils.isEmpty(searchDeviceInfo?.subSerial)) {
            searchDeviceInfo?.subSerial = serialNumber
        }
    }


    /**
     * Maps each query error code to a panel, a toast-free message or a navigation. The serialNo
     * parameter hides the field: event logging and the risk-check page use the parameter, while
     * the router page below explicitly reads this.serialNo.
     */
    override fun handleQueryCameraFail(serialNo: String, errorCode: Int) {
        dismissWaitingDialog()
        when (errorCode) {
            // Only a launch with sceneSource 2 turns this code into the router add page; every
            // other source shows the network-or-server error panel.
            99991 -> if (sceneSource == 2) {
                ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)?.openRouterAddPage(
                        this, this.serialNo ?: "", deviceType ?: "")
            } else {
                showErrorPage(R.string.query_camera_fail_network_exception_or_server_exception, 0)
            }

            99997 -> ARouter.getInstance().navigation(ActivityUtilsService::class.java).openSettingsPage(this)
            // Both codes share the server-exception message, with no code appended because the
            // second argument is 0.
            99999, 100002 -> showErrorPage(R.string.query_camera_fail_server_exception, 0)
            100001 -> showErrorPage(R.string.query_camera_fail_network_exception_or_server_exception, 0)
            105003 -> {
                if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
                    val event = AppBtnEvent(190008, DeviceAddEventExtraInfo(
                            serialNo,
                            searchDeviceInfo?.model
                    ).toString())
                    YsLog.log(event)
                }
                showErrorPage(R.string.cross_regional_platform_error, 0)
            }

            101014 -> {
                // ignored
            }

            // Both codes continue straight into the add flow through handleAddAfterQuery, as
            // handleAddCameraFail does for 102003.
            102000, 102003 -> handleAddAfterQuery()
            // Result panel with only a grey status line. There is no add, next or bind button, so
            // the user can only go back.
            102016 -> {
                showResultLayout()
                findViewById<Button>(R.id.btnNext).visibility = View.GONE
                findViewById<Button>(R.id.addBtn).visibility = View.GONE
                findViewById<TextView>(R.id.connectTip).visibility = View.GONE
                findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvStatus).setTextColor(this.resources.getColor(R.color.dark_bg_70p))
                findViewById<TextView>(R.id.tvStatus).setText(R.string.hc_terminal_result_desc_one)
            }

            // Offers bind_btn with the linked label. Pressing it stores serialNumber and
            // verifyCode so a later pageType 1 launch can pick them up in onCreate.
            102017 -> {
                showResultLayout()
                findViewById<Button>(R.id.btnNext).visibility = View.GONE
                findViewById<Button>(R.id.addBtn).visibility = View.GONE
                findViewById<Button>(R.id.bind_btn).setText(R.string.defend_cross_zone_linked)
                findViewById<Button>(R.id.bind_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.connectTip).visibility = View.GONE
                findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvStatus).setTextColor(this.resources.getColor(R.color.dark_bg_70p))
                findViewById<TextView>(R.id.tvStatus).setText(R.string.hc_terminal_result_desc_three)
            }

            // This is the only place that sets isAddEnabled. If the bind button had set
            // IS_BOUND_TO_LOGIN, the add button gets the linked label once and the flag is
            // cleared.
            102018 -> {
                showResultLayout()
                findViewById<Button>(R.id.btnNext).visibility = View.GONE
                findViewById<Button>(R.id.addBtn).visibility = View.VISIBLE
                findViewById<Button>(R.id.bind_btn).visibility = View.GONE
                findViewById<TextView>(R.id.connectTip).visibility = View.GONE
                findViewById<TextView>(R.id.tvStatus).visibility = View.GONE
                isAddEnabled = true
                if (ConfigKeys.IS_BOUND_TO_LOGIN.get() as Boolean) {
                    findViewById<Button>(R.id.addBtn).setText(R.string.defend_cross_zone_linked)
                    ConfigKeys.IS_BOUND_TO_LOGIN.set(false)
                }
            }

            // Both codes share the not-supported message.
            102020, 102030 -> showErrorPage(R.string.seek_camera_fail_device_not_support_shipin7, 0)

            // The error panel stays underneath while the risk-check page opens for this serial.
            // Its CheckRiskFinishEvent later reruns the query.
            102022 -> {
                showErrorPage(R.string.query_camera_fail, errorCode)
                // 拉起检测界面
                ARouter.getInstance().build("/check/risk/guidePage")
                        .withString("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", serialNo)
                        .navigation()
            }

            // Logs event 190030 when the purpose is DEVICE_ADD, then defers to
            // openVisitorAddNotSupported. That call does nothing unless the role maps to 4, so
            // other roles keep the current panel with the waiting dialog dismissed.
            102031 -> {
                if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
                    val event = AppBtnEvent(190030, DeviceAddEventExtraInfo(
                            serialNo,
                            searchDeviceInfo?.model
                    ).toString())
                    YsLog.log(event)
                }
                openVisitorAddNotSupported()
            }

            // For AXIOM2 models the same role mapping as in showSearchResult runs: role 1 gives 8,
            // role 0 gives 1, role 3 gives 4, and any other role or a logged-out user gives 1.
            // Only 4 (role 3 while logged in) diverts to the visitor page.
            102033 -> {
                val searchDeviceInfo = this.searchDeviceInfo
                if (searchDeviceInfo != null) {
                    val deviceModel = DeviceModel.getDeviceModel(searchDeviceInfo)
                    if (DeviceModelGroup.AXIOM2.isBelong(deviceModel)) {
                        val role = GuideSettings.USER_TYPE.get()
                        val code = when {
                            role == 1 && AppContextHolder.getInstance().isLogin() -> 8
                            role == 0 && AppContextHolder.getInstance().isLogin() -> 1
                            role == 3 && AppContextHolder.getInstance().isLogin() -> 4
                            else -> 1
                        }
                        if (code == 4) {
                            openVisitorAddNotSupported()
                            return
                        }
                    }
                }
                // Inflates the overlay from its stub on demand. Its repair button starts
                // DeviceRepairActivity with request code 1, which onActivityResult handles.
                findViewById<ViewStub>(R.id.illegal_code_stub).inflate()
                illegalRootLayout = findViewById(R.id.illegal_root_layout)
                // swallow clicks on the overlay
                illegalRootLayout?.setOnClickListener { }
                findViewById<Button>(R.id.btn_device_repair).setOnClickListener {
                    val intent = Intent(this@SerialNumSearchActivity, DeviceRepairActivity::class.java)
                    intent.putExtra("key_serial_no", this@SerialNumSearchActivity.serialNo)
                    startActivityForResult(intent, 0x1)
                }
            }

            // Result panel with the added_camera_txt status and no add, next or connect tip.
            105000 -> {
                showResultLayout()
                findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvStatus).setText(R.string.added_camera_txt)
                findViewById<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.common_text))
                findViewById<Button>(R.id.btnNext).visibility = View.GONE
                findViewById<Button>(R.id.addBtn).visibility = View.GONE
                findViewById<TextView>(R.id.connectTip).visibility = View.GONE
            }

            // When the purpose is the network-config tool, the flow moves on to adding. Otherwise
            // the page shows who holds the device: the confuseContact text when present, else a
            // generic message.
            105001 -> {
                if (AddConfigManager.getInstance().purpose == NetConfigPurpose.USE_CONFIG_NETWORK_TOOL) {
                    handleAddAfterQuery()
                } else {
                    showResultLayout()
                    findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.common_text))
                    if (TextUtils.isEmpty(searchDeviceInfo?.confuseContact)) {
                        findViewById<TextView>(R.id.tvStatus).setText(R.string.scan_device_add_by_others)
                    } else {
                        findViewById<TextView>(R.id.tvStatus).text =
                                getString(R.string.scan_device_add_by_this, searchDeviceInfo?.confuseContact)
                    }
                    if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
                        val event = AppBtnEvent(190006, DeviceAddEventExtraInfo(
                                serialNo,
                                searchDeviceInfo?.model
                        ).toString())
                        YsLog.log(event)
                    }
                    // Models containing DS-3E1 or ZD-S1 skip the site query below and get the
                    // has-added hint hidden.
                    val isSwitchModel = searchDeviceInfo?.model?.contains("DS-3E1") == true
                            || searchDeviceInfo?.model?.contains("ZD-S1") == true
                            || searchDeviceInfo?.model?.contains("ZD-S1") == true
                    // run with return@run lets the first matching branch end the checks while
                    // execution still reaches the button hiding after the block.
                    run {
                        if (DeviceAddFlags.isEnabled() && !isSwitchModel) {
                            // General case: site queries are on, the model is not CS- prefixed and
                            // is neither a doorbell, an AXIOM2 nor the router model. The
                            // asynchronous queryDeviceSite callback shows the hint layout, and the
                            // returned disposable is handed to addDisposable.
                            if (GuideSettings.SITE_QUERY_ENABLED.get()!! && searchDeviceInfo != null
                                    && !searchDeviceInfo!!.model.startsWith("CS-")
                                    && !DeviceModelGroup.YS_DOORBELL.isBelong(searchDeviceInfo!!.deviceModel)
                                    && !DeviceModelGroup.AXIOM2.isBelong(searchDeviceInfo!!.deviceModel)
                                    && DeviceModel.HIK_ROUTER != searchDeviceInfo?.deviceModel) {
                                ARouter.getInstance().navigation(OldConvergencePageService::class.java)
                                        ?.queryDeviceSite(serialNumber ?: "") { result ->
                                            findViewById<LinearLayout>(R.id.device_has_added_hint_layout).visibility = View.VISIBLE
                                            // Comparing with == false means only an explicit false
                                            // swaps quit for the unbind and request-share buttons.
                                            // The help link then appears only for NVR models when
                                            // Config.isRegion349Or55 holds.
                                            if (result == false) {
                                                findViewById<Button>(R.id.quit_add_btn).visibility = View.GONE
                                                findViewById<Button>(R.id.unbind_device_btn).visibility = View.VISIBLE
                                                findViewById<Button>(R.id.request_share_device_btn).visibility = View.VISIBLE
                                                findViewById<BottomLineTextView>(R.id.has_add_link_tips).visibility = View.GONE
                                                searchDeviceInfo?.apply {
                                                    findViewById<BottomLineTextView>(R.id.has_add_link_tips).visibility = if (DeviceModelGroup.NVR.isBelong(deviceModel) && Config.isRegion349Or55) View.VISIBLE else View.GONE
                                                }
                                            } else {
                                                findViewById<BottomLineTextView>(R.id.has_add_link_tips).visibility = View.GONE
                                            }
                                            Unit
                                        }
                                        ?.let { addDisposable(it) }
                                return@run
                            }
                            // AXIOM2 devices get the site query only when supportUnbind is 3. In
                            // this branch the help link stays hidden whatever the result.
                            if (GuideSettings.SITE_QUERY_ENABLED.get()!! && searchDeviceInfo != null
                                    && DeviceModelGroup.AXIOM2.isBelong(searchDeviceInfo!!.deviceModel)
                                    && searchDeviceInfo!!.deviceSupport.supportUnbind == 3) {
                                ARouter.getInstance().navigation(OldConvergencePageService::class.java)
                                        ?.queryDeviceSite(serialNumber ?: "") { result ->
                                            findViewById<LinearLayout>(R.id.device_has_added_hint_layout).visibility = View.VISIBLE
                                            if (result == false) {
                                                findViewById<Button>(R.id.quit_add_btn).visibility = View.GONE
                                                findViewById<Button>(R.id.unbind_device_btn).visibility = View.VISIBLE
                                                findViewById<Button>(R.id.request_share_device_btn).visibility = View.VISIBLE
                                                findViewById<BottomLineTextView>(R.id.has_add_link_tips).visibility = View.GONE
                                            } else {
                                                findViewById<BottomLineTextView>(R.id.has_add_link_tips).visibility = View.GONE
                                            }
                                            Unit
                                        }
                                        ?.let { addDisposable(it) }
                                return@run
                            }
                            // With no site query, every non-router model shows the hint layout
                            // directly; the help link appears only for NVR models in the
                            // Config.isRegion349Or55 case. A router leaves the layout untouched.
                            if (DeviceModel.HIK_ROUTER != searchDeviceInfo?.deviceModel) {
                                findViewById<LinearLayout>(R.id.device_has_added_hint_layout).visibility = View.VISIBLE
                                findViewById<BottomLineTextView>(R.id.has_add_link_tips).visibility = View.GONE
                                searchDeviceInfo?.apply {
                                    findViewById<BottomLineTextView>(R.id.has_add_link_tips).visibility = if (DeviceModelGroup.NVR.isBelong(deviceModel) && Config.isRegion349Or55) View.VISIBLE else View.GONE
                                }
                            }
                        } else {
                            // Reached when DeviceAddFlags is off or the model is a switch; either
                            // way the has-added hint is hidden.
                            findViewById<LinearLayout>(R.id.device_has_added_hint_layout).visibility = View.GONE
                        }
                    }
                    findViewById<Button>(R.id.btnNext).visibility = View.GONE
                    findViewById<Button>(R.id.addBtn).visibility = View.GONE
                    findViewById<TextView>(R.id.connectTip).visibility = View.GONE
                }
            }

            // Same status text and logging as 105001. Here the hint layout offers request-share,
            // the quit tip and the re-add row, with unbind hidden. C6N, doorbell, CS- and router
            // models get no hint, and quit_add_btn is hidden in every case.
            105007 -> {
                showResultLayout()
                findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.common_text))
                if (TextUtils.isEmpty(searchDeviceInfo?.confuseContact)) {
                    findViewById<TextView>(R.id.tvStatus).setText(R.string.scan_device_add_by_others)
                } else {
                    findViewById<TextView>(R.id.tvStatus).text =
                            getString(R.string.scan_device_add_by_this, searchDeviceInfo?.confuseContact)
                }
                if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
                    val event = AppBtnEvent(190006, DeviceAddEventExtraInfo(
                            serialNo,
                            searchDeviceInfo?.model
                    ).toString())
                    YsLog.log(event)
                }
                if (DeviceAddFlags.isEnabled() && GuideSettings.SITE_QUERY_ENABLED.get()!!
                        && searchDeviceInfo != null
                        && searchDeviceInfo!!.deviceModel != DeviceModel.YS_C6N
                        && !DeviceModelGroup.YS_DOORBELL.isBelong(searchDeviceInfo!!.deviceModel)
                        && !searchDeviceInfo!!.model.startsWith("CS-")
                        && DeviceModel.HIK_ROUTER != searchDeviceInfo?.deviceModel) {
                    findViewById<LinearLayout>(R.id.device_has_added_hint_layout).visibility = View.VISIBLE
                    findViewById<Button>(R.id.unbind_device_btn).visibility = View.GONE
                    findViewById<Button>(R.id.request_share_device_btn).visibility = View.VISIBLE
                    findViewById<BottomLineTextView>(R.id.quit_add_tips).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.re_add_device_Ll).visibility = View.VISIBLE
                    findViewById<BottomLineTextView>(R.id.has_add_link_tips).visibility = View.GONE
                    searchDeviceInfo?.apply {
                        findViewById<BottomLineTextView>(R.id.has_add_link_tips).visibility = if (DeviceModelGroup.NVR.isBelong(deviceModel) && Config.isRegion349Or55) View.VISIBLE else View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.device_has_added_hint_layout).visibility = View.GONE
                }
                findViewById<Button>(R.id.quit_add_btn).visibility = View.GONE
                findViewById<Button>(R.id.addBtn).visibility = View.GONE
                findViewById<Button>(R.id.btnNext).visibility = View.GONE
                findViewById<TextView>(R.id.connectTip).visibility = View.GONE
            }

            // Sends the user back to the main screen with no bundle.
            106002 -> ARouter.getInstance().navigation(ActivityUtilsService::class.java).startMainWithBundle(this, null)
            else -> {
                // Unknown codes show the generic message with the code appended, e.g. 123456 shows
                // the query_camera_fail text followed by ",123456".
                showErrorPage(R.string.query_camera_fail, errorCode)
                AppLogger.logError(TAG, "handleQueryCameraFail-> unkown error, errCode:$errorCode")
            }
        }
    }

    /**
     * Dialog that cannot be cancelled; Cancel finishes the activity. On confirm with directAdd
     * false, the AX_HYBRID_PRO add flow opens and this screen finishes. With directAdd true, a
     * missing verifyCode opens the verify-code dialog, otherwise requestAddDevice runs at once.
     */
    private fun showAx2HybridDialog(directAdd: Boolean) {
        AlertDialog.Builder(this)
                .setMessage(R.string.ax2_add_hybrid_alert)
                .setNegativeButton(R.string.hc_public_cancel) { dialog, which ->
                    finish()
                }
                .setPositiveButton(R.string.hc_public_confirm) { dialog, which ->
                    if (!directAdd) {
                        navigateToAddType(AddDeviceType.AX_HYBRID_PRO)
                        finish()
                    } else if (verifyCode.isNullOrEmpty()) {
                        showPasswordVerifyDialog()
                    } else {
                        requestAddDevice()
                    }
                }
                .setCancelable(false)
                .create().apply {
                    this.setCanceledOnTouchOutside(false)
                }
                .show()
    }

    /**
     * Returns true when it has opened the hybrid dialog, so the caller must stop; false leaves the
     * caller to continue its normal add path.
     */
    private fun tryAxHybridAdd(): Boolean {
        if (searchDeviceInfo?.deviceModel == DeviceModel.AX_HYBRID_PRO) {
            showAx2HybridDialog(true)
            return true
        }
        return false
    }

    /**
     * Requires searchDeviceInfo. It branches on availableChannelCount: above 0 offers adding (or
     * cloud tips), 0 or -1 shows the already-added status, and any value below -1 leaves the
     * status area as it was. The shared tail then shows the result panel with name and icon.
     */
    override fun showSearchResult() {

        val deviceModel = DeviceModel.getDeviceModel(searchDeviceInfo!!)
        if (DeviceModelGroup.AXIOM2.isBelong(deviceModel)) {
            val role = GuideSettings.USER_TYPE.get()
            val code = when {
                role == 1 && AppContextHolder.getInstance().isLogin() -> 8
                role == 0 && AppContextHolder.getInstance().isLogin() -> 1
                role == 3 && AppContextHolder.getInstance().isLogin() -> 4
                else -> 1
            }
            // Role 3 while logged in maps to 4 and goes to the visitor page before anything is
            // drawn.
            if (code == 4) {
                openVisitorAddNotSupported()
                return
            }
        }

        if (searchDeviceInfo!!.availableChannelCount > 0) {
            if (deviceModel == DeviceModel.CLOUD_HOST || deviceModel == DeviceModel.CLOUD_NET_SWITCH) {
                showCloudDeviceTips()
            } else {
                // An anti-fall radar without a verify code skips the result page. AddConfigManager
                // is set for a line-connect DEVICE_ADD flow and the radar flow opens.
                // addFlowStarted false keeps the reboot hint for 105100 enabled in
                // handleAddCameraFail.
                if (deviceModel == DeviceModel.ANTI_FALL_RADAR && verifyCode.isNullOrEmpty()) {
                    // 跌倒雷达不需要验证码也可以添加
                    ApConfigHolder.addFlowStarted = false
                    AddConfigManager.getInstance().deviceSerial = searchDeviceInfo?.subSerial
                    AddConfigManager.getInstance().purpose = NetConfigPurpose.DEVICE_ADD
                    AddConfigManager.getInstance().addDeviceType = AddDeviceType.ANTI_FALL_RADAR
                    AddConfigManager.getInstance().netConfigType = NetConfigType.LINE_CONNECT
                    navigateToAddType(AddDeviceType.ANTI_FALL_RADAR)
                    finish()
                    return
                }

                findViewById<Button>(R.id.btnNext).visibility = View.GONE
                findViewById<Button>(R.id.addBtn)?.visibility = View.VISIBLE
                // The flag is read here before it is cleared at the end of this method, so one
                // bound visit shows the linked label once.
                if (ConfigKeys.IS_BOUND_TO_LOGIN.get() as Boolean) {
                    findViewById<Button>(R.id.addBtn).setText(R.string.defend_cross_zone_linked)
                }
                findViewById<TextView>(R.id.connectTip).visibility = View.GONE
                findViewById<TextView>(R.id.tvStatus).visibility = View.GONE
                // Event 190004 is logged only for the DEVICE_ADD purpose, like the other
                // AppBtnEvent calls in this class.
                if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
                    val event = AppBtnEvent(190004, DeviceAddEventExtraInfo(
                            serialNumber,
                            searchDeviceInfo?.model
                    ).toString())
                    YsLog.log(event)
                }
            }
        } else if (searchDeviceInfo!!.availableChannelCount == -1 || searchDeviceInfo!!.availableChannelCount == 0) {
            findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvStatus).setText(R.string.added_camera_txt)
            findViewById<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.common_text))
            findViewById<Button>(R.id.btnNext).visibility = View.GONE
            findViewById<Button>(R.id.addBtn).visibility = View.GONE
            findViewById<TextView>(R.id.connectTip).visibility = View.GONE
        }


        // Runs for every channel count except the early returns above. It sets name and icon after
        // showResultLayout, so a null displayName here overwrites the serial fallback label.
        showResultLayout()
        findViewById<TextView>(R.id.deviceName)?.text = searchDeviceInfo?.displayName
        findViewById<ImageView>(R.id.deviceIcon)?.setImageResource(deviceModel.drawable2ResId)

        ConfigKeys.IS_BOUND_TO_LOGIN.set(false)
    }


    /**
     * Rechecks the cloud models itself, so handleAddAfterQuery can call it after showResultLayout
     * without a guard.
     */
    private fun showCloudDeviceTips() {
        if (searchDeviceInfo?.deviceModel == DeviceModel.CLOUD_HOST || searchDeviceInfo?.deviceModel == DeviceModel.CLOUD_NET_SWITCH) {
            findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
            // The tip text is formatted with two app-name resources as its arguments.
            findViewById<TextView>(R.id.tvStatus).text = resources.getString(R.string.add_cloud_storage_device_tips, resources.getString(R.string.installer_app_name), resources.getString(R.string.hc_app_name))
            findViewById<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.common_text))
            findViewById<Button>(R.id.btnNext).visibility = View.GONE
            findViewById<Button>(R.id.addBtn).visibility = View.GONE
            findViewById<TextView>(R.id.connectTip).visibility = View.GONE
            if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
                val event = AppBtnEvent(190009, DeviceAddEventExtraInfo(
                        serialNumber,
                        searchDeviceInfo?.model
                ).toString())
                YsLog.log(event)
            }
        }
    }

    /**
     * Opens the manual type chooser without finishing this screen; each caller decides whether to
     * finish.
     */
    private fun openSelectDeviceType() {
        if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
            val event = AppBtnEvent(190032, DeviceAddEventExtraInfo(
                    serialNumber,
                    searchDeviceInfo?.model
            ).toString())
            YsLog.log(event)
        }
        val intent = Intent(this, SelectDeviceTypeActivity::class.java)
        startActivity(intent)
    }

    /**
     * Switches to the result panel. It fills an empty deviceType from the search result's model
     * and labels the device with its display name, or with the serial label plus the trimmed field
     * text.
     */
    @SuppressLint("SetTextI18n")
    private fun showResultLayout() {
        titleView?.setText(R.string.result_txt)

        findViewById<LinearLayout>(R.id.errorPage)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.cameraListLy)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.queryingCameraRyt)?.visibility = View.GONE

        findViewById<RelativeLayout>(R.id.inputLinearlayout).visibility = View.GONE
        // Example: launched with no type and a search that reports a non-empty model: deviceType
        // becomes that model, so addDevice later matches models instead of opening the type
        // chooser.
        if (TextUtils.isEmpty(deviceType) && searchDeviceInfo != null
                && !TextUtils.isEmpty(searchDeviceInfo?.model)) {
            deviceType = searchDeviceInfo?.model
        }
        if (searchDeviceInfo != null && !TextUtils.isEmpty(searchDeviceInfo?.displayName)) {
            findViewById<TextView>(R.id.deviceName)?.text = searchDeviceInfo?.displayName
        } else {
            findViewById<TextView>(R.id.deviceName)?.text = "${resources.getString(R.string.scan_device_serial_no)} ${findViewById<CommonEditText>(R.id.seriesNumberEt).text.toString().trim()}"
        }

    }

    private fun queryDevice() {
        hideKeyboard()
        // The trim predicate removes leading and trailing spaces and control characters, so "
        // 12345678 " becomes "12345678".
        serialNumber = findViewById<CommonEditText>(R.id.seriesNumberEt).text.toString().trim { it <= ' ' }

        var isValid = true
        try {
            // LocalValidate throws ExtraException carrying a code. The code reaches
            // handleLocalValidateSerialNoFail through the presenter's view, and the query stops.
            LocalValidate().validateSerialNo(serialNumber)
        } catch (e: ExtraException) {
            presenter.view.handleLocalValidateSerialNoFail(e.errorCode)
            isValid = false
        }
        if (!isValid) {
            return
        }
        // Only with a network does the querying panel appear; otherwise the error panel shows
        // straight away and nothing is sent.
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            findViewById<RelativeLayout>(R.id.inputLinearlayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.errorPage)?.visibility = View.GONE

            findViewById<LinearLayout>(R.id.cameraListLy)?.visibility = View.GONE
            titleView!!.setText(R.string.scan_device_search)
            findViewById<LinearLayout>(R.id.queryingCameraRyt)?.visibility = View.VISIBLE
            if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
                val event = AppBtnEvent(190003, DeviceAddEventExtraInfo(
                        serialNumber,
                        deviceType
                ).toString())
                YsLog.log(event)
            }
            val serial = serialNumber ?: ""
            // fromCallable runs searchDevice only when subscribed. The observer receives the
            // captured serial string, so later edits to serialNumber do not change which serial it
            // reports.
            val observable = Observable.fromCallable { SerialNumSearchPresenter.searchDevice(serial) }
            presenter.subscribeObservable(observable, SerialNumSearchObserver(serial, presenter))
        } else {
            showErrorPage(R.string.query_camera_fail_network_exception_or_server_exception, 0)
        }
    }

    /**
     * The first argument is a string resource, used only when positive. The second is appended as
     * a plain number after a comma, not looked up: showErrorPage(R.string.query_camera_fail,
     * 102022) shows that text followed by ",102022", and 0 appends nothing.
     */
    private fun showErrorPage(resStringId: Int, resStringId2: Int) {
        findViewById<RelativeLayout>(R.id.inputLinearlayout).visibility = View.GONE
        val loadingLayout = findViewById<LinearLayout>(R.id.errorPage)
        if (loadingLayout != null) {
            loadingLayout.visibility = View.VISIBLE
        }
        if (resStringId > 0) {
            findViewById<TextView>(R.id.failedMsg).setText(resStringId)
        }

        if (resStringId2 > 0) {
            findViewById<TextView>(R.id.failedMsg).append(",$resStringId2")
        }

        findViewById<LinearLayout>(R.id.cameraListLy)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.queryingCameraRyt)?.visibility = View.GONE
    }

    /**
     * Sets the window's soft-input state to hidden and also hides the keyboard for the serial
     * field's window token, so the keyboard is dismissed now and not reopened on focus.
     */
    private fun hideKeyboard() {
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<CommonEditText>(R.id.seriesNumberEt).windowToken, 0)
    }

    /**
     * Asks for the device password. It marks the dialog as showing, clears verifyCode and limits
     * input to 16 characters. An empty answer opens a new copy of this dialog; any other answer
     * becomes verifyCode and triggers requestAddDevice.
     */
    private fun showPasswordErrorDialog() {
        passwordDialogShowing = true
        val passwordErrorLayout = LayoutInflater.from(this@SerialNumSearchActivity).inflate(R.layout.password_error_layout, null)
        val newPasswordEt = passwordErrorLayout.findViewById<EditText>(R.id.new_password)
        newPasswordEt.filters = arrayOf(InputFilter.LengthFilter(16))
        val message = passwordErrorLayout.findViewById<TextView>(R.id.message1)
        message.text = getString(R.string.realplay_password_error_message1)
        verifyCode = null
        val builder = AlertDialog.Builder(this@SerialNumSearchActivity)
        builder.setTitle(R.string.realplay_password_error_title)
        builder.setView(passwordErrorLayout)
        builder.setNegativeButton(R.string.hc_public_cancel) { dialog, which -> passwordDialogShowing = false }
        builder.setOnCancelListener { passwordDialogShowing = false }
        // The empty check compares with "" ignoring case, so only a truly empty field counts;
        // spaces are accepted.
        builder.setPositiveButton(R.string.hc_public_ok) { dialog, which ->
            if (newPasswordEt.text.toString().equals("", ignoreCase = true)) {
                showPasswordErrorDialog()
            } else {
                verifyCode = newPasswordEt.text.toString()
                requestAddDevice()
            }
        }
        // A dialog cannot be shown on a finishing activity without a window error, so in that case
        // it is skipped.
        if (!this@SerialNumSearchActivity.isFinishing) {
            val dialog = builder.create()
            val window = dialog.window
            // ADJUST_RESIZE shrinks the dialog window when the keyboard opens, so the input stays
            // visible.
            window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            dialog.show()
        }
    }

    /**
     * Returns to manual entry: focuses the serial field, requests the keyboard, retitles the
     * screen and leaves only the input panel visible.
     */
    private fun showSerialInput() {

        findViewById<CommonEditText>(R.id.seriesNumberEt).requestFocus()
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById<CommonEditText>(R.id.seriesNumberEt), InputMethodManager.RESULT_SHOWN)

        titleView?.setText(R.string.serial_input_text)
        findViewById<LinearLayout>(R.id.errorPage)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.cameraListLy)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.queryingCameraRyt)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.inputLinearlayout).visibility = View.VISIBLE
    }

    /**
     * Asks the server for a type id for deviceType and routes on the answer. The waiting dialog
     * shown here is dismissed in onError or onComplete, and only onComplete finishes this screen.
     */
    private fun queryDeviceTypeAndAdd() {
        showWaitingDialog()
        if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
            val event = AppBtnEvent(190033, DeviceAddEventExtraInfo(
                    serialNumber,
                    searchDeviceInfo?.model
            ).toString())
            YsLog.log(event)
        }
        // applySchedulers moves the work off the main thread and the callbacks back onto it, which
        // the view updates below need.
        BizFactory.create(IDeviceBiz::class.java)
                .queryDeviceType(deviceType)
                .compose(Utils::applySchedulers)
                .subscribe(object : DefaultObserver<Int>() {

                    override fun onNext(t: Int) {
                        var typeId = t
                        if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
                            val event = AppBtnEvent(190034, DeviceAddEventExtraInfo(
                                    serialNumber,
                                    searchDeviceInfo?.model
                            ).toString())
                            YsLog.log(event)
                        }
                        if (!serialNumber.isNullOrEmpty()) {
                            DeviceModel.getDeviceModelByTypeId(this@SerialNumSearchActivity.serialNumber!!, typeId)
                        }
                        // Example: type id 2 for a device whose supportWifi is 1 (or with no
                        // search result at all) becomes 1, so the wireless path below is taken.
                        if (typeId == 2 && searchDeviceInfo?.supportWifi != 0) {
                            typeId = 1
                        }
                        val addDeviceType = AddDeviceType.getDeviceTypeById(typeId)
                        if (addDeviceType != null) {
                            // branches are matched on the AddDeviceType ordinal
                            when (addDeviceType.ordinal) {
                                1 -> {
                                    if (TextUtils.isEmpty(netMode) || netMode?.contains("HAP", true) != true) {
                                        if ((searchDeviceInfo?.deviceSupport?.supportApMode ?: 0) < 1) {
                                            val intent = Intent(this@SerialNumSearchActivity, SelectDeviceSubTypeActivity::class.java)
                                            intent.putExtra("KEY_DEVICE_ID", AddDeviceType.MAIN_WIRELESS_IPC.id)
                                            this@SerialNumSearchActivity.startActivity(intent)
                                            return
                                        }
                                    }
                                    AddConfigManager.getInstance().netConfigType = NetConfigType.AP_MODE
                                    navigateToAddType(addDeviceType)
                                }

                                // Ordinal 3 logs 190087 and falls back to the manual type chooser.
                                3 -> {
                                    if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
                                        val event = AppBtnEvent(190087, DeviceAddEventExtraInfo(serialNumber, searchDeviceInfo?.model).toString())
                                        YsLog.log(event)
                                    }
                                    openSelectDeviceType()
                                }

                                else -> navigateToAddType(addDeviceType)
                            }
                        } else {
                            if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
                                val event = AppBtnEvent(190088, DeviceAddEventExtraInfo(serialNumber, searchDeviceInfo?.model).toString())
                                YsLog.log(event)
                            }
                            openSelectDeviceType()
                        }
                    }

                    // On error the type chooser opens, but unlike onComplete this screen is not
                    // finished, so Back returns here.
                    override fun onError(throwable: Throwable) {
                        if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
                            val event = AppBtnEvent(190086, DeviceAddEventExtraInfo(serialNumber, searchDeviceInfo?.model).toString())
                            YsLog.log(event)
                        }
                        if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
                            val event = AppBtnEvent(190035, DeviceAddEventExtraInfo(serialNumber, searchDeviceInfo?.model).toString())
                            YsLog.log(event)
                        }
                        openSelectDeviceType()
                        this@SerialNumSearchActivity.dismissWaitingDialog()
                    }

                    // Runs after onNext has started the next screen; finishing here takes this
                    // screen off the back stack.
                    override fun onComplete() {
                        this@SerialNumSearchActivity.dismissWaitingDialog()
                        finish()
                    }
                })
    }

    /**
     *
     * @param errorCode
     * 参数校验失败
     */
    override fun handleLocalValidateSerialNoFail(errorCode: Int) {
        when (errorCode) {
            410026 -> showToast(R.string.serial_number_is_null)
            410030 -> showToast(R.string.serial_number_put_the_right_no)
            else -> {
                showToast(R.string.serial_number_error, errorCode)
                AppLogger.logError(TAG, "handleLocalValidateSerialNoFail-> unkown error, errCode:$errorCode")
            }
        }
    }

    /**
     * Each return to this screen tells AddConfigManager to move to state 1.
     */
    override fun onRestart() {
        super.onRestart()
        AddConfigManager.getInstance().updateState(1)
    }

    /**
     * W2S opens the model chooser directly. WIRELESS_IPC may switch to AP mode first. Everything
     * else goes through DeviceRouter, and a false return from it is only logged.
     */
    fun navigateToAddType(addDeviceType: AddDeviceType) {
        if (addDeviceType == AddDeviceType.W2S) {
            intent2activity(DeviceModelChooseActivity::class.java)
            return
        }
        if (addDeviceType == AddDeviceType.WIRELESS_IPC) {
            // Example: netMode "hap" sets AP mode. An empty netMode with supportApMode 1 also sets
            // it. An empty netMode with supportApMode 0 leaves netConfigType as an earlier step
            // set it.
            if (TextUtils.isEmpty(netMode) || !netMode!!.contains("HAP", true)) {
                if (searchDeviceInfo?.deviceSupport?.supportApMode ?: 0 >= 1) {
                    AddConfigManager.getInstance().netConfigType = NetConfigType.AP_MODE
                }
            } else {
                AddConfigManager.getInstance().netConfigType = NetConfigType.AP_MODE
            }
        }

        val flag = DeviceRouter.navigate(addDeviceType, this, null)
        if (!flag) {
            AppLogger.logError(TAG, "cant find what activity to navigate !!!")
        }
    }

    /**
     * Single click handler for every view wired in onCreate, chosen by view id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnNext -> addDevice()
            R.id.searchBtn -> {
                val str = findViewById<CommonEditText>(R.id.seriesNumberEt).text.toString().trim { it <= ' ' }
                // A typed serial that differs from serialNo drops the old verify code and model,
                // so a new device does not inherit them. serialNo itself is not updated, so later
                // comparisons are still against the original.
                if (this.serialNo == null || this.serialNo != str) {
                    this.verifyCode = null
                    this.deviceType = ""
                }
                // Clearing the previous result before searching means a late click on add finds no
                // device instead of acting on the old one.
                this.searchDeviceInfo = null
                queryDevice()
            }
            R.id.addBtn, R.id.re_add_device_btn -> {
                // After 102018 with add flags on, the hybrid dialog comes first, then either a
                // direct add or the verify-code prompt.
                if (isAddEnabled && DeviceAddFlags.isEnabled()) {
                    if (tryAxHybridAdd()) {
                        return
                    }
                    if (!verifyCode.isNullOrEmpty()) {
                        requestAddDevice()
                    } else {
                        showPasswordVerifyDialog()
                    }
                } else {
                    AppLogger.logDebug(TAG, "addQueryCamera:添加按钮点击事件 ")
                    if (this.searchDeviceInfo != null) {
                        // A releaseVersion without DEFAULT takes the verify-code path. A missing
                        // or DEFAULT release version falls through to the account-password
                        // fallback below.
                        if (searchDeviceInfo!!.releaseVersion != null
                                && !searchDeviceInfo!!.releaseVersion.contains("DEFAULT")) {
                            if (tryAxHybridAdd()) {
                                return
                            }
                            if (!verifyCode.isNullOrEmpty()) {
                                requestAddDevice()
                            } else {
                                showPasswordVerifyDialog()
                            }
                            return
                        }
                        // Uses the account password only when no verify code is set yet. A
                        // non-null but empty verifyCode is kept as it is.
                        val password = defaultPassword
                        if (password != null) {
                            if (verifyCode == null) {
                                verifyCode = password
                            }
                            if (!tryAxHybridAdd()) {
                                requestAddDevice()
                            }
                        } else if (!tryAxHybridAdd()) {
                            showPasswordErrorDialog()
                        }
                    }
                }
            }

            R.id.myRetry -> {
                queryDevice()
            }

            R.id.has_add_link_tips -> {
                // Opens the unbind help page from the H5 server in the shared web screen with Back
                // enabled.
                val url = AppContextHolder.getInstance().h5ServerIpStr + "/views/terms/devicehelp/unbind.html"
                ARouter.getInstance().build("/main/common/web").withString("url", url).withBoolean("cangoBack", true).withString("postData", "").navigation()
            }

            R.id.unbind_device_btn -> {

                if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
                    val event = AppBtnEvent(190007, DeviceAddEventExtraInfo(
                            serialNumber,
                            searchDeviceInfo?.model
                    ).toString())
                    YsLog.log(event)
                }
                val intent = Intent(this, DeviceUnbindActivity::class.java)
                intent.putExtra("key_support_wifi_unbind", searchDeviceInfo != null && searchDeviceInfo!!.deviceSupport.supportUnbind > 0)
                // Needs a stored search result: the !! dereferences here throw without one.
                intent.putExtra("key_device_is_axiom2", DeviceModelGroup.AXIOM2.isBelong(searchDeviceInfo!!.deviceModel))
                intent.putExtra("key_device_serial_no", serialNo)
                intent.putExtra("key_device_full_serial_no", searchDeviceInfo!!.fullSerial)
                startActivity(intent)
            }

            R.id.request_share_device_btn -> {
                // Builds a share request for the found device with an empty remark and its
                // sub-serial.
                val shareDeviceReq = ShareDeviceResp()
                shareDeviceReq.setRemark("")
                shareDeviceReq.setSubSerial(searchDeviceInfo!!.subSerial)
                val deviceModel = DeviceModel.getDeviceModel(searchDeviceInfo!!)
                if (!DeviceModelGroup.AXIOM.isBelong(deviceModel)
                        && searchDeviceInfo?.deviceSupport?.supportHostShare != 1) {
                    val deviceSupport = searchDeviceInfo!!.deviceSupport
                    // Non-AXIOM devices without host-share support get a permission sum. The base
                    // is 7 (3 for W2S or no defence support); +8 for talk 1 or 3; +256 for any PTZ
                    // support; +65536 for call or doorbell talk; +131072 for unlock. Example:
                    // defence 1, talk 1, no PTZ, no call, unlock 1 gives 7+8+131072 = 131087.
                    var permission = if (searchDeviceInfo!!.deviceSupport.supportDefence != 0
                            && DeviceModel.W2S != searchDeviceInfo!!.deviceModel) 7 else 3
                    if (deviceSupport.supportTalk == 1 || searchDeviceInfo!!.deviceSupport.supportTalk == 3) {
                        permission += 8
                    }
                    if (searchDeviceInfo!!.deviceSupport.supportPtz == 1
                            || searchDeviceInfo!!.deviceSupport.supportPtzLeftRight == 1
                            || searchDeviceInfo!!.deviceSupport.supportPtzTopBottom == 1) {
                        permission += 256
                    }
                    if (searchDeviceInfo!!.deviceSupport.supportCall == 1
                            || searchDeviceInfo!!.deviceSupport.supportDoorbellTalk == 1) {
                        permission += 65536
                    }
                    shareDeviceReq.setPermission(if (searchDeviceInfo!!.deviceSupport.supportUnLock == 1) permission + 131072 else permission)
                } else {
                    // AXIOM-group devices, and devices with supportHostShare 1, always get the
                    // fixed value 262150.
                    shareDeviceReq.setPermission(262150)
                }
                // Devices reporting supportLightWeightProtocol 4 or more also carry fixed extended
                // permissions, serialized as JSON.
                if ((searchDeviceInfo?.deviceSupport?.supportLightWeightProtocol ?: 0) >= 4) {
                    val extPermission = ShareDeviceResp.ExtPermission()
                    extPermission.userPER = 451L
                    extPermission.subSysLinkage = -1L
                    extPermission.noticePER = 16383L
                    shareDeviceReq.setExtPermission(JsonUtils.toJson(extPermission))
                }
                YsLog.log(AppBtnEvent(130006))
                // The waiting dialog comes up through the presenter's view before the remote share
                // call; ShareResultCallback handles the outcome.
                presenter.view.showWaitingDialog()
                val observable = DeviceShareRequest(shareDeviceReq).rxRemote()
                presenter.subscribeObservable(observable, ShareResultCallback(presenter))
                AppLogger.logDebug(TAG, "params:$shareDeviceReq")
            }

            // Clears the bound flag and asks the activity service to show the status bar; this
            // screen stays open.
            R.id.quit_add_tips, R.id.quit_add_btn -> {
                ConfigKeys.IS_BOUND_TO_LOGIN.set(false)
                val service = ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?
                service?.setStatusBarVisible(this@SerialNumSearchActivity, true)
            }

            R.id.re_add_device_more_iv -> {
                // The service URL resource holds an {H5Server} placeholder, which is replaced with
                // the current H5 server address before the web screen opens.
                ARouter.getInstance().build("/main/common/web").withString("url",
                        AppContextHolder.getInstance().context.getString(R.string.service_url).replace("{H5Server}", AppContextHolder.getInstance().h5ServerIpStr)).withBoolean("cangoBack", true).withString("postData", "").navigation()
            }

            // Stores the serial and verify code that onCreate reads back for a pageType 1 launch
            // without a serial, and sets IS_BOUND_TO_LOGIN, which showSearchResult and outcome
            // 102018 turn into the linked add-button label.
            R.id.bind_btn -> {
                ConfigKeys.IS_BOUND_TO_LOGIN.set(true)
                ConfigKeys.BIND_DEVICE_SERIAL.set(serialNumber)
                ConfigKeys.BIND_DEVICE_VERIFY_CODE.set(verifyCode)
                ConfigKeys.IS_BIND_FROM_ADD.set(true)
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).setBottomTabVisible(this, false)
            }
            else -> {
            }
        }
    }

    /**
     * Fills AddConfigManager from this screen, then picks an add flow in priority order: qrCodeExt
     * flags, AP-mode and thermal support, an empty model, model checks by serial and type,
     * sub-category checks, and finally the server type query.
     */
    private fun addDevice() {
        if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
            val event = AppBtnEvent(190031, DeviceAddEventExtraInfo(
                    serialNumber,
                    searchDeviceInfo?.model
            ).toString())
            YsLog.log(event)
        }
        // Marks the add flow as started, which stops handleAddCameraFail from showing the reboot
        // hint for 105100.
        ApConfigHolder.addFlowStarted = true
        // Reads the raw field text, untrimmed, unlike serialNumber. That raw text is what goes
        // into AddConfigManager and the model lookup.
        val serialNo = findViewById<CommonEditText>(R.id.seriesNumberEt).text.toString()
        val config = AddConfigManager.getInstance()
        config.verifyCode = verifyCode ?: ""
        config.deviceSerial = serialNo
        config.deviceType = deviceType
        config.deviceSubCategory = searchDeviceInfo?.deviceSubCategory
        config.macIp = macIp
        // HAP in netMode forces AP mode before any branch below picks a flow.
        if (!TextUtils.isEmpty(netMode) && netMode!!.contains("HAP", true)) {
            config.netConfigType = NetConfigType.AP_MODE
        }

        // A gl value of "GL" or device support for GL wins over every other check and opens the
        // solar IPC flow.
        if ("GL" == qrCodeExt?.gl || searchDeviceInfo?.deviceSupport?.supportGL == 1) {
            AddConfigManager.getInstance().addDeviceType = AddDeviceType.SOLAR_IPC
            DeviceRouter.navigate(AddDeviceType.SOLAR_IPC, this, null)
            finish()
            return
        }

        // A tap value of "TAP" opens the reset hint for the SMB IPC type without changing
        // netConfigType.
        if ("TAP" == qrCodeExt?.tap) {
            AddConfigManager.getInstance().addDeviceType = AddDeviceType.SMB_IPC
            val intent = Intent(this, ResetDeviceHintActivity::class.java)
            startActivity(intent)
            finish()
            return
        }

        // A tap value of "TAP2", or supportApMode 5, means a wireless IPC in AP mode that needs a
        // device reset first.
        if ("TAP2" == qrCodeExt?.tap || searchDeviceInfo?.deviceSupport?.supportApMode == 5) {
            AddConfigManager.getInstance().addDeviceType = AddDeviceType.WIRELESS_IPC
            AddConfigManager.getInstance().netConfigType = NetConfigType.AP_MODE
            AddConfigManager.getInstance().needResetDevice = true
            val intent = Intent(this, ResetDeviceHintActivity::class.java)
            startActivity(intent)
            finish()
            return
        }

        // Devices reporting thermal AP support go to the thermal detector flow.
        if (searchDeviceInfo?.deviceSupport?.supportThermalAp ?: 0 >= 1) {
            AddConfigManager.getInstance().addDeviceType = AddDeviceType.THERMAL_DETECTOR
            DeviceRouter.navigate(AddDeviceType.THERMAL_DETECTOR, this, null)
            finish()
            return
        }


        // Without a model nothing can be matched, so the user picks the type manually and this
        // screen closes.
        if (TextUtils.isEmpty(deviceType)) {
            if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
                val event = AppBtnEvent(190085, DeviceAddEventExtraInfo(
                        serialNumber,
                        searchDeviceInfo?.model
                ).toString())
                YsLog.log(event)
            }
            openSelectDeviceType()
            finish()

        } else {

            // The model lookup uses the untrimmed field text and the model string; the checks
            // below run in order, and the first match returns.
            val deviceModel = DeviceModel.getDeviceModel(serialNo, deviceType ?: "")


            if (deviceModel == DeviceModel.W2S) {
                navigateToAddType(AddDeviceType.W2S)
                finish()
                return
            }


            if (deviceModel == DeviceModel.WIRELESS_DOORBELL) {
                // Doorbells whose model contains DS-HD1 get their own flow; every other wireless
                // doorbell uses the doorbell flow.
                if (deviceType!!.contains("DS-HD1")) {
                    navigateToAddType(AddDeviceType.YS_DS_HD)
                } else {
                    navigateToAddType(AddDeviceType.YS_DOORBELL)
                }
                finish()
                return
            }

            if (deviceModel == DeviceModel.YS_C6N) {
                navigateToAddType(AddDeviceType.CUSTOM_C6N_IPC)
                finish()
                return
            }

            // This model is never routed directly here; the server type query decides its flow.
            if (deviceModel == DeviceModel.PASSWORD_FREE_ENTRANCE_DOOR) {
                queryDeviceTypeAndAdd()
                return
            }

            // Routers go to the router pages only when the IFlutterBridgeApi check returns true.
            // Otherwise they fall through to the sub-category checks and the type query.
            if (deviceModel == DeviceModel.HIK_ROUTER) {
                if (ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)?.isDalteZoEnabled() == true) {
                    if (sceneSource == 2) {
                        ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)?.openRouterAddPage(
                                this, serialNo, deviceType ?: "")
                    } else {
                        ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)?.navRouter(this, false, serialNo)
                    }
                    finish()
                    return
                }
            }

            // Needs both a sub-serial and a sub-category; the second model lookup from them
            // decides the remaining direct routes.
            if (searchDeviceInfo?.subSerial != null && (null != searchDeviceInfo?.deviceSubCategory)) {
                val deviceModelBySubCategory = DeviceModel.getDeviceModelBySubCategory(searchDeviceInfo?.subSerial!!, searchDeviceInfo?.deviceSubCategory!!)
                when (deviceModelBySubCategory) {
                    DeviceModel.YS_C6N -> {
                        navigateToAddType(AddDeviceType.EZVIZ_C6N_IPC)
                        finish()
                        return
                    }

                    DeviceModel.AXIOM2 -> {
                        navigateToAddType(AddDeviceType.ALARM_AX2)
                        finish()
                        return
                    }

                    // Hybrid devices reached this way get the dialog with directAdd false, so
                    // confirming opens the hybrid add flow instead of adding directly.
                    DeviceModel.AX_HYBRID_PRO -> {
                        showAx2HybridDialog(false)
                        return
                    }

                    DeviceModel.WIRELESS_DOORBELL -> {
                        // Doorbells whose sub-category contains DS-HD2 have a direct flow; the
                        // others go through the type query.
                        if (searchDeviceInfo?.deviceSubCategory?.contains("DS-HD2") == true) {
                            navigateToAddType(AddDeviceType.YS_DS_HD2_2)
                            finish()
                        } else {
                            queryDeviceTypeAndAdd()
                        }
                        return
                    }

                    DeviceModel.PASSWORD_FREE_ENTRANCE_DOOR -> {
                        // With supportApRmVericodeMode 1, a model starting DS-K1T321 maps to
                        // AP_321_ENTRANCE, and DS-K1T502DB or DS-K1T805 map to AP_502_ENTRANCE.
                        // Anything else goes to the type query.
                        if (searchDeviceInfo?.deviceSupport?.supportApRmVericodeMode == 1
                                && deviceType?.startsWith("DS-K1T321") == true) {
                            navigateToAddType(AddDeviceType.AP_321_ENTRANCE)
                            finish()
                            return
                        }

                        if (searchDeviceInfo?.deviceSupport?.supportApRmVericodeMode == 1
                                && deviceType?.startsWith("DS-K1T502DB") == true) {
                            navigateToAddType(AddDeviceType.AP_502_ENTRANCE)
                            finish()
                            return
                        }

                        if (searchDeviceInfo?.deviceSupport?.supportApRmVericodeMode == 1
                                && deviceType?.startsWith("DS-K1T805") == true) {
                            navigateToAddType(AddDeviceType.AP_502_ENTRANCE)
                            finish()
                            return
                        }
                        queryDeviceTypeAndAdd()
                        return
                    }

                    // With supportApRmVericodeMode 1, the four listed model prefixes each map to
                    // their own external-unit flow. Other units, or a different mode value, go to
                    // the type query.
                    DeviceModel.EXTERNAL_UNIT, DeviceModel.INDOOR_STATION -> {
                        if (searchDeviceInfo?.deviceSupport?.supportApRmVericodeMode == 1
                                && deviceType?.startsWith("DS-KV6113-WPE1") == true) {
                            navigateToAddType(AddDeviceType.EXTERNAL_KV6113)
                            finish()
                            return
                        }

                        if (searchDeviceInfo?.deviceSupport?.supportApRmVericodeMode == 1
                                && deviceType?.startsWith("DS-KV8113-WME1") == true) {
                            navigateToAddType(AddDeviceType.EXTERNAL_KV8113)
                            finish()
                            return
                        }

                        if (searchDeviceInfo?.deviceSupport?.supportApRmVericodeMode == 1
                                && deviceType?.startsWith("DS-KV8213-WME1") == true) {
                            navigateToAddType(AddDeviceType.EXTERNAL_KV8213)
                            finish()
                            return
                        }
                        if (searchDeviceInfo?.deviceSupport?.supportApRmVericodeMode == 1
                                && deviceType?.startsWith("DS-KV8413-WME1") == true) {
                            navigateToAddType(AddDeviceType.EXTERNAL_KV8413)
                            finish()
                            return
                        }
                        queryDeviceTypeAndAdd()
                        return
                    }
                    DeviceModel.ANTI_FALL_RADAR -> {
                        // Reset as in showSearchResult's radar path, so the reboot hint for 105100
                        // stays enabled.
                        ApConfigHolder.addFlowStarted = false
                        navigateToAddType(AddDeviceType.ANTI_FALL_RADAR)
                        finish()
                        return
                    }

                    DeviceModel.YS_C1C -> {
                        navigateToAddType(AddDeviceType.C1C_IPC)
                        finish()
                        return
                    }

                    DeviceModel.YS_C3N -> {
                        navigateToAddType(AddDeviceType.C3N_IPC)
                        finish()
                        return
                    }

                    DeviceModel.YS_C3WN -> {
                        navigateToAddType(AddDeviceType.C3WN_IPC)
                        finish()
                        return
                    }

                    DeviceModel.YS_LC1 -> {
                        // The exact model CS-LC1-A0-1B2WPFRL or sub-category LC1C picks one LC1
                        // flow; every other LC1 picks the custom one.
                        if (searchDeviceInfo?.model == "CS-LC1-A0-1B2WPFRL" || searchDeviceInfo?.deviceSubCategory == "LC1C") {
                            navigateToAddType(AddDeviceType.EZVIZ_YS_LC1)
                        } else {
                            navigateToAddType(AddDeviceType.CUSTOM_YS_LC1)
                        }
                        finish()
                        return
                    }
                    else -> {}
                }
            }
            // No direct route matched, so the server type id decides; that path finishes the
            // screen in its onComplete.
            queryDeviceTypeAndAdd()
        }
    }

    /**
     * Acts only when the role maps to 4 (role 3 while logged in); for any other role it does
     * nothing, and callers return afterwards regardless.
     */
    private fun openVisitorAddNotSupported() {
        val role = GuideSettings.USER_TYPE.get()
        // 4: the account cannot add this device as a visitor
        val code = when {
            role == 1 && AppContextHolder.getInstance().isLogin() -> {
                8
            }
            role == 0 && AppContextHolder.getInstance().isLogin() -> {
                1
            }
            role == 3 &&
                    AppContextHolder.getInstance().isLogin() -> {
                4
            }
            else -> {
                1
            }
        }

        // Copies the same fields as addDevice into AddConfigManager, so the visitor page sees the
        // device being added.
        if (code == 4) {
            val config = AddConfigManager.getInstance()
            config.verifyCode = verifyCode ?: ""
            config.deviceSerial = findViewById<CommonEditText>(R.id.seriesNumberEt).text.toString()
            config.deviceType = deviceType
            config.deviceSubCategory = searchDeviceInfo?.deviceSubCategory
            config.macIp = macIp
            // Reuses this activity's own intent, retargeted to the visitor page, so the original
            // launch extras travel along with the serial and the wrapped device info.
            val intent = this.intent
            intent.setClass(this, VisitorAddNotSupportActivity::class.java)
            intent.putExtra("key_device_searial", serialNo)
            searchDeviceInfo?.apply {
                intent.putExtra("key_device_info", ParcelUtils.wrap(this))
            }
            startActivity(intent)
            overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
            finish()
        }
    }

    /**
     * Builds the retry dialog for PASSWORD_ERROR_DIALOG_ID while the activity is not finishing.
     * Missing args leave an empty tip and type. Retry opens the password prompt when a type was
     * given (handleAddCameraFail passes "old") and the verify-code prompt otherwise; other ids get
     * null.
     */
    override fun onCreateDialog(id: Int, args: Bundle?): Dialog? {
        if (id == PASSWORD_ERROR_DIALOG_ID && !isFinishing) {
            val tip: String?
            val type: String
            if (args != null) {
                tip = args.getString("tip")
                type = args.getString("type") ?: ""
            } else {
                tip = ""
                type = ""
            }

            return AlertDialog.Builder(this).setMessage(tip)
                    .setNegativeButton(R.string.hc_public_cancel) { dialog, which -> passwordDialogShowing = false }
                    .setPositiveButton(R.string.hc_public_retry) { dialog, which ->
                        if (!type.isNullOrEmpty()) {
                            showPasswordErrorDialog()
                        } else {
                            showPasswordVerifyDialog()
                        }
                    }.create()
        }
        return null
    }

    /**
     * Centers the message text of the retry dialog. For id 16 it also calls removeDialog, so that
     * managed dialog is rebuilt from onCreateDialog the next time it is shown.
     */
    override fun onPrepareDialog(id: Int, dialog: Dialog?) {
        if (id == PASSWORD_ERROR_DIALOG_ID) {
            if (dialog != null) {
                val tv = dialog.findViewById<TextView>(android.R.id.message)
                tv.gravity = Gravity.CENTER
            }
        } else if (id == 16) {
            if (dialog != null) {
                removeDialog(16)
                val tv = dialog.findViewById<TextView>(android.R.id.message)
                tv.gravity = Gravity.CENTER

            }
        }
    }

    /**
     * Asks for the device verification code with masked input. An empty answer reopens the dialog,
     * and any other answer triggers requestAddDevice.
     */
    private fun showPasswordVerifyDialog() {
        passwordDialogShowing = true
        verifyCode = null
        val v = LayoutInflater.from(this@SerialNumSearchActivity).inflate(R.layout.verifycode_layout, null)
        val verifycodeEt = v.findViewById<EditText>(R.id.new_password)
        verifycodeEt.transformationMethod = PasswordTransformationMethod.getInstance()
        verifycodeEt.isFocusable = true

        val builder = AlertDialog.Builder(this@SerialNumSearchActivity)
        builder.setTitle(R.string.camera_detail_verifycode_error_title)
        builder.setView(v)
        builder.setNegativeButton(R.string.hc_public_cancel) { dialog, which -> passwordDialogShowing = false }
        builder.setOnCancelListener { passwordDialogShowing = false }
        builder.setPositiveButton(R.string.hc_public_ok) { dialog, which ->
            verifyCode = verifycodeEt.text.toString()
            // verifyCode is set to null after the new dialog is opened, so the empty string is not
            // kept as a code.
            if (verifyCode.equals("", ignoreCase = true)) {
                showPasswordVerifyDialog()
                verifyCode = null
            } else {
                requestAddDevice()
            }
        }
        if (!this@SerialNumSearchActivity.isFinishing) {
            val dialog = builder.create()
            val window = dialog.window
            window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            dialog.show()
        }
    }

    /**
     * Checks the network first, then shows the waiting dialog and runs CameraSearchTask on its own
     * executor with CameraSearchCallback bound to this activity. Needs a stored search result.
     */
    private fun requestAddDevice() {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            showToast(R.string.add_camera_fail_network_exception)
            return
        }
        showWaitingDialog()
        // The search result's sub-serial is preferred; the typed serialNumber is used only when it
        // is null.
        val subSerial = if (null != searchDeviceInfo!!.subSerial) {
            searchDeviceInfo!!.subSerial
        } else {
            serialNumber
        }
        if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
            val event = AppBtnEvent(190089, DeviceAddEventExtraInfo(
                    serialNumber,
                    searchDeviceInfo?.model
            ).toString())
            YsLog.log(event)
        }
        val task = CameraSearchTask(subSerial, this.verifyCode)
        task.mExecutor.execute(CameraSearchTask.TaskRunnable(task, CameraSearchCallback(this@SerialNumSearchActivity)))
    }

    /**
     * Returns this activity as the view's context.
     */
    override fun getContext(): Context = this@SerialNumSearchActivity


    /**
     * Cloud storage devices stop at the tips on the result panel; every other device logs 190010
     * and enters addDevice.
     */
    private fun handleAddAfterQuery() {

        if (searchDeviceInfo?.deviceModel == DeviceModel.CLOUD_HOST || searchDeviceInfo?.deviceModel == DeviceModel.CLOUD_NET_SWITCH) {
            showResultLayout()
            showCloudDeviceTips()
        } else {
            if (AddConfigManager.getInstance().purpose == NetConfigPurpose.DEVICE_ADD) {
                val event = AppBtnEvent(190010, DeviceAddEventExtraInfo(
                        serialNumber,
                        searchDeviceInfo?.model
                ).toString())
                YsLog.log(event)
            }
            addDevice()
        }
    }

    /**
     * Waits for the added device to come online before leaving. It shows the waiting dialog, polls
     * in the background and either opens the device settings or just closes.
     */
    inner class DeviceOnlineTask : HikAsyncTask<Void, Void, Boolean>() {
        var running = true
        override fun onPreExecute() {
            this@SerialNumSearchActivity.showWaitingDialog()
        }

        override fun doInBackground(vararg params: Void): Boolean {
            // A TimeoutTask given this task is scheduled after 120000 ms. At 5000 ms per poll,
            // that window covers 24 polls.
            Timer().schedule(TimeoutTask(this), 120000L)
            while (running) {
                try {
                    Thread.sleep(5000L)
                    // With no deviceInfoExt there is nothing to poll, so the result is false after
                    // the first 5000 ms wait.
                    if (null == deviceInfoExt) {
                        return false
                    }
                    // Fetches the device remotely by serial. A null answer keeps the previous
                    // snapshot, so the online check below uses the last known state.
                    val info = DeviceManager.getDevice(deviceInfoExt!!.deviceSerial).remote() as DeviceInfoExt?
                    if (info != null) {
                        deviceInfoExt = info
                    }
                    if (deviceInfoExt!!.isOnline) {
                        return true
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } catch (e: YSNetSDKException) {
                    e.printStackTrace()
                }
            }
            return false
        }

        /**
         * true opens the device settings through finishWithSerial. false asks the activity service
         * to show the status bar and just finishes.
         */
        override fun onPostExecute(result: Boolean?) {
            this@SerialNumSearchActivity.dismissWaitingDialog()
            if (result!!) {
                finishWithSerial()
            } else {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java)?.setStatusBarVisible(this@SerialNumSearchActivity, true)
                this@SerialNumSearchActivity.finish()
            }
        }
    }

    /**
     * Stores a result coming back from outside the search (the repair screen). A non-empty model
     * replaces deviceType, and subSerial is left as received.
     */
    override fun updateSearchDevice(deviceInfo: SearchDeviceInfo) {
        searchDeviceInfo = deviceInfo
        // the model reported by the search result replaces the one passed in
        if (!deviceInfo.model.isNullOrEmpty()) {
            deviceType = deviceInfo.model
        }
    }

    /**
     * Only the first back-key event goes to onBackPressed; repeats from a held key and every other
     * key return false unhandled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (event.repeatCount == 0) {
                    onBackPressed()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Maps add-request error codes to toasts, result panels or prompts. The waiting dialog from
     * requestAddDevice is dismissed first.
     */
    private fun handleAddCameraFail(errorCode: Int) {
        dismissWaitingDialog()
        when (errorCode) {
            99991 -> showToast(R.string.add_camera_fail_network_exception)
            99997 -> ARouter.getInstance().navigation(ActivityUtilsService::class.java).openSettingsPage(this)
            99999 -> showToast(R.string.add_camera_fail_server_exception)
            102000 -> showToast(R.string.query_camera_fail_not_exit)
            // As in the query handler, 102003 moves straight into the add flow.
            102003 -> handleAddAfterQuery()
            102009 -> showToast(R.string.device_so_timeout)
            102016 -> {
                showToast(R.string.hc_terminal_result_desc_one)
                showResultLayout()
                findViewById<Button>(R.id.btnNext).visibility = View.GONE
                findViewById<Button>(R.id.addBtn).visibility = View.GONE
                findViewById<TextView>(R.id.connectTip).visibility = View.GONE
                findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.dark_bg_70p))
                findViewById<TextView>(R.id.tvStatus).setText(R.string.hc_terminal_result_desc_one)
            }

            // Unlike the query handler, where 102017 shows bind_btn, the add button here shows the
            // linked label and bind_btn stays hidden.
            102017 -> {
                showResultLayout()
                findViewById<Button>(R.id.btnNext).visibility = View.GONE
                findViewById<Button>(R.id.addBtn).visibility = View.VISIBLE
                findViewById<Button>(R.id.addBtn).setText(R.string.defend_cross_zone_linked)
                findViewById<Button>(R.id.bind_btn).visibility = View.GONE
                findViewById<TextView>(R.id.connectTip).visibility = View.GONE
                findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.dark_bg_70p))
                findViewById<TextView>(R.id.tvStatus).setText(R.string.hc_terminal_result_desc_three)
            }

            102018 -> showSearchResult()
            102030 -> showToast(R.string.seek_camera_fail_device_not_support_shipin7)
            // Acknowledging the alert clears the code and reopens the verify-code prompt.
            102032 -> AlertDialog.Builder(this).setMessage(R.string.password_error_abcdef_alert)
                    .setPositiveButton(R.string.hc_public_ok) { dialog, which ->
                        verifyCode = null
                        showPasswordVerifyDialog()
                    }.create().show()

            // Same outcome as the query handler's 105001, but the re-add row and quit tip are
            // hidden and the text is always the generic message. Site results arrive through
            // SiteQueryCallback, or Axiom2SiteQueryCallback for AXIOM2 devices with supportUnbind
            // 3.
            105001 -> {
                findViewById<LinearLayout>(R.id.re_add_device_Ll).visibility = View.GONE
                findViewById<BottomLineTextView>(R.id.quit_add_tips).visibility = View.GONE
                showResultLayout()
                findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.common_text))
                findViewById<TextView>(R.id.tvStatus).setText(R.string.scan_device_add_by_others)

                run {
                    if (DeviceAddFlags.isEnabled()) {
                        if (GuideSettings.SITE_QUERY_ENABLED.get()!! && searchDeviceInfo != null
                                && !searchDeviceInfo!!.model.startsWith("CS-")
                                && !DeviceModelGroup.YS_DOORBELL.isBelong(searchDeviceInfo!!.deviceModel)
                                && !DeviceModelGroup.AXIOM2.isBelong(searchDeviceInfo!!.deviceModel)
                                && DeviceModel.HIK_ROUTER != searchDeviceInfo?.deviceModel) {
                            ARouter.getInstance().navigation(OldConvergencePageService::class.java)
                                    ?.queryDeviceSite(serialNumber ?: "", SiteQueryCallback(this))
                                    ?.let { addDisposable(it) }
                            return@run
                        }
                        if (GuideSettings.SITE_QUERY_ENABLED.get()!! && searchDeviceInfo != null
                                && DeviceModelGroup.AXIOM2.isBelong(searchDeviceInfo!!.deviceModel)
                                && searchDeviceInfo!!.deviceSupport.supportUnbind == 3) {
                            ARouter.getInstance().navigation(OldConvergencePageService::class.java)
                                    ?.queryDeviceSite(serialNumber ?: "", Axiom2SiteQueryCallback(this))
                                    ?.let { addDisposable(it) }
                            return@run
                        }
                        if (DeviceModel.HIK_ROUTER != searchDeviceInfo?.deviceModel) {
                            findViewById<LinearLayout>(R.id.device_has_added_hint_layout).visibility = View.VISIBLE
                            findViewById<BottomLineTextView>(R.id.has_add_link_tips).visibility = View.GONE
                            searchDeviceInfo?.apply {
                                findViewById<BottomLineTextView>(R.id.has_add_link_tips).visibility = if (DeviceModelGroup.NVR.isBelong(deviceModel) && Config.isRegion349Or55) View.VISIBLE else View.GONE
                            }
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.device_has_added_hint_layout).visibility = View.GONE
                    }
                }
                findViewById<Button>(R.id.btnNext).visibility = View.GONE
                findViewById<Button>(R.id.addBtn).visibility = View.GONE
                findViewById<TextView>(R.id.connectTip).visibility = View.GONE
            }

            // Wrong credentials: the code is cleared. A DEFAULT release version asks for the
            // password with type "old"; any other version asks for the verify code. If an input
            // dialog is already marked as showing, the managed retry dialog with the matching tip
            // is used instead.
            105002 -> {
                verifyCode = null
                if (searchDeviceInfo!!.releaseVersion != null) {
                    if (searchDeviceInfo!!.releaseVersion.contains("DEFAULT")) {
                        val bundle = Bundle()
                        bundle.putString("tip", getString(R.string.added_camera_psw_fail_title_txt))
                        bundle.putString("type", "old")
                        if (!isFinishing && passwordDialogShowing) {
                            showDialog(PASSWORD_ERROR_DIALOG_ID, bundle)
                        } else {
                            showPasswordErrorDialog()
                        }
                    } else {
                        val bundle = Bundle()
                        bundle.putString("tip", getString(R.string.added_camera_verycode_fail_title_txt))
                        if (!isFinishing && passwordDialogShowing) {
                            showDialog(PASSWORD_ERROR_DIALOG_ID, bundle)
                        } else {
                            showPasswordVerifyDialog()
                        }
                    }
                } else {
                    showPasswordVerifyDialog()
                }
            }

            105003 -> showToast(R.string.cross_regional_platform_error)
            105043 -> showToast(R.string.device_no_out_limit)
            106002 -> ARouter.getInstance().navigation(ActivityUtilsService::class.java).startMainWithBundle(this, null)
            else -> {
                // 102004 gets its own toast. 105100 shows the reboot hint only while
                // addFlowStarted is false. Everything else shows the server-exception toast with
                // the code.
                if (errorCode == 102004) {
                    showToast(R.string.device_error)
                } else if (!ApConfigHolder.addFlowStarted && errorCode == 105100) {
                    showToast(R.string.reboot_device_try)
                } else {
                    showToast(R.string.add_camera_fail_server_exception, errorCode)
                }
                AppLogger.logError(TAG, "handleAddCameraFail->unkown error, errCode:$errorCode")
            }
        }
    }

    /**
     * After a successful add, users whose type is not 2, adding a device with crossRegional 1,
     * wait for it to come online through DeviceOnlineTask. Everyone else goes straight to the
     * settings screen.
     */
    private fun onCloseActivity() {
        dismissWaitingDialog()
        val type = GuideSettings.USER_TYPE.get()
        if (type != 2 && searchDeviceInfo!!.crossRegional == 1) {
            DeviceOnlineTask().execute()
            AppLogger.logDebug("tag", "onCloseActivity: 异步任务")
        } else {
            finishWithSerial()
        }
    }

    /**
     * 410029 means an empty password in this mapping; every other code shows the generic
     * login-password error with the code and is logged.
     */
    private fun handleLocalValidateCameraPswFail(errorCode: Int) {
        if (errorCode == 410029) {
            showToast(R.string.camera_password_is_null)
        } else {
            showToast(R.string.device_login_password_error, errorCode)
            AppLogger.logError(TAG, "handleLocalValidateCameraPswFail-> unkown error, errCode:$errorCode")
        }

    }

    /**
     * Chooses the serial in order: deviceInfoExt's serial, then the search result's subSerial,
     * then the serialNo field, then "". Example: no deviceInfoExt and a subSerial of "A1" gives
     * "A1". The settings screen opens for it, then this screen finishes.
     */
    private fun finishWithSerial() {
        val serial = if (deviceInfoExt.let { it?.deviceSerial } == null) {
            if (searchDeviceInfo.let { it?.subSerial } == null) {
                serialNo ?: ""
            } else {
                searchDeviceInfo.let { it?.subSerial }
            }
        } else {
            deviceInfoExt?.deviceSerial
        }
        DeviceSettingsLauncher.launch(this, serial!!, false)
        finish()
    }

    companion object {
        /**
         * Log tag used by every AppLogger call in this class except the one in onCloseActivity,
         * which passes "tag".
         */
        private const val TAG = "SeriesNumSearchActivity"
    }
}
