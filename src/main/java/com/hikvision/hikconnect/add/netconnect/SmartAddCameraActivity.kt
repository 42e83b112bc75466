/*
 * Runs one device-add attempt on a single screen. It picks a configuration mode from the shared
 * DeviceAddInfo state, then starts one-step Wi-Fi broadcasting plus a search, a plain search, or a
 * verify-code countdown, and reacts to the presenter through the SmartAddCameraView callbacks.
 * configState records the current step, which decides what the progress UI shows, how
 * onStepTimeout resumes, and which code a failure page receives. Once a device is found, a verify
 * code is settled and the add is submitted through the presenter. The code can come from
 * DeviceAddInfo, the account password, a dialog, the activation page, or a QR payload polled from
 * the device over HTTP. Failures open a result page chosen by net config type, and pages started
 * for a result report back through onActivityResult to retry or finish.
 */
package com.hikvision.hikconnect.add.netconnect

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.R
import com.hikvision.hikconnect.add.component.wificonfig.ap.activity.ApInputWifiInfoActivity
import com.hikvision.hikconnect.add.interrupt.VisitorNotSupportSmartAddActivity
import com.hikvision.hikconnect.add.netconnect.dhcpconfig.DhcpConfigOpenActivity
import com.hikvision.hikconnect.add.netconnect.result.ApNetConfigFailActivity
import com.hikvision.hikconnect.add.netconnect.result.IpcApNetConfigFailActivity
import com.hikvision.hikconnect.add.netconnect.result.LineConnectFailActivity
import com.hikvision.hikconnect.add.netconnect.result.NormalWifiConnectFailActivity
import com.hikvision.hikconnect.add.netconnect.result.SimpleApNetConfigFailActivity
import com.hikvision.hikconnect.add.netconnect.result.YsApConfigFailedActivity
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.log.dclog.event.biz.DeviceAddEventExtraInfo
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeResult
import com.hikvision.hikconnect.sdk.devicemgt.add.AddDeviceType
import com.hikvision.hikconnect.sdk.devicemgt.add.NetConfigType
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.add.SearchDeviceInfo
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import com.hikvision.wifi.configuration.BaseUtil
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager
import com.hikvision.ys.pub.ap.NetConfigPurpose
import com.hikvision.ys.pub.sadp.SadpDeviceInfo
import com.ys.yslog.YsLog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.Response

import unnamed.AccountTypeManager
import unnamed.AddDeviceObserver
import unnamed.AppContextHolder
import unnamed.ConfigCountDownTask
import unnamed.CountDownTask
import unnamed.CrossRegionQueryObserver
import unnamed.DeviceAddInfo
import unnamed.DeviceHttpClient
import unnamed.DeviceSettingsLauncher
import unnamed.HCHCPTestSwitch
import unnamed.LogUtil
import unnamed.QrCodeDecodeCallback
import unnamed.QrCodeDecoder
import unnamed.SerializeUtils
import unnamed.SmartAddCameraView
import unnamed.UserRepository
import unnamed.WaitingCountDownTask
import unnamed.getStringExtraNotNull
import unnamed.logBtnEvent
import unnamed.prepareActivity

@Route(path = "/addModule/device/add/smart")
class SmartAddCameraActivity : BaseActivity(), SmartAddCameraView {

    /**
     * Set once in onCreate to MODE_SMART_CONFIG, MODE_JUMP_TO_HT or MODE_SADP. startConfig
     * branches on it each time the first step restarts, so a retry repeats the same kind of
     * configuration.
     */
    private var configMode = 1

    private val MODE_SMART_CONFIG = 1

    private val MODE_JUMP_TO_HT = 2

	private val MODE_SADP = 3

	/**
	 * Current step: 1 configuring, 2 verify-code countdown, 4 device found, 8 device-page polling.
	 * onStepTimeout matches the literals 1, 2 and 4 rather than these constants, so renumbering
	 * them needs that method changed too; state 8 has no branch there.
	 */
	private var configState = 1

    private val STATE_CONFIGING = 1

    private val STATE_VERIFYCODE = 2

    /**
     * Step value for the polling started by startCountDown; it hides the countdown text.
     */
    private val DHCP_CONFIG = 8

    private val STATE_SADP_DEVICE_ACTIVED = 4

    /**
     * Seeded from DeviceAddInfo and later replaced by a dialog entry, the account password, the
     * activation result or a decoded QR payload. submitAddDevice sends whatever it holds at that
     * moment, and the dialogs set it to null before asking.
     */
    private var verifyCode: String? = ""

    private var wifiSsid: String? = ""

    private var wifiPassword: String? = ""

    private var searchDeviceInfo: SearchDeviceInfo? = null

    private var deviceInfoExt: DeviceInfoExt? = null

    /**
     * Built on first access. onCreate hands it the serial before any search or query starts, and
     * the SmartAddCameraView callbacks come back from it.
     */
    val presenter: SmartAddCameraPresenter by lazy { SmartAddCameraPresenter(this) }

    private var deviceSerial: String? = null

    /**
     * Subscription of the 4-second device-page polling. Non-null and not disposed means polling is
     * running, which startCountDown checks so a second poll is not started.
     */
    private var countDownDisposable: Disposable? = null

