package unnamed

import com.hikvision.hikconnect.sdk.app.BasePresenter

/** The activation page's presenter base: it serves [view] until the page ends. */
abstract class BasePresenter2<V : Any>(view: V) : BasePresenter(view) {

    var view: V? = view
        private set

    /** Activates the device with [password] as its admin password. */
    abstract fun activate(password: String)

    /** Turns on the device's platform access with [verifyCode], logging in with [password]. */
    abstract fun submit(verifyCode: String, password: String)

    override fun onDestroy() {
        view = null
        super.onDestroy()
    }
}
