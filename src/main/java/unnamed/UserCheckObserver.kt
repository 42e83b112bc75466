/*
 * Handles a user check response. It stores the converted remote permissions for the presenter's
 * device when present, records a login session from the current nonce, the presenter's salts and a
 * timestamp, and then asks the presenter to load the user. Errors are reported through
 * SharePermissionSync.notifyFailure.
 */
package unnamed

import android.os.SystemClock

import com.hikvision.hikconnect.axiom2.http.bean.UserCheckResponse

import io.reactivex.observers.DefaultObserver

class UserCheckObserver(private val presenter: SharePermissionSync) : DefaultObserver<Any>() {
    override fun onNext(t: Any) {
        val result = t as UserCheckResponse
        result.remotePermission?.let {
            AppSession.getInstance().remotePermissionMap[presenter.deviceId] = it.convert()
        }
        // Null salts become empty strings. The timestamp is time since boot, so wall-clock changes
        // do not affect it.
        AppSession.getInstance().putLoginSession(presenter.deviceId, LoginSession(AppSession.getInstance().nonce, presenter.salt
            ?: "", presenter.salt2 ?: "", SystemClock.elapsedRealtime()))
        presenter.loadUser()
    }

    override fun onError(e: Throwable) {
        SharePermissionSync.notifyFailure(presenter)
    }

    override fun onComplete() {
    }
}