    /**
     * Animation currently on anim_image; updateAnimation stops it before swapping the image.
     */
    private var animDrawable: AnimationDrawable? = null

    /**
     * True for SMART_CONFIG, AP_MODE and QRCODE_BITMAP. It picks the Wi-Fi animation over the
     * wired one and allows the password to be stored under the BSSID once a device is found.
     */
    private var saveWifiPassword = false

    /**
     * BSSID of the current connection, or the literal "NULL" when the Wi-Fi manager gives no
     * connection info; onSearchDeviceFound skips storing the password in that case.
     */
    private var wifiBssid: String? = null

	override fun onCreate(savedInstanceState: Bundle?) {

		prepareActivity(this)
		super.onCreate(savedInstanceState)
		setContentView(R.layout.smart_add_camera_layout)
		// Keeps the display awake while the countdown, search and polling run.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

		(findViewById(R.id.title_bar) as TitleBar).setTitle(R.string.add_device)
		val titleBar = findViewById(R.id.title_bar) as TitleBar
		titleBar.setupButton(titleBar.leftButton, 0, View.OnClickListener {
			onTitleBarBack(it)
		})

		(findViewById(R.id.count_time_tv) as TextView).setText("90")
		// Serial and verify code come from the shared DeviceAddInfo singleton, while the Wi-Fi
		// name and password arrive as intent extras, either of which may be null.
		deviceSerial = DeviceAddInfo.getInstance().getDeviceSerial()
		presenter.deviceSerial = deviceSerial
		verifyCode = DeviceAddInfo.getInstance().getVerifyCode()
		wifiPassword = getIntent().getStringExtra("key_wifi_password")
		wifiSsid = getIntent().getStringExtra("key_wifi_ssid")
		val netConfigType = DeviceAddInfo.getInstance().netConfigType
		saveWifiPassword = netConfigType == NetConfigType.SMART_CONFIG
				|| netConfigType == NetConfigType.AP_MODE
				|| netConfigType == NetConfigType.QRCODE_BITMAP

		// W2S devices go straight to SADP. Otherwise SMART_CONFIG gives MODE_SMART_CONFIG, and
		// AP_MODE, YS_AP_MODE and SIM_4G give MODE_SADP. Any other type, for example LINE_CONNECT,
		// gives MODE_SADP only when isSadpMode() is true, and MODE_JUMP_TO_HT otherwise.
		val ci = DeviceAddInfo.getInstance()
		configMode = if (ci!!.addDeviceType != AddDeviceType.W2S) {
			val type = ci.netConfigType
			if (type != NetConfigType.SMART_CONFIG) {
				when(type) {
					NetConfigType.AP_MODE,
					NetConfigType.YS_AP_MODE,
					NetConfigType.SIM_4G -> MODE_SADP
					else -> {
						if (ci.isSadpMode()) MODE_SADP else MODE_JUMP_TO_HT
					}
				}
			} else {
				MODE_SMART_CONFIG
			}
		} else {
			MODE_SADP
		}

		val wifiManager = getSystemService(Context.WIFI_SERVICE) as WifiManager

		val connectionInfo: WifiInfo? = wifiManager.getConnectionInfo()
		wifiBssid = if(connectionInfo == null) "NULL" else connectionInfo.bssid

		// The first step starts at once; the countdown text was just set to "90", which MODE_SADP
		// reads back as a 90-second countdown.
		startConfig()

		LogUtil.d("xxx", "ActivateManager.getInstance().startSadp()...")
	}

    /**
     * Decides how to obtain the verify code for a searched device, then submits the add. With no
     * search result, or no available channels, it falls to showConfigFailPage.
     */
    private fun checkAddDevice() {
        val searchDev = searchDeviceInfo
        if (searchDev != null && searchDev.availableChannelCount > 0) {
            // 未被添加
            updateProgressUi()
			LogUtil.d("AutoWifiConnectActivity", "添加摄像头： mVerifyCode = " + maskedVerifyCode())
            // A release version without "DEFAULT" needs the device's own verify code. A non-empty
            // code is submitted at once. An empty one opens the entry dialog only when
            // HCHCPTestSwitch.enabled; otherwise nothing further happens here.
            if (searchDeviceInfo!!.releaseVersion != null
                && !searchDeviceInfo!!.releaseVersion.contains("DEFAULT")
            ) {
                if (!TextUtils.isEmpty(verifyCode)) {
                    submitAddDevice()
                } else {
                    LogUtil.d("AutoWifiConnectActivity", "添加摄像头： showInputCameraVerifyCodeDlg mVerifyCode = " + maskedVerifyCode())
                    if (HCHCPTestSwitch.enabled) {
                        showVerifyCodeDialog()
                    }
                }
            } else {
                // A null or DEFAULT release version uses the account password. Only a null
                // verifyCode is replaced, so an empty string from DeviceAddInfo is submitted as
                // is. Without a stored password, the user is asked for one.
                val userInfo: UserInfo? = UserRepository.instance.getUserInfo()
                val password = userInfo?.password
                if (password != null) {
                    if (verifyCode == null) {
                        verifyCode = password
                    }
                    submitAddDevice()
                } else {
                    showPasswordErrorDialog()
                }
            }
        } else {
            // 已被添加
			LogUtil.d("AutoWifiConnectActivity", "该设备已被添加")
            showConfigFailPage()
        }
    }

