package unnamed

import com.hikvision.hikconnect.axiom2.setting.Axiom2SettingActivity
import io.reactivex.observers.DisposableObserver
import java.lang.ref.WeakReference

/**
 * Receives the panel state the settings home loads when it opens (whether any subsystem is armed)
 * and hands it to the screen's upgrade prompt: an armed panel (arm status 1) is not offered an
 * upgrade. The user count limit is the one the screen was opened with; the load says nothing
 * of a forced upgrade.
 */
class SettingIsapiObserver(activity: Axiom2SettingActivity) : DisposableObserver<Boolean>() {

    private val activityRef = WeakReference(activity)

    override fun onNext(isArmed: Boolean) {
        val activity = activityRef.get() ?: return
        if (activity.isFinishing) return
        val countLimit = activity.intent.getBooleanExtra("user_count_limit_key", false)
        activity.showUpgradeTips(countLimit, false, if (isArmed) 1 else 0)
    }

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
