/*
 * Debug screen that wires buttons and switches to test actions: each one opens another test
 * screen, edits the stored user session, flips a persisted flag in GuideSettings, or runs a
 * one-off diagnostic. refreshStatusViews reads the current sessions, server address, flag values
 * and client type back into the views. It runs once in onCreate before any listener is attached,
 * and again after each session edit so the text views show the new values. The switches share
 * their backing settings with the rest of the app, so their listeners write straight to storage
 * and take effect wherever those settings are read next.
 */
package com.hikvision.hikconnect.test

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.cloud.DeviceCloudPlanActivity
import com.hikvision.hikconnect.log.route.api.LogCommonAPI
import com.hikvision.hikconnect.playback.test.HikTestPlaybackActivity
import com.hikvision.hikconnect.reactnative.activity.ReactNativeBundleActivity
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.data.constant.ServerAddressManager
import com.hikvision.hikconnect.sdk.eventbus.StopPreviewEvent
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.hikvision.hikconnect.sdk.pre.model.device.doorbell.CallerInfo
import com.hikvision.hikconnect.sdk.restful.YSNetSDK
import com.hikvision.hikconnect.test.activate.HikTestActivateActivity
import com.hikvision.hikconnect.test.platform.HikTestSelectApiActivity
import com.hikvision.hikconnect.test.platform.HikTestSelectClientTypeActivity
import com.hikvision.hikconnect.test.push.HikNewPushActivity
import com.hikvision.hikconnect.test.saas.SaaSTestActivity
import com.hikvision.hikconnect.test.stream.SaveRawStreamActivity
import com.hikvision.hikconnect.ysplayer.api.arouter.api.IPlayerCommonApi
import com.ys.devicemgr.DeviceManager
import io.reactivex.Observable
import java.util.concurrent.CountDownLatch
import org.greenrobot.eventbus.EventBus
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.ComplianceConfig
import unnamed.DeviceSettingsLauncher
import unnamed.GuideSettings
import unnamed.IsapiDataCache
import unnamed.R
import unnamed.RemoteRequest
import unnamed.ShareBugFix
import unnamed.TaskSchedulers
import unnamed.UiSchedulers
import unnamed.UserManager

/**
 * Portrait-only screen that keeps no fields of its own; everything it shows lives in UserManager,
 * GuideSettings and other shared stores.
 */
class HikTestActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hik_test_activity)

        // Runs before the switch listeners below are registered, so setting each isChecked from
        // storage here does not fire a listener and write the same value back.
        refreshStatusViews()

        findViewById<Button>(R.id.flutter_test).setOnClickListener {
            testRx()
        }
        findViewById<Button>(R.id.fix_bug_0).setOnClickListener {
            startRingLiveActivity()
        }
        findViewById<Button>(R.id.fix_bug).setOnClickListener {
            fixBugAxPro()
        }
        findViewById<Button>(R.id.clear_area_id_btn).setOnClickListener {
            clearAreaId()
        }

        // Clears the access session in three places (the loaded user object, the cached id and
        // SESSION_CACHE), then persists the user object, so a later read from any of them finds no
        // session.
        findViewById<Button>(R.id.clear_session).setOnClickListener {
            // Loading first means the save below writes the stored user with only the session id
            // removed, rather than an older in-memory copy.
            UserManager.loadUserInfo()
            UserManager.userInfo?.setSessionid(null)
            UserManager.cachedSessionId = null
            // fails with a NullPointerException when the SDK instance is missing
            YSNetSDK.getInstance()!!
            GuideSettings.SESSION_CACHE.set(null)
            UserManager.saveUserInfo(UserManager.userInfo)
            refreshStatusViews()
        }
        findViewById<Button>(R.id.clear_rfsession).setOnClickListener {
            UserManager.loadUserInfo()
            UserManager.userInfo?.setRfSessionId(null)
            UserManager.saveUserInfo(UserManager.userInfo)
            refreshStatusViews()
        }
        findViewById<Button>(R.id.invalid_session).setOnClickListener {
            // Overwrites only the access session with a fixed literal and passes the current
            // refresh session back unchanged; the next handler does the reverse.
            UserManager.updateSessions("invalid_session", UserManager.getRfSessionId())
            refreshStatusViews()
        }
        findViewById<Button>(R.id.invalid_rfsession).setOnClickListener {
            UserManager.updateSessions(UserManager.getSessionId(), "invalid_rfsession")
            refreshStatusViews()
        }
        findViewById<Button>(R.id.many_request_btn).setOnClickListener {
            // The range 0..5 is inclusive, so each click fires six identical asynchronous requests
            // in a row without waiting for any reply.
            for (i in 0..5) {
                RemoteRequest(15, -1, "2019-1-18 11:37:58").asyncRemote(null)
            }
        }
        findViewById<Button>(R.id.react_native_bundle_info).setOnClickListener {
            openReactNativeBundle()
        }
        findViewById<Button>(R.id.client_type).setOnClickListener {
            openClientTypeSelect()
        }
        findViewById<Button>(R.id.play_type_setting).setOnClickListener {
            goPlayTypeSetting()
        }
        findViewById<Button>(R.id.change_api_btn).setOnClickListener {
            openSelectApi()
        }
        findViewById<Button>(R.id.activate_state).setOnClickListener {
            openActivateActivity()
        }
        findViewById<Button>(R.id.playback_debug).setOnClickListener {
            openPlaybackActivity()
        }
        findViewById<Button>(R.id.entrance_finger_reset).setOnClickListener {
            resetEntranceFinger()
        }
        findViewById<Button>(R.id.app_market_evaluate_reset).setOnClickListener {
            resetAppMarketEvaluate()
        }
        findViewById<Button>(R.id.pass_through_is_api_test).setOnClickListener {
            openIsapiTest()
        }
        findViewById<Button>(R.id.saas_api_test).setOnClickListener {
            openSaaSTest()
        }
        findViewById<Button>(R.id.stream_save).setOnClickListener {
            openRawStreamSave()
        }
        findViewById<Button>(R.id.push_type_test).setOnClickListener {
            openPushTest()
        }
        findViewById<Switch>(R.id.switch_rn_page).setOnCheckedChangeListener { _, isChecked ->
            onRnPageChanged(isChecked)
        }
        findViewById<Switch>(R.id.switch_fish_eye_debug).setOnCheckedChangeListener { _, isChecked ->
            onFishEyeChanged(isChecked)
        }
        findViewById<Button>(R.id.clear_ax_pro_cap).setOnClickListener {
            clearAxProCap()
        }
        findViewById<Switch>(R.id.sw_enable_local_dump).apply {
            // This switch is not covered by refreshStatusViews, so its initial state is read here,
            // and a missing value shows as off. It is set before the listener is attached so the
            // read does not trigger a write-back.
            isChecked = GuideSettings.LOCAL_DUMP_ENABLED.get() ?: false
            setOnCheckedChangeListener { _, isChecked ->
                onLogSwitchChanged(isChecked)
            }
        }
        findViewById<Switch>(R.id.switch_simulation_dangerous_device).setOnCheckedChangeListener { _, isChecked ->
            onSimulateDangerousChanged(isChecked)
        }
        findViewById<Switch>(R.id.switch_set_batch_upgrade_threshhold).setOnCheckedChangeListener { _, isChecked ->
            onBatchUpgradeChanged(isChecked)
        }
        findViewById<Switch>(R.id.switch_daltezo_use_internal_threshosld).setOnCheckedChangeListener { _, isChecked ->
            onDalteZoChanged(isChecked)
        }
        findViewById<Button>(R.id.bt_clear_dangerous_device_24_hour_cache).setOnClickListener {
            clearDangerousDeviceCache()
        }
    }

    /**
     * Pulls current values from shared stores into the views. Each Boolean flag falls back to a
     * default when unset: false for all but DALTEZO_USE_INTERNAL_THRESHOLD, which defaults to
     * true, so with nothing stored that one switch shows on.
     */
    private fun refreshStatusViews() {
        findViewById<TextView>(R.id.session_tv).text = UserManager.getSessionId()
        findViewById<TextView>(R.id.rfsession_tv).text = UserManager.getRfSessionId()
        findViewById<TextView>(R.id.server_address_tv).text = ServerAddressManager.getServerAddress()
        findViewById<Switch>(R.id.switch_rn_page).run {
            // The stored mode is an Int, and only 2 counts as on. An unset value falls back to 1,
            // which leaves the switch off; onRnPageChanged writes back 2 or 1 to match.
            isChecked =
                (GuideSettings.RN_PAGE_MODE.get() ?: 1) == 2
        }
        findViewById<Switch>(R.id.switch_fish_eye_debug).run {
            isChecked = GuideSettings.FISH_EYE_DEBUG.get() ?: false
        }
        findViewById<Switch>(R.id.switch_simulation_dangerous_device).run {
            isChecked = GuideSettings.SIMULATE_DANGEROUS_DEVICE.get() ?: false
        }
        findViewById<Switch>(R.id.switch_set_batch_upgrade_threshhold).run {
            isChecked = GuideSettings.BATCH_UPGRADE_THRESHOLD.get() ?: false
        }
        findViewById<Switch>(R.id.switch_daltezo_use_internal_threshosld).run {
            isChecked = GuideSettings.DALTEZO_USE_INTERNAL_THRESHOLD.get() ?: true
        }
        findViewById<Button>(R.id.client_type).run {
            // Builds the label from a fixed prefix, a name chosen by the client type code and a
            // closing bracket. For example, code "57" gives the prefix, then the name mapped to
            // 57, then "]".
            text = StringBuilder("切换客户号 [当前App：")
                .apply {
                    when (AppConfig.instance.clientType) {
                        "3148" -> {
                            append("Prama Online")
                        }
                        "57" -> {
                            append("Guarding Vision")
                        }
                        "55" -> {
                            append("Hik-Connect")
                        }
                        "3158" -> {
                            append("INV")
                        }
                        "349" -> {
                            append("HiLook")
                        }
                        else -> {
                            // Unknown codes show the raw value; a null client type shows "Client
                            // Type = " with nothing after it.
                            append("Client Type = ${AppConfig.instance.clientType ?: ""}")
                        }
                    }
                }
                .append(']')
                .toString()
        }
    }

    /**
     * Opens the ring live-view route with a hard-coded device id, channel 1 and a CallerInfo whose
     * location fields are all 0, so the call screen opens without a real incoming call.
     */
    private fun startRingLiveActivity() {
        val route = ARouter.getInstance().build("/liveplay/ring")
        route.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        route.withString("com.hikvision.hikconnect.EXTRA_DEVICE_ID", "F37676148")
        route.withString("NOTIFICATION_ID", "123")
        route.withInt("com.hikvision.hikconnect.EXTRA_CHANNEL_NO", 1)
        val caller = CallerInfo()
        caller.buildingNo = 0
        caller.floorNo = 0
        caller.zoneNo = 0
        caller.unitNo = 0
        caller.devNo = 0
        caller.devType = 0
        caller.lockNum = -1
        caller.alarmOccurTime = "2012-12-4 12:23:45"
        caller.callId = "333"
        caller.status = "ring"
        // The calling device number extra is taken from the caller object, so it is the same 0 as
        // caller.devNo.
        route.withInt("com.hikvision.hikconnect.EXTRA_CALLING_DEVICE_NO", caller.devNo)
        route.withSerializable("com.hikvision.hikconnect.EXTRA_CALLER_INFO", caller)
        // Posted before navigating, so EventBus subscribers to StopPreviewEvent receive it before
        // the ring screen is started.
        EventBus.getDefault().post(StopPreviewEvent())
        route.navigation()
    }

    /**
     * Counts devices whose model belongs to the alarm host group and logs both the total and that
     * count; the filtered list is used only for the log. It then starts
     * ShareBugFix.startShareInfoFetch on a new plain thread, so the click returns without waiting
     * for it.
     */
    private fun fixBugAxPro() {
        val getDevice = DeviceManager.getDevice()
        AppLogger.logDebug("bug_fix", "deviceInfoExtList.size=" + getDevice.size)
        val arrayList = ArrayList<DeviceInfoExt>()
        for (deviceInfoExt in getDevice) {
            if (DeviceModelGroup.ALARM_HOST.isBelong(deviceInfoExt.deviceModel)) {
                arrayList.add(deviceInfoExt)
            }
        }
        AppLogger.logDebug("bug_fix", "axPro.size=" + arrayList.size)
        val arrayList2 = ArrayList<String>()
        Thread { ShareBugFix.startShareInfoFetch() }.start()
    }

    private fun openReactNativeBundle() {
        startActivity(Intent(this, ReactNativeBundleActivity::class.java))
    }

    private fun openClientTypeSelect() {
        startActivity(Intent(this, HikTestSelectClientTypeActivity::class.java))
    }

    /**
     * The player service is looked up through ARouter. If no provider is registered, the lookup
     * yields null and the safe call skips navigation.
     */
    private fun goPlayTypeSetting() {
        (ARouter.getInstance().navigation(IPlayerCommonApi::class.java))?.goPlayTypeSettingActivity(this)

    }

    private fun openSelectApi() {
        startActivity(Intent(this, HikTestSelectApiActivity::class.java))
    }

    private fun openActivateActivity() {
        startActivity(Intent(this, HikTestActivateActivity::class.java))
    }

    private fun openPlaybackActivity() {
        startActivity(Intent(this, HikTestPlaybackActivity::class.java))
    }

    private fun resetEntranceFinger() {
        GuideSettings.ENTRANCE_FINGER_GUIDE.set(true)
    }

    private fun resetAppMarketEvaluate() {
    }

    private fun openIsapiTest() {
        startActivity(Intent(this, ISAPITestActivity::class.java))
    }

    private fun openSaaSTest() {
        startActivity(Intent(this, SaaSTestActivity::class.java))
    }

    private fun openRawStreamSave() {
        startActivity(Intent(this, SaveRawStreamActivity::class.java))
    }


    private fun openPushTest() {
        startActivity(Intent(this, HikNewPushActivity::class.java))
    }
    private fun onRnPageChanged(useReactNative: Boolean) {
        // Stored as Int 2 for on and 1 for off, matching the read in refreshStatusViews.
        GuideSettings.RN_PAGE_MODE.set(if (useReactNative) 2 else 1)
    }
    private fun onFishEyeChanged(showFishEyeDebugInfo: Boolean) {
        GuideSettings.FISH_EYE_DEBUG.set(showFishEyeDebugInfo)
    }
    /**
     * Deletes every cached capability row from the ISAPI cache database on the background
     * scheduler, then shows a toast on the main thread once the callable returns. Placing
     * subscribeOn after observeOn still moves the callable itself to the background, because
     * subscribeOn affects the upstream subscription wherever it appears in the chain.
     */
    private fun clearAxProCap() {
        Observable.fromCallable {
            IsapiDataCache.getInstance(this).capabilityDao().deleteAll()
        }.observeOn(UiSchedulers.mainThread())
            .subscribeOn(TaskSchedulers.background)
            .subscribe {
                showToast(R.string.delete_success)
            }
    }

    private fun clearAreaId() {
    }

    /**
     * Persists the flag first, then tells the log service, if ARouter finds one, to turn local
     * Java logging on or off right away. Without a provider only the stored flag changes.
     */
    private fun onLogSwitchChanged(isChecked: Boolean) {
        GuideSettings.LOCAL_DUMP_ENABLED.set(isChecked)
        val service = ARouter.getInstance().navigation(
            LogCommonAPI::class.java
        )
        service?.setLocalJavaLogEnabled(isChecked)
    }
    private fun onSimulateDangerousChanged(isChecked: Boolean) {
        GuideSettings.SIMULATE_DANGEROUS_DEVICE.set(isChecked)
    }
    private fun onBatchUpgradeChanged(isLocalFirst: Boolean) {
        GuideSettings.BATCH_UPGRADE_THRESHOLD.set(isLocalFirst)
    }
    private fun onDalteZoChanged(isChecked: Boolean) {
        GuideSettings.DALTEZO_USE_INTERNAL_THRESHOLD.set(isChecked)
    }
    /**
     * Writes 0L over the stored cache timestamp; this screen touches nothing else in
     * ComplianceConfig.
     */
    private fun clearDangerousDeviceCache() {
        ComplianceConfig.DANGEROUS_DEVICE_CACHE_TIMESTAMP.set(0L)
    }



    /**
     * Zips three background callables: one finishes after 500 ms with 1, one fails after 700 ms,
     * and one finishes after 1000 ms with 2. Zip needs one item from every source, and the third
     * throws, so the error callback runs at about 700 ms. The combining function and the result
     * log are never reached.
     */
    private fun testRx() {
        // A count of 1 means whichever callback runs first releases the wait below. The other
        // cannot follow, since an Rx stream ends with a single terminal event.
        val countDownLatch = CountDownLatch(1)
        Observable.zip(
            Observable.fromCallable {
                AppLogger.logDebug("TestRx", "testRx >>>>> observable1 start")
                Thread.sleep(500L)
                AppLogger.logDebug("TestRx", "testRx >>>>> observable1 finish")
                1
            }.subscribeOn(TaskSchedulers.background),
            Observable.fromCallable {
                AppLogger.logDebug("TestRx", "testRx >>>>> observable2 start")
                Thread.sleep(1000L)
                AppLogger.logDebug("TestRx", "testRx >>>>> observable2 finish")
                2
            }.subscribeOn(TaskSchedulers.background),
            Observable.fromCallable<Int> {
                AppLogger.logDebug("TestRx", "testRx >>>>> observable3 start")
                Thread.sleep(700L)
                // The exception reaches zip as onError, which ends the combined stream and
                // disposes the other two sources.
                throw RuntimeException()
            }.subscribeOn(TaskSchedulers.background),
            { t1, t2, t3 ->
                Integer.valueOf(t1 + t2 + t3.toInt())
            })
            .subscribeOn(TaskSchedulers.combiner)
            .subscribe(
                {
                    AppLogger.logDebug("TestRx", "testRx >>>>> result=" + it)
                    countDownLatch.countDown()
                },
                {
                    AppLogger.debugWithThrowable(
                        "TestRx",
                        "testRx >>>>> error",
                        it
                    )
                    countDownLatch.countDown()
                }
            )
        // The thread that ran the click waits here until one of the callbacks counts down, so the
        // final log line comes after the result or error log.
        countDownLatch.await()
        AppLogger.logDebug("TestRx", "testRx >>>>> requesting,,,,,,,")
    }

}
