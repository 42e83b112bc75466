/*
 * Runs a signal-strength test screen for one wireless device attached to an alarm host, using a
 * SignalTestPresenter built from the device id and type passed in the intent. On creation it shows
 * the passed-in signal level, then either prints the real signal against a threshold from the
 * cached AlarmHostCap or asks the host for that device's status over HTTP. One switch button
 * starts and stops detection, and its label holds the state: the start text means idle, and any
 * other text means a test is running. The SignalTestContract.View2 callbacks drive the rest:
 * detection start and finish, signal updates, and a wake-up countdown ticked by a main-looper
 * handler. onDestroy cancels both the detection timer and the handler.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.test

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.constant.TestDevType
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusCondInfo
import com.hikvision.hikconnect.axiom2.http.bean.DetectionResp
import com.hikvision.hikconnect.axiom2.http.bean.DetectionSignalStrengthModeReq
import com.hikvision.hikconnect.axiom2.http.bean.SignalStrengthResp
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.CustomAlertDialog
import unnamed.IsapiDataCache
import unnamed.R
import unnamed.SignalCountdownTimer
import unnamed.SignalTestSubscriber
import unnamed.StartDetectionSubscriber

class SignalTestActivity : BaseActivity(), SignalTestContract.View2 {

    companion object

    /**
     * Created in showDetectionStarted, and cancelled by onDetectionFinished or onDestroy.
     */
    private var timer: CountDownTimer? = null

    private var presenter: SignalTestPresenter? = null
    private var rotateAnimation: Animation? = null
    /**
     * Seconds left on the wake-up countdown: showWakeUpCountdown sets it, each handler tick lowers
     * it, and it never drops below zero.
     */
    private var countdownSeconds = 0
    private var refreshButton: Button? = null
    /**
     * "R3" selects the minR3Signal threshold and any other value selects minRXSignal; it is set
     * from the intent and again by showRealSignal.
     */
    private var signalType: String? = null
    private var lastSignal = 0

    /**
     * is signal measured
     */
    private var resultReady = true;

    /**
     * AlarmHostCap
     */
    private val alarmHostCap: AlarmHostCap? = (IsapiDataCache.dataMap[AlarmHostCap::class.java.name] as AlarmHostCap?)

    /**
     * counts the wake-up time down once per second
     */
    private var countdownHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        // Each message is one tick; updateSleepTip posts the next one a second later while time
        // remains, so the chain keeps itself going until it reaches zero or is cleared.
        override fun handleMessage(msg: Message) {

            if (countdownSeconds > 0) {
                countdownSeconds--
            }

            updateSleepTip()

        }
    }

    /**
     * shows the wake-up tip and counts the given seconds down
     */
    override fun showWakeUpCountdown(seconds: Int) {
        this.countdownSeconds = seconds
        findViewById<LinearLayout>(R.id.testingLl).visibility = View.GONE
        findViewById<ScrollView>(R.id.scroll_view_sleep).visibility = View.VISIBLE

        refreshButton?.visibility = View.VISIBLE

        findViewById<Button>(R.id.testSwitchBtn).isEnabled = false

        // Clears any pending tick before restarting, so two chains never run at once and count
        // down twice per second.
        countdownHandler?.removeCallbacksAndMessages(null)

        // Renders the tip at once and schedules the first tick.
        updateSleepTip()
    }

    private fun setSignalIcon(signal: Int?) {
        // A null signal leaves the current icon unchanged.
        if (signal != null) {
            // Branches are checked in order, so 0 gets the empty icon, 1..80 one bar, 81..120 two
            // bars (80 is already caught above), and every other value the full icon.
            val signalResID = when (signal) {
                0 -> {
                    R.drawable.icon_signal_strength_0_56px
                }
                in 0..80 -> {
                    R.drawable.icon_signal_strength_1_56px
                }
                in 80..120 -> {
                    R.drawable.icon_signal_strength_2_56px
                }
                else -> {
                    R.drawable.icon_signal_strength_3_56px
                }
            }

            findViewById<ImageView>(R.id.signalTestBgRunningIv).setImageResource(signalResID)
        }
    }

    override fun showDetectionStarted(res: DetectionResp) {

        // start
        findViewById<LinearLayout>(R.id.testingLl).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.signalTestBgIv).setImageResource(R.drawable.axiom2_signal_testing_bg)
        findViewById<ImageView>(R.id.signalTestBgIv).startAnimation(rotateAnimation)

        // A missing detectionTime gives 0; for example, 30 seconds becomes a 30000 ms timer with
        // 1000 ms ticks.
        val seconds = res.result?.detectionTime ?: 0

        timer = SignalCountdownTimer(this, (seconds * 1000).toLong(), 1000L).also {
            it.start()
        }
        // The label change marks the test as running, which onBackPressed and the switch click
        // both check.
        findViewById<Button>(R.id.testSwitchBtn).setText(R.string.stop_tv)
    }

    fun updateSleepTip() {
        val builder = StringBuilder()
        builder.append(getString(R.string.ax2_wake_up_text1)).append("\n\n")
            .append(getString(R.string.ax2_wake_up_text2)).append("\n")

        // Worked example: 125 seconds gives minutes 2 and seconds 5, shown as "02:05"; minutes are
        // not capped, so 6000 seconds shows "100:00".
        var seconds = countdownSeconds
        var minutes: Int = seconds / 60
        seconds %= 60

        val minutesStr = if (minutes < 10) {
            "0$minutes"
        } else {
            minutes.toString()
        }

        val secondsStr = if (seconds < 10) {
            "0$seconds"
        } else {
            seconds.toString()
        }

        val countdownStr = "${minutesStr}:${secondsStr}"

        builder.append(getString(R.string.ax2_wake_up_step1, countdownStr)).append("\n")
            .append(getString(R.string.ax2_wake_up_step2))

        findViewById<TextView>(R.id.tv_sleep_tip).text = builder.toString()

        // At zero the countdown stops and the tip is hidden; otherwise the next one-second tick is
        // queued.
        if (countdownSeconds <= 0) {
            countdownHandler?.removeCallbacksAndMessages(null)
            hideSleepTip()
        } else {
            countdownHandler?.sendEmptyMessageDelayed(0, 1000)
        }
    }

    override fun showSignalStrength(resp: SignalStrengthResp?) {
        resultReady = true

        val signal = resp?.result?.signal
        setSignalIcon(signal)

        // A missing realSignal becomes -1 and so skips the text, while the icon above is still
        // updated from signal.
        val realSignal = resp?.result?.realSignal ?: -1
        if (realSignal >= 0) {
            if (alarmHostCap != null && signalType != null) {
                findViewById<TextView>(R.id.signal_strength_tv).visibility = View.VISIBLE

                // The threshold falls back to 80 for R3 and 100 for other types when the
                // capability omits the minimum.
                val standardSignalStrength =
                    if ("R3" == signalType) alarmHostCap?.securityCPCap?.minR3Signal
                        ?: 80
                    else alarmHostCap?.securityCPCap?.minRXSignal ?: 100

                findViewById<TextView>(R.id.signal_strength_tv).text =
                    getString(R.string.ax2_device_signal_test_tip, resp?.result?.realSignal.toString(), standardSignalStrength.toString())
            }
        }
    }

    /**
     * Clears pending ticks, so the countdown stops even if seconds remain, and re-enables the
     * switch button that showWakeUpCountdown disabled.
     */
    override fun hideSleepTip() {
        findViewById<ScrollView>(R.id.scroll_view_sleep).visibility = View.GONE
        findViewById<Button>(R.id.testSwitchBtn).isEnabled = true

        refreshButton?.visibility = View.GONE

        countdownHandler?.removeCallbacksAndMessages(null)
    }

    override fun showRealSignal(signal: Int?, signalType: String?) {
        // Returns without storing the type when either value is missing.
        if (signal == null || signalType.isNullOrEmpty()) return

        // Stored so that later showSignalStrength calls choose the same threshold.
        this.signalType = signalType

        if (signal >= 0) {
            if (alarmHostCap != null) {
                findViewById<TextView>(R.id.signal_strength_tv).visibility = View.VISIBLE

                val standardSignalStrength =
                    if ("R3" == signalType) alarmHostCap?.securityCPCap?.minR3Signal
                        ?: 80
                    else alarmHostCap?.securityCPCap?.minRXSignal ?: 100

                findViewById<TextView>(R.id.signal_strength_tv).text =
                    getString(R.string.ax2_device_signal_test_tip, signal.toString(), standardSignalStrength.toString())
            }
        }
    }

    override fun onBackPressed() {
        // A label other than the start text means a test is running, so leaving first asks for
        // confirmation and, on OK, stops it through the presenter.
        if (findViewById<Button>(R.id.testSwitchBtn).text.toString() != getString(R.string.zone_test_start)) {
            CustomAlertDialog.Builder(this)
                .setMessage(R.string.ax2_stop_singal_test)
                .setPositiveButton(R.string.hc_public_ok) { di, _ ->
                    di.dismiss()
                    presenter?.stopTest(true, false)
                }
                .setNegativeButton(R.string.hc_public_cancel, null)
                .show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signal_test_axiom2_component)

        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.ax2_singal_test)
        // Routes the title-bar back button through onBackPressed so the same confirmation applies.
        findViewById<TitleBar>(R.id.title_bar).addBackButton {
            onBackPressed()
        }

        refreshButton = findViewById<TitleBar>(R.id.title_bar)
            .addRightButton(R.drawable.title_setting_wifi_refresh) {
                // Restarts the test with a loading indicator; the button is only visible between
                // showWakeUpCountdown and hideSleepTip.
                presenter?.startTest(showLoading = true)
            }

        refreshButton?.visibility = View.GONE


        // Missing extras default to 0, so an absent signal shows the empty icon.
        val deviceId = intent.getIntExtra("ext_dev_id_key", 0)
        val deviceType = intent.getStringExtra("ext_dev_type_key") ?: ""
        val signal = intent.getIntExtra("ext_signal_strength", 0)
        setSignalIcon(signal)
        presenter = SignalTestPresenter(
            deviceId = deviceId,
            deviceType = deviceType,
            view = this
        )
        // -1 marks "no real signal", which sends the flow to the status request below.
        val realSignal = intent.getIntExtra("ext_real_signal", -1)
        signalType = intent.getStringExtra("ext_signal_type")


        // With the real signal, capability and type all present, the text is shown directly;
        // otherwise the host is queried.
        if (realSignal > -1 && alarmHostCap != null && signalType != null) {
            val standardSignalStrength =
                if ("R3" == signalType) alarmHostCap?.securityCPCap?.minR3Signal
                    ?: 80
                else alarmHostCap?.securityCPCap?.minRXSignal ?: 100

            findViewById<TextView>(R.id.signal_strength_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.signal_strength_tv).text =
                getString(R.string.ax2_device_signal_test_tip, realSignal.toString(), standardSignalStrength.toString())
        } else {

            presenter?.let { presenter ->

                val statusCondInfo = AlarmHostStatusCondInfo()
                // Only the flag and id list matching deviceType are set, each list holding just
                // this device's id; an unknown type leaves the condition empty.
                statusCondInfo.alarmHostStatusCond = AlarmHostStatusCondInfo.AlarmHostStatusCond().apply {

                    val devidList = mutableListOf(deviceId)

                    when (deviceType) {
                        TestDevType.zone.name -> {
                            this.zoneStatus = true
                            this.zoneNo = devidList
                        }
                        TestDevType.keyPad.name -> {
                            this.keypad = true
                            this.keypadNo = devidList
                        }
                        TestDevType.cardReader.name -> {
                            this.cardReader = true
                            this.cardReaderNo = devidList
                        }
                        TestDevType.siren.name -> {
                            this.siren = true
                            this.sirenNo = devidList
                        }
                        TestDevType.repeater.name -> {
                            this.repeater = true
                            this.repeaterNo = devidList
                        }
                        TestDevType.outputModule.name -> {
                            this.outputMod = true
                            this.outputModNo = devidList
                        }
                        TestDevType.transmitter.name -> {

                            // transmitter
                            this.transmitter = true
                            this.transmitterNo = devidList
                        }
                        else -> {
                        }
                    }
                }

                // The request runs on the IO scheduler and its result is delivered on the main
                // thread to a SignalTestSubscriber given the device type, presenter and view.
                Axiom2HttpUtil.getExternalDeviceStatus(presenter.deviceSerial, statusCondInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(SignalTestSubscriber(deviceType, presenter, presenter.view))
            }
        }

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_test)
        // Keeps the last rotation frame once the animation ends.
        rotateAnimation?.fillAfter = true

        findViewById<Button>(R.id.testSwitchBtn).setOnClickListener {
            val text = findViewById<Button>(R.id.testSwitchBtn).text.toString()
            if (text == getString(R.string.zone_test_start)) {
                // 进入信号强度监控模式
                presenter?.let {
                    // Shows a waiting dialog, then sends an "enter" detection request for this
                    // device's type and id through the presenter's subscribeByInterval.
                    it.view.showWaitingDialog()

                    val detectionSignalStrengthModeReq = DetectionSignalStrengthModeReq().apply {
                        detection = DetectionSignalStrengthModeReq.SignalStrengthDetectionMode().apply {
                            mode = "enter"
                            this.exDevType = it.deviceType
                            this.id = it.deviceId
                        }
                    }

                    val httpObservable = Axiom2HttpUtil.startSignalStrengthDetection(it.deviceSerial, detectionSignalStrengthModeReq)
                    it.subscribeByInterval(httpObservable, StartDetectionSubscriber(it, it.view))
                }
            } else {
                // Any label other than start means running, so the click stops the test.
                presenter?.stopTest(false, false)
            }
        }
        // Uses the defaults from the contract: forceStop and showLoading are both false.
        presenter?.startTest()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer and clears the handler; nulling it makes any later ?. calls on it do
        // nothing.
        timer?.cancel()
        countdownHandler?.removeCallbacksAndMessages(null)
        countdownHandler = null
    }

    /**
     * finished closes the screen; otherwise a non-null resp puts the UI back to idle, and a null
     * resp with finished false changes nothing.
     */
    override fun onDetectionFinished(resp: DetectionResp?, finished: Boolean) {
        if (finished) {
            finish()
        } else if (resp != null) {
            findViewById<LinearLayout>(R.id.testingLl).visibility = View.GONE
            findViewById<ImageView>(R.id.signalTestBgIv).setImageResource(R.drawable.axiom2_signal_testing_bg_dis)
            findViewById<ImageView>(R.id.signalTestBgIv).clearAnimation()
            // Restoring the start label returns the switch button and back press to their idle
            // behaviour.
            findViewById<Button>(R.id.testSwitchBtn).setText(R.string.zone_test_start)

            timer?.cancel()
        }
    }

    /**
     * Satisfies View2.getActivity with this screen.
     */
    override fun getActivity() = this
}