    // Keeps the verify code itself out of the log
    private fun maskedVerifyCode(): String? {
        // Null and empty codes are returned unchanged, so the log still shows that no code was
        // set.
        return if (verifyCode.isNullOrEmpty()) verifyCode else "******"
    }

    /**
     * Starts or restarts the first step for configMode. It resets the countdown text to "90"
     * first, so a retry through onStepTimeout in state 1 runs for 90 seconds whatever value was
     * passed.
     */
    private fun startConfig() {

		LogUtil.i("SmartAdd", "startConfig downTime :90")

		(findViewById(R.id.count_time_tv) as TextView).setText("90")
		when (configMode) {
			MODE_SMART_CONFIG -> {
				// The smartConfigMode flag on DeviceAddInfo records which search is running;
				// MODE_JUMP_TO_HT clears it.
				DeviceAddInfo.getInstance().smartConfigMode = true
				configState = STATE_CONFIGING
				updateProgressUi()
				val ssid = wifiSsid
				val password = wifiPassword
				LogUtil.d("SmartAddCameraPresenter", "smartConfig开始...")
				// Broadcasting needs an SSID. With an empty one the Wi-Fi manager and lock are
				// skipped, but the search below still starts.
				if (!TextUtils.isEmpty(ssid)) {
					val application = AppContextHolder.instance.context as Application
					val maskIpAddress = BaseUtil.getMaskIpAddress(application)
					presenter.maskIpAddress = maskIpAddress
					// The configuration manager and the reference-counted multicast lock are
					// created once and kept on the presenter, so a retry reuses them instead of
					// acquiring the lock again.
					if (presenter.wifiConfigManager == null) {
						presenter.wifiConfigManager = OneStepWifiConfigurationManager(application, maskIpAddress)
					}
					val lockApplication = AppContextHolder.instance.context as Application
					if (presenter.multicastLock == null) {
						val wifiManager = lockApplication.applicationContext
							.getSystemService(Context.WIFI_SERVICE) as WifiManager
						val lock = wifiManager.createMulticastLock("hc_multicate_lock")
						presenter.multicastLock = lock
						lock!!.setReferenceCounted(true)
						presenter.multicastLock!!.acquire()
					}
					// The return code only affects logging: per the log texts, 1 and 2 mean
					// sending has started and 3 means bad parameters. Any other value is ignored,
					// and the search starts in every case.
					when (presenter.wifiConfigManager!!.startConfig(ssid, password)) {
						1 -> LogUtil.d("SmartAddCameraPresenter", "正在发送，请稍候...")
						2 -> LogUtil.d(
							"SmartAddCameraPresenter",
							"开始向网关地址: " + presenter.maskIpAddress + "发送数据."
						)
						3 -> LogUtil.d("SmartAddCameraPresenter", "调用发送接口: 参数异常")
					}
				}
				presenter.startSearch()
			}

			MODE_JUMP_TO_HT -> {
				DeviceAddInfo.getInstance().smartConfigMode = false
				configState = STATE_CONFIGING
				updateProgressUi()
				presenter.startSearch()
			}

			// MODE_SADP skips broadcasting and goes straight to the verify-code countdown and
			// query.
			MODE_SADP -> startVerifyCountdown()
		}
	}

	/**
	 * Maps configState to the tip text, animation and countdown visibility. States 1 and 2 show
	 * the countdown, 8 hides it with the same connecting animation, and 4 shows the
	 * account-binding animation; any other value leaves the view untouched.
	 */
	private fun updateProgressUi() {
		val step = configState
		val countDownTv = findViewById(R.id.count_time_tv) as TextView
		val stepTv = findViewById(R.id.progress_tips) as TextView
		when (step) {
			STATE_CONFIGING,
			STATE_VERIFYCODE -> {
				countDownTv.visibility = View.VISIBLE
				updateAnimation(R.drawable.connect_wifi_bg, R.drawable.connect_net_by_line_bg)
				stepTv.setText(R.string.add_device_connecting_net)
			}
			DHCP_CONFIG -> {
				countDownTv.visibility = View.GONE
				updateAnimation(R.drawable.connect_wifi_bg, R.drawable.connect_net_by_line_bg)
				stepTv.setText(R.string.add_device_connecting_net)
			}
			STATE_SADP_DEVICE_ACTIVED -> {
				countDownTv.visibility = View.GONE
				val resid = R.drawable.auto_wifi_link_account_bg
				updateAnimation(resid, resid)
				stepTv.setText(R.string.add_device_bind_to_your_account)
			}
		}
	}

