package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.setting.Axiom2SettingActivity
import io.reactivex.observers.DisposableObserver
import java.lang.ref.WeakReference

/**
 * Receives the panel state the settings home loads when it opens (whether any subsystem is armed)
 * and starts the screen's setting list with it: the presenter loads the panel's settings when the
 * device is online (or the panel answered the load), with the arm state deciding the rows an armed panel can't offer. Then the
 * upgrade prompt follows (an armed panel, arm status 1, is not offered an upgrade); the user
 * count limit is the one the screen was opened with, and the load says nothing of a forced upgrade.
 */
class SettingIsapiObserver(activity: Axiom2SettingActivity) : DisposableObserver<Boolean>() {

    private val activityRef = WeakReference(activity)

    override fun onNext(isArmed: Boolean) {
        val activity = activityRef.get() ?: return
        if (activity.isFinishing) return
        val deviceInfo = ARouter.getInstance().navigation(Axiom2Service::class.java)
            .getHCDeviceInfo(AppSession.getInstance().deviceId)
        // The panel answered the state load (its reply is cached): it is reachable even when the
        // host's device list has not marked it online yet.
        // The presenter reads the device's own online flag (isDeviceOnline), so it is set there.
        if (IsapiDataCache.cache[com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp::class.java.name] != null) deviceInfo.isOnline = true
        activity.presenter.loadSettings(deviceInfo.isOnline, isArmed, deviceInfo)
        val countLimit = activity.intent.getBooleanExtra("user_count_limit_key", false)
        activity.showUpgradeTips(countLimit, false, if (isArmed) 1 else 0)
    }

    override fun onError(e: Throwable) {
        // The state could not be read: the setting list still loads, treating the panel as disarmed.
        onNext(false)
    }

    override fun onComplete() {}
}
