package axiompanel

import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSession

/**
 * Test helper: a panel stand-in answering for one test as the app's current panel (the session's
 * device id, with nothing kept of an earlier session), stopped after the test. Use as `@get:Rule val session = PanelSession("Q...")`.
 */
class PanelSession(serial: String) : ExternalResource() {

    val panel = AxiomPanelStandIn(serial)

    override fun before() {
        // a new session: nothing of an earlier test's panel (user, permissions, cached capabilities) is kept
        AppSession.getInstance().reset()
        unnamed.IsapiDataCache.cache.clear()
        panel.startPanel()
        AppSession.getInstance().deviceId = panel.serial
    }

    override fun after() {
        panel.stopPanel()
    }

    /** Runs the main looper until the condition holds (at most 5 s): the app's requests run on other threads. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }
}