	/**
	 * Reached when the activation page returns result 2. A SADP device reporting DHCP off (0) is
	 * sent to the DHCP page with request code 7. A missing SADP record or DHCP on continues
	 * directly, using the same two branches onActivityResult uses for code 7.
	 */
	private fun checkDhcpOpen() {
		/*region DHCP_ENABLE
		* 0 - 关闭, 1 - 开启
		*/
		val info = presenter.sadpDeviceInfo
		if (info != null && info.mDHCPEnable == 0) {
			val passwd = DeviceAddInfo.getInstance().adminPwd
			val intent = Intent(this@SmartAddCameraActivity, DhcpConfigOpenActivity::class.java)
			intent.putExtra("KEY_SADP_DATA", presenter.sadpDeviceInfo!!)
			intent.putExtra("KEY_ADMIN_PASSWORD", passwd)
			startActivityForResult(intent, 7)
		} else if (!HCHCPTestSwitch.enabled) {
			configState = DHCP_CONFIG
			updateProgressUi()
			startCountDown()
		} else {
			configState = STATE_VERIFYCODE
			startVerifyCountdown()
		}
	}

	/**
	 * The first argument is used in Wi-Fi modes and the second otherwise, so callers pass the
	 * Wi-Fi drawable first. Both must be animation drawables, because the image's drawable is cast
	 * to AnimationDrawable and started.
	 */
	private fun updateAnimation(altRes: Int, showRes: Int) {
		animDrawable?.stop()
		val image = findViewById(R.id.anim_image) as ImageView
		image.setImageResource(if (!saveWifiPassword) showRes else altRes)
		animDrawable = (findViewById(R.id.anim_image) as ImageView).drawable as AnimationDrawable
		animDrawable!!.start()
	}

	/**
	 * Takes the countdown length from the on-screen text, so whatever onStepTimeout or
	 * onCountDownChanged last wrote decides the duration. For example, "90" gives a 90000 ms
	 * ConfigCountDownTask and "30" gives 30000 ms. The text must parse as a whole number, and the
	 * task is stored on the presenter before the query starts.
	 */
	private fun startVerifyCountdown() {
		val downTv = findViewById(R.id.count_time_tv) as TextView
		val timeStr = downTv.text.toString().trim { it <= ' ' }
		val downTime = Integer.valueOf(timeStr)
		configState = STATE_VERIFYCODE
		updateProgressUi()

		val countDownTask: CountDownTask = ConfigCountDownTask(presenter, (downTime * 1000).toLong())
		presenter.configCountDownTask = countDownTask
		countDownTask.start()
		presenter.startQuery()
	}

	/**
	 * Needs searchDeviceInfo set, since the sub-serial comes from it. The add event is logged only
	 * for DEVICE_ADD. The serial and code are captured before the callable is built, so later
	 * changes to verifyCode do not affect a request already handed to subscribeAsync.
	 */
	private fun submitAddDevice() {

		val type = DeviceAddInfo.getInstance().netConfigPurpose
		if (type == NetConfigPurpose.DEVICE_ADD) {

			val configType = DeviceAddInfo.getInstance().netConfigType
			YsLog.log(AppBtnEvent(190026, DeviceAddEventExtraInfo(deviceSerial, DeviceAddInfo.getInstance().deviceModel, configType.eventLogName).toString()))
		}

		val addPresenter = presenter
		val serial = searchDeviceInfo!!.subSerial
		val code = verifyCode
		val observable = Observable.fromCallable { SmartAddCameraPresenter.addDevice(3, serial, code) }
		addPresenter.subscribeAsync(observable, AddDeviceObserver(addPresenter, serial))
	}

    /**
     * Resumes a step after a retry result, writing l / 1000 as the countdown text first (90000
     * shows 90, 30000 shows 30). State 1 restarts configuration, which resets the text to 90.
     * State 2 restarts the countdown with the written value. State 4 rechecks the found device or,
     * without one, restarts the countdown. State 8 only changes the text.
     */
    private fun onStepTimeout(l: Long) {
        (findViewById(R.id.count_time_tv) as TextView).setText((l / 1000).toString())
        when (configState) {
            1 -> {
                startConfig()
            }

            4 -> {
                if (searchDeviceInfo != null) {
                    updateProgressUi()
                    checkAddDevice()
                } else {
                    startVerifyCountdown()
                }
            }

            2 -> {
                startVerifyCountdown()
            }
        }
    }

