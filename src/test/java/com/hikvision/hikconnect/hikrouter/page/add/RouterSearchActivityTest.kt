/*
 * Opens RouterSearchActivity with a serial, against a FakeRouter that answers the basic info and
 * login commands. The page is expected to show the model from GetSysBasicInfo and to set the OK
 * text on its add button. Because the Login answer has is_none 1, a click must start
 * RouterActivateActivity rather than the login page.
 */
package com.hikvision.hikconnect.hikrouter.page.add

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.hikvision.hikconnect.app.App
import com.hikvision.hikconnect.hikrouter.FakeRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** Router add, search page: the router of the Wi-Fi network is shown, and one without a password goes to activation. */
@RunWith(RobolectricTestRunner::class)
class RouterSearchActivityTest {

    private var router: FakeRouter? = null

    @After
    fun tearDown() {
        router?.stop()
    }

    /**
     * Polls for up to ten seconds, idling the main looper each round so the page's callbacks run.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun routerWithoutPasswordGoesToActivation() {
        router = FakeRouter(mapOf(
            "GetSysBasicInfo" to """{"sn":"Q12345678","mac":"AA:BB:CC:00:11:22","product":{"model":"DS-3WR15X"}}""",
            "Login" to """{"is_none":1}"""
        )).start()
        val intent = Intent(App.instance!!, RouterSearchActivity::class.java).putExtra("KEY_SERIAL", "Q12345678")
        val activity = Robolectric.buildActivity(RouterSearchActivity::class.java, intent).setup().get()
        val button = activity.findViewById<TextView>(R.id.bt_add_sure)
        // Empty button text means the router's answer has not been shown yet, so the poll waits
        // until the text is filled.
        waitFor { button.text.isNotEmpty() }

        // The model line is the localized label, then " : ", then the model from the router's
        // answer.
        assertEquals(activity.getString(R.string.pyronix_text_device_model) + " : DS-3WR15X",
            activity.findViewById<TextView>(R.id.tv_router_model).text.toString())
        assertEquals(activity.getString(R.string.hc_public_ok), button.text.toString())

        button.performClick()
        var next: Intent? = null
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(RouterActivateActivity::class.java.name, next!!.component!!.className)
    }
}
