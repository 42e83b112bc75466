/*
 * Walks the router add flow across its activities, against a FakeRouter that answers commands by
 * name. The first test goes from search to login to WAN set-up. It checks the commands the router
 * received and the router kept in the repository under its MAC. The second test starts at
 * activation and, with the WAN disconnected, expects the WAN error page. Each step's next activity
 * is taken from the intent the previous one started, then built by Robolectric with that intent.
 */
package com.hikvision.hikconnect.hikrouter.page.add

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.hikvision.hikconnect.app.App
import com.hikvision.hikconnect.hikrouter.FakeRouter
import com.hikvision.hikconnect.hikrouter.device.data.impl.RouterDeviceRepository
import com.hikvision.hikconnect.hikrouter.page.netconfig.RouterNetConfigActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** Router add: the router found on the network is logged in to or activated, its WAN is set up, and it is added. */
@RunWith(RobolectricTestRunner::class)
class RouterAddFlowTest {

    /**
     * Held so tearDown can stop it, and it stays null if a test fails before starting one.
     */
    private var router: FakeRouter? = null

    @After
    fun tearDown() {
        // stop cleans TDSDKManager's client, resets its instance, host and port, and closes the
        // server socket, so the next test starts with a fresh connection.
        router?.stop()
    }

    /**
     * Polls for up to ten seconds, idling the main looper each round so posted UI work and
     * callbacks run, with a short sleep for the router's socket thread. On timeout it returns
     * silently and leaves the following assertion to fail.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * nextStartedActivity takes the recorded intent off the shadow's queue, so the loop keeps the
     * first non-null one it sees.
     */
    private fun next(activity: Activity): Intent {
        var next: Intent? = null
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    /**
     * Builds the WAN status answer in the XML form of the GetWanInfoList reply, with the given
     * networkStatus.
     */
    private fun wan(status: String) =
        "<PPPoEStatusList><PPPoEStatus><networkStatus>$status</networkStatus></PPPoEStatus></PPPoEStatusList>"

    @Test
    fun routerWithPasswordIsLoggedInItsWanSetUpAndAdded() {
        router = FakeRouter(mapOf(
            "GetSysBasicInfo" to """{"sn":"Q12345678","mac":"AA:BB:CC:00:11:22","product":{"model":"DS-3WR15X"},"init":{"gudie_done":0}}""",
            "Login" to """{"is_none":0}""",
            "GetWanInfoList" to wan("connected"),
            "SetWan" to ""
        )).start()
        val search = Robolectric.buildActivity(RouterSearchActivity::class.java,
            Intent(App.instance!!, RouterSearchActivity::class.java).putExtra("KEY_SERIAL", "Q12345678")).setup().get()
        val add = search.findViewById<TextView>(R.id.bt_add_sure)
        waitFor { add.text.isNotEmpty() }
        add.performClick()
        val loginIntent = next(search)
        assertEquals(RouterLoginActivity::class.java.name, loginIntent.component!!.className)

        val login = Robolectric.buildActivity(RouterLoginActivity::class.java, loginIntent).setup().get()
        login.findViewById<EditText>(R.id.router_password_et).setText("Admin12345")
        login.findViewById<TextView>(R.id.router_login_btn).performClick()
        val configIntent = next(login)
        assertEquals(RouterNetConfigActivity::class.java.name, configIntent.component!!.className)
        // The login must have sent the typed password as the Login command's JSON data.
        assertTrue(router!!.requests.any { it.cmd == "Login" && it.data == """{"password":"Admin12345"}""" })

        val config = Robolectric.buildActivity(RouterNetConfigActivity::class.java, configIntent).setup().get()
        config.findViewById<TextView>(R.id.wan_pppoe_rb).performClick()
        config.findViewById<EditText>(R.id.pppoe_account_et).setText("dsl-user")
        config.findViewById<EditText>(R.id.pppoe_password_et).setText("dsl-pass")
        config.findViewById<TextView>(R.id.net_config_save_btn).performClick()
        waitFor { config.isFinishing }

        assertEquals("""{"type":"pppoe","account":"dsl-user","password":"dsl-pass"}""",
            router!!.requests.single { it.cmd == "SetWan" }.data)
        // The saved router is looked up by the MAC from GetSysBasicInfo, and its serial and login
        // password are checked from there.
        val saved = RouterDeviceRepository.getDeviceInfoLocal("AA:BB:CC:00:11:22").local()!!
        assertEquals("Q12345678", saved.deviceSerial)
        assertEquals("Admin12345", saved.loginPwd)
    }

    @Test
    fun activatedRouterWithoutWanOpensTheWanErrorPage() {
        router = FakeRouter(mapOf("Activate" to "", "GetWanInfoList" to wan("disconnected"))).start()
        val page = Robolectric.buildActivity(RouterActivateActivity::class.java).setup().get()
        page.findViewById<EditText>(R.id.router_password_et).setText("Admin12345")
        page.findViewById<EditText>(R.id.router_password_confirm_et).setText("Admin12345")
        page.findViewById<TextView>(R.id.router_activate_btn).performClick()

        val error = next(page)
        assertEquals(RouterGetWANErrorActivity::class.java.name, error.component!!.className)
        assertEquals("Admin12345", error.getStringExtra("KEY_PWD"))
        assertEquals("""{"password":"Admin12345"}""", router!!.requests.single { it.cmd == "Activate" }.data)
    }
}