    /**
     * Called for ticks 0 to 14 from startCountDown, four seconds apart. Ticks 0 to 13 fetch the
     * device page on the IO scheduler and hand it to decodeQrCode on the main thread; fetch errors
     * are dropped. Tick 14, about 56 seconds in, stops polling and shows the failure page.
     */
    private fun onCountDownTick(count: Long) {
        if (count >= 14L) {
            countDownDisposable?.let {
                if (!it.isDisposed) {
                    countDownDisposable?.dispose()
                    countDownDisposable = null
                }
            }

            // The fail jump is moved to the main thread because ticks arrive on the interval's own
            // scheduler, not the UI thread.
            val subscribe = Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onDelayedFailJump(it)
                })
            addDisposable(subscribe)
        } else {
            val subscribe = Observable.fromCallable {
                fetchDeviceHtml()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    decodeQrCode(count, it)
                }, {
                    onSubscribeError(it)
                })
            addDisposable(subscribe)
        }
    }

    // The page fetched from the device is decoded as a QR payload carrying the verify code
    private fun decodeQrCode(count: Long, content: String) {
        if (!content.isNullOrEmpty() && (content != HCHCPTestSwitch.defaultQrContent || count >= 10L)) {
            QrCodeDecoder.decode(content, object : QrCodeDecodeCallback {
                override fun onSuccess(qrCodeResult: QrCodeResult) {
                    countDownDisposable?.let {
                        if (!it.isDisposed) {
                            countDownDisposable?.dispose()
                            countDownDisposable = null
                        }
                    }

                    verifyCode = qrCodeResult.verifyCode
                    configState = STATE_VERIFYCODE
                    startVerifyCountdown()
                }

                override fun onFailure(originContent: String) {}
            })
        }
    }

    private fun onTitleBarBack(view: View) {
        onBackPressed()
    }

    /**
     * Fetch errors are ignored, so the next tick simply tries again.
     */
    private fun onSubscribeError(throwable: Throwable) {}

    /**
     * Leaves the wait running; only the dialog closes.
     */
    private fun onExitDialogWait(dialogInterface: DialogInterface, p1: Int) {
        logBtnEvent(this, 170051)
        dialogInterface.dismiss()
    }

    /**
     * For AP_MODE and YS_AP_MODE, the user returns to the Wi-Fi input page with
     * FLAG_ACTIVITY_CLEAR_TOP. If that page is already in the task, the flag closes everything
     * above it, including this screen. Other types just finish.
     */
    private fun onExitDialogUpdate(dialogInterface: DialogInterface, p1: Int) {
        logBtnEvent(this, 170050)
        dialogInterface.dismiss()

        var clazz: Class<*>? = null
        val configType = DeviceAddInfo.getInstance().netConfigType
        if (configType == NetConfigType.AP_MODE || configType == NetConfigType.YS_AP_MODE) {
            clazz = ApInputWifiInfoActivity::class.java
        }

        if (clazz == null) {
            finish()
        } else {
            val intent = Intent(this, clazz)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

	/**
	 * Back does not leave directly; it asks whether to keep waiting or exit, and only the exit
	 * button navigates away.
	 */
	override fun onBackPressed() {
		logBtnEvent(this, 170049)
		AlertDialog.Builder(this).setMessage(R.string.auto_wifi_dialog_connecting_msg)
			.setPositiveButton(R.string.wait, { p0, p1 ->
				onExitDialogWait(p0 as DialogInterface, p1)
			})
			.setNegativeButton(R.string.update_exit, { p0, p1 ->
				onExitDialogUpdate(p0!!, p1)
			})
			.create().show()
	}

    /**
     * Clears verifyCode, then asks for it. Cancel finishes the activity, OK with text submits, and
     * OK with an empty field reopens this dialog. Nothing is shown once the activity is finishing.
     */
    private fun showVerifyCodeDialog() {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        verifyCode = null
        val view = LayoutInflater.from(this).inflate(R.layout.verifycode_layout, null)
        val newPassword = view.findViewById(R.id.new_password) as EditText
        newPassword.isFocusable = true
        val message1 = view.findViewById(R.id.message1) as TextView
        message1.setText(R.string.realplay_verifycode_error_message0)

        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.camera_detail_verifycode_error_title)
        builder.setView(view)
        builder.setNegativeButton(
            R.string.hc_public_cancel,
            DialogInterface.OnClickListener { dialogInterface, d ->
                onVerifyCodeDialogDismiss(inputMethodManager, newPassword, dialogInterface, d)
            })
        builder.setPositiveButton(
            R.string.hc_public_ok,
            DialogInterface.OnClickListener { dialogInterface, _ ->
                onVerifyCodeDialogConfirm(inputMethodManager, newPassword, dialogInterface)
            })

        if (!isFinishing) {
            val dialog = builder.create()
            // Resizes the window for the soft keyboard so the input field stays visible.
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            dialog.show()
        }

    }

    private fun onVerifyCodeDialogDismiss(
        inputMethodManager: InputMethodManager,
        newPassword: EditText,
        d: DialogInterface,
        i: Int
    ) {
        d.dismiss()
        finish()
        val windowToken = newPassword.windowToken
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun onVerifyCodeDialogConfirm(
        inputMethodManager: InputMethodManager,
        newPassword: EditText,
        d: DialogInterface
    ) {
        val windowToken = newPassword.windowToken
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)

        val text = newPassword.text.toString()
        this@SmartAddCameraActivity.verifyCode = text
        // Only a truly empty field counts as empty; whitespace is submitted as typed.
        if (text.equals("", ignoreCase = true)) {
            showVerifyCodeDialog()
            verifyCode = null
        } else {
            d.dismiss()
            submitAddDevice()
        }
    }

    /**
     * Asks for the device password when the account has none stored; the length filter caps entry
     * at 16 characters. Cancel finishes, an empty OK reopens the dialog, and any other text
     * becomes verifyCode and is submitted.
     */
    private fun showPasswordErrorDialog() {

        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val view = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null)
        val newPassword = view.findViewById(R.id.new_password) as EditText
        newPassword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        val message1 = view.findViewById(R.id.message1) as TextView
        message1.setText(getString(R.string.realplay_password_error_message1))
        verifyCode = null

        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.realplay_password_error_title)
        builder.setView(view)
        builder.setNegativeButton(
            R.string.hc_public_cancel,
            DialogInterface.OnClickListener { dialogInterface, d ->
                onPasswordErrorDialogCancel(inputMethodManager, newPassword, dialogInterface, d)
            })
        builder.setPositiveButton(
            R.string.hc_public_ok,
            DialogInterface.OnClickListener { dialogInterface, d ->
                onPasswordErrorDialogConfirm(inputMethodManager, newPassword, dialogInterface, d)
            })

        if (!isFinishing) {
            builder.create().show()
        }
    }

    private fun onPasswordErrorDialogCancel(
        inputMethodManager: InputMethodManager,
        newPassword: EditText,
        d: DialogInterface,
        i: Int
    ) {
        finish()
        inputMethodManager.hideSoftInputFromWindow(newPassword.windowToken, 0)
    }

    private fun onPasswordErrorDialogConfirm(
        inputMethodManager: InputMethodManager,
        newPassword: EditText,
        d: DialogInterface,
        i: Int
    ) {
        val windowToken = newPassword.windowToken
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)

        val text = newPassword.text.toString()
        if (text.equals("", ignoreCase = true)) {
            showPasswordErrorDialog()
        } else {
            verifyCode = newPassword.text.toString()
            submitAddDevice()
        }
    }

    /**
     * Starts polling only when none is running. intervalRange(0, 15, 0, 4, SECONDS) emits 0 to 14,
     * the first at once and then every 4 seconds, so tick 14 arrives at 56 seconds.
     */
    private fun startCountDown() {
        if (countDownDisposable == null || countDownDisposable!!.isDisposed) {
            countDownDisposable = Observable.intervalRange(0, 15, 0, 4, TimeUnit.SECONDS)
                .subscribe({
                    onCountDownTick(it)
                })
        }
    }

    /**
     * Runs on the IO scheduler. Missing SADP data gives an empty host and port 80, and the request
     * uses the user name admin with the admin password from DeviceAddInfo. A null response or body
     * yields "", which decodeQrCode ignores.
     */
    private fun fetchDeviceHtml(): String {
        val ip = presenter.sadpDeviceInfo?.ipV4Address ?: ""
        val port = presenter.sadpDeviceInfo?.httpPort ?: 80
        val adminPwd = DeviceAddInfo.getInstance().adminPwd
        val adminName = "admin"
        val response: Response? = DeviceHttpClient.requestQrCode(ip, port, adminName, adminPwd)
        if (response == null) return ""
        val responseBody = response.body()
        return responseBody?.string() ?: ""
    }

    /**
     * Handles three codes. 105002 and 102032 each show an alert whose OK reopens the verify-code
     * dialog, and 99991 shows a toast with a network-error fallback string. Any other code is
     * ignored, so the screen stays in its current step.
     */
    override fun onAddError(errorCode: Int, errorMsg: String) {
        when(errorCode) {
            105002 -> {
                AlertDialog.Builder(this).setMessage(R.string.added_camera_verycode_fail_title_txt)
					.setPositiveButton(R.string.hc_public_ok) { p0, p1 ->
						onVerifyCodeFailDialogOk(p0!!, p1)
					}
					.create().show()
            }

            102032 -> {
                AlertDialog.Builder(this).setMessage(R.string.password_error_abcdef_alert)
					.setPositiveButton(R.string.hc_public_ok) { p0, p1 ->
						onPasswordErrorDialogOk(p0!!, p1)
					}
					.create().show()
            }

            99991 -> {
                showToast(errorMsg, errorCode, R.string.add_camera_fail_network_exception)
            }
            else -> {
                // nothing
            }
        }
    }

	private fun onVerifyCodeFailDialogOk(u: DialogInterface, i: Int) {
		verifyCode = null
		showVerifyCodeDialog()
	}

	/**
	 * Same recovery as a wrong verify code: the code is cleared and re-entered through the
	 * verify-code dialog.
	 */
	private fun onPasswordErrorDialogOk(u: DialogInterface, i: Int) {
		verifyCode = null
		showVerifyCodeDialog()
	}

	/**
	 * Needs searchDeviceInfo already set. A cross-regional device (crossRegional == 1) shows a
	 * waiting dialog, starts a WaitingCountDownTask on the presenter and queries the region
	 * asynchronously. Any other value opens the device settings straight away.
	 */
	override fun onDeviceSearched(deviceInfoExt: DeviceInfoExt) {
		this.deviceInfoExt = deviceInfoExt
		if (searchDeviceInfo!!.crossRegional == 1) {
			val presenter1 = presenter
			val deviceInfoExt = this.deviceInfoExt!!
			val msg = getString(R.string.device_add_wait)
			presenter1.dialog.showWaitingDialog(msg)
			val waitingTask: CountDownTask = WaitingCountDownTask(presenter1)
			presenter1.waitingTask = waitingTask
			waitingTask.start()
			val observable = Observable.fromCallable { SmartAddCameraPresenter.queryCrossRegionDevice(presenter1, deviceInfoExt) }
			presenter1.subscribeAsync(observable, CrossRegionQueryObserver(presenter1))
		} else {
			goToDeviceDetail()
		}
	}

    // Remembers the Wi-Fi password for the current BSSID
    override fun onSearchDeviceFound(searchDeviceInfo: SearchDeviceInfo) {
        this.searchDeviceInfo = searchDeviceInfo
        // State 4 is set before checkAddDevice, so a later failure page or onStepTimeout treats
        // the device as found.
        configState = STATE_SADP_DEVICE_ACTIVED
        // Storing needs a Wi-Fi mode and a real BSSID; the "NULL" marker from onCreate and an
        // empty value both skip it. The write is also skipped when the holder has no editor.
        if (saveWifiPassword && !TextUtils.isEmpty(wifiBssid) && "NULL" != wifiBssid) {
            val holder = AppContextHolder.instance
            holder.editor?.let {
                it.putString(wifiBssid, wifiPassword)
                holder.editor.commit()
            }
        }
        checkAddDevice()
    }

	/**
	 * Uses deviceInfoExt, which only onDeviceSearched stores, and finishes this screen after
	 * opening the device settings.
	 */
	private fun goToDeviceDetail() {
		DeviceSettingsLauncher.openDeviceSettings(this, deviceInfoExt!!.deviceSerial, true)
		finish()
	}

	/**
	 * The value written here is what startVerifyCountdown reads back when the countdown restarts.
	 */
	override fun onCountDownChanged(count: Int) {
		(findViewById(R.id.count_time_tv) as TextView).setText(count.toString())
	}

	override fun onDeviceReady() {
		goToDeviceDetail()
	}

	override fun onDeviceAlreadyAdded() {
		goToDeviceDetail()
	}

	/**
	 * Resets the countdown text to 90 so a retry starts at full length, then opens the failure
	 * page for the net config type. Most pages are started for a result, so the user's choice
	 * returns through onActivityResult; unlisted types show nothing.
	 */
	private fun showConfigFailPage() {
		if (findViewById<TextView>(R.id.count_time_tv) != null) {
			(findViewById(R.id.count_time_tv) as TextView).setText("90")
		}

		when(DeviceAddInfo.getInstance().netConfigType) {
			NetConfigType.SMART_CONFIG,
			NetConfigType.QRCODE_BITMAP -> {
				val intent = Intent(this, NormalWifiConnectFailActivity::class.java)
				startActivityForResult(intent, 3)
				overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
			}

			NetConfigType.LINE_CONNECT,
			NetConfigType.SIM_4G -> {
				// States 4 and 8 pass 1, meaning the device was found, and states 1 and 2 pass 2.
				// For example, a timeout during device-page polling passes 1.
				val config = if (configState >= STATE_SADP_DEVICE_ACTIVED) 1 else 2
				val intent = Intent(this, LineConnectFailActivity::class.java)
				intent.putExtra("hc_bundle_device_add_error_code", config)
				startActivityForResult(intent, 6)
			}

			NetConfigType.AP_MODE -> {
				val addDeviceType = DeviceAddInfo.getInstance().addDeviceType
				if (addDeviceType == AddDeviceType.WIRELESS_IPC) {
					val intent = Intent(this, IpcApNetConfigFailActivity::class.java)
					startActivityForResult(intent, 5)
				} else if (addDeviceType == AddDeviceType.THERMAL_DETECTOR
					|| addDeviceType == AddDeviceType.AP_321_ENTRANCE
					|| addDeviceType == AddDeviceType.AP_502_ENTRANCE
					|| addDeviceType == AddDeviceType.EXTERNAL_KV6113
					|| addDeviceType == AddDeviceType.EXTERNAL_KV8113
					|| addDeviceType == AddDeviceType.EXTERNAL_KV8213
					|| addDeviceType == AddDeviceType.EXTERNAL_KV8413
				) {
					// This page is started without a result, so these device types get no retry
					// through onActivityResult.
					val intent = Intent(this, SimpleApNetConfigFailActivity::class.java)
					startActivity(intent)
				} else {
					val intent = Intent(this, ApNetConfigFailActivity::class.java)
					startActivityForResult(intent, 5)
				}
			}

			NetConfigType.YS_AP_MODE -> {
				val intent = Intent(this, YsApConfigFailedActivity::class.java)
				startActivityForResult(intent, 7)
			}

			else -> {
				// do nothing
			}
		}
	}

    // Only a logged-in account of type 3 is sent to the visitor notice page
    override fun checkVisitorPermission(info: SearchDeviceInfo?) {
        val accountType: Int? = AccountTypeManager.instance.getAccountType()
        // Mode 8 is set for logged-in type 1 accounts but has no effect here. Only mode 4 opens
        // the notice page, whose RESULT_OK restarts the step with 90 seconds through request code
        // 4.
        var mode = 1
        if (accountType == null || accountType != 1 || !AppContextHolder.instance.isLoggedIn()) {
            if ((accountType == null || accountType != 0) && AppContextHolder.instance.isLoggedIn()
                && accountType != null && accountType == 3 && AppContextHolder.instance.isLoggedIn()
            ) {
                mode = 4
            }
        } else {
            mode = 8
        }
        if (mode == 4) {
            val intent = Intent(this, VisitorNotSupportSmartAddActivity::class.java)
            intent.putExtra("key_device_searial", deviceSerial)
            if (info != null) {
                // The search info is passed serialized, and only when present.
                intent.putExtra("key_device_info", SerializeUtils.serialize(info))
            }
            startActivityForResult(intent, 4)
            overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
        }
    }

    /**
     * Sets state 2 first, so a later onStepTimeout restarts the countdown. A serial starting with
     * "CS-" goes straight to the countdown. An inactive device also goes there when
     * HCHCPTestSwitch.enabled, unless enableHCPlatform is 1 with isOpenHCPlatform not 1. Every
     * other device opens the activation page with request code 2.
     */
    override fun onSadpDeviceFound(sadpDeviceInfo: SadpDeviceInfo) {
        configState = STATE_VERIFYCODE
        sadpDeviceInfo.let {
            val serialNo = it.fullSerialNo
            if (!TextUtils.isEmpty(serialNo) && serialNo.startsWith(
                    "CS-",
                    ignoreCase = false
                )
            ) {
                startVerifyCountdown()
            } else {
                if (it.isActivated == 0) {
                    if (it.enableHCPlatform == 1 && it.isOpenHCPlatform != 1) {
                        ARouter.getInstance().build("/addComponentModule/device/active")
                            .withSerializable("key_sadp_device_info", it).navigation(this, 2)
                    } else if (HCHCPTestSwitch.enabled) {
                        startVerifyCountdown()
                    } else {
                        ARouter.getInstance().build("/addComponentModule/device/active")
                            .withSerializable("key_sadp_device_info", it).navigation(this, 2)
                    }
                } else {
                    ARouter.getInstance().build("/addComponentModule/device/active")
                        .withSerializable("key_sadp_device_info", it)
                        .navigation(this, 2)
                }
            }
        }
    }

    override fun onConfigFailed() {
        showConfigFailPage()
    }

    override fun onConfigTimeout() {
		showConfigFailPage()
    }

    private fun onDelayedFailJump(p0: Boolean?) {
        showConfigFailPage()
    }

    /**
     * Request codes match the pages started here: 2 activation, 3 Wi-Fi failure, 4 visitor notice,
     * 5 AP failure, 6 wired failure, and 7 the DHCP page or YS AP failure.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Extras are applied before the result code is checked. A non-blank password replaces
            // verifyCode and a non-blank admin password updates DeviceAddInfo, so checkDhcpOpen
            // and later requests see them.
            2 -> {
                if (data != null) {
                    val password = data.getStringExtraNotNull("password")
                    val adminPassword = data.getStringExtraNotNull("adminPassword")
                    if (!password.isBlank()) {
                        verifyCode = password
                    }
                    if (!adminPassword.isBlank()) {
                        DeviceAddInfo.getInstance().adminPwd = adminPassword
                    }
                }

                // Results 1 and 3 set the add status to 1, drop the add callback and show the
                // status bar again without finishing. Result 2 continues with the DHCP check, and
                // other results do nothing.
                if (resultCode == 1) {
                    DeviceAddInfo.getInstance().setAddStatus(1)
                    DeviceAddInfo.addCallback = null
                    ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                        .setStatusBarVisible(this, true)
                } else if (resultCode == 2) {
					checkDhcpOpen()
				} else if (resultCode == 3) {
					DeviceAddInfo.getInstance().setAddStatus(1)
					DeviceAddInfo.addCallback = null
					ARouter.getInstance().navigation(ActivityUtilsService::class.java)
						.setStatusBarVisible(this, true)
				}
			}

			3 -> {
				if (resultCode == 1) {
					// A retry from the Wi-Fi failure page: 90000 resets the text to 90 and resumes
					// the step held in configState.
					onStepTimeout(90000)
				} else if (resultCode == 4){
					DeviceAddInfo.addCallback = null
					finish()
				}
			}

			4 -> {
				if (resultCode == Activity.RESULT_OK) {
					onStepTimeout(90000)
				}
			}

			5 -> {
				if (resultCode == Activity.RESULT_OK) {
					// AP retries resume with a 30-second countdown when the state is 2; in state
					// 1, startConfig resets it to 90.
					onStepTimeout(30000)
				}
			}

			6 -> {
				if (resultCode == Activity.RESULT_OK) {
					// With the switch off, a successful wired result closes this screen with
					// addCallback left as is; a non-OK result clears it before finishing.
					if (!HCHCPTestSwitch.enabled) {
						finish()
					} else {
						onStepTimeout(90000)
					}
				} else {
					DeviceAddInfo.addCallback = null
					finish()
				}
			}

			// Handled the same way for every result code, whether it came from the DHCP page or
			// the YS AP failure page.
			7 -> {
				if (!HCHCPTestSwitch.enabled) {
					configState = DHCP_CONFIG
					updateProgressUi()
					startCountDown()
				} else {
					configState = STATE_VERIFYCODE
					startVerifyCountdown()
				}
			}
		}
	}

    /**
     * Stops the device-page polling, then calls presenter.onDestroy before the base class runs its
     * own teardown.
     */
    override fun onDestroy() {
        LogUtil.d("xxx", "ActivateManager.getInstance().stopSadp()...")

        countDownDisposable?.dispose()
        countDownDisposable = null
        presenter.onDestroy()
        super.onDestroy()
    }
}
