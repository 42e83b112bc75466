/*
 * Checks the device transfer page's lookup of a transfer code against a local HTTP server that
 * answers every request with the body in answer. cloud() points AppContextHolder's server URL at
 * the server and empties RetrofitFactory's client cache; stop() reverses both, so no client
 * carries from one test into the next. lookUp() opens the page through the device-setting service,
 * enters and submits a code, and waits until either a toast or a user name shows.
 */
package com.hikvision.hikconnect.devicesetting.transfer

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.arouter.DeviceSettingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppContextHolder
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class DeviceTransferActivityTest {

    /**
     * Read on each request, so a test changes it before lookUp() to get a different reply.
     */
    private var answer = """{"resultCode":0,"username":"bob@example.com"}"""
    private val server = LoopbackServer { answer }.begin()

    @Before
    fun cloud() {
        AppContextHolder.customServerUrl = server.baseUrl
        RetrofitFactory.clientCache.clear()
    }

    @After
    fun stop() {
        server.stop()
        AppContextHolder.customServerUrl = null
        RetrofitFactory.clientCache.clear()
    }

    private fun lookUp(code: String): DeviceTransferActivity {
        // A bare activity is enough as the caller; the service's start of the transfer page is
        // recorded on it.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        (ARouter.getInstance().build("/devicesetting/navigate/service").navigation() as DeviceSettingService)
            .toTransferDevice(caller, "IPC9")
        val page = Robolectric.buildActivity(DeviceTransferActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        page.findViewById<EditText>(R.id.transfer_code).setText(code)
        page.findViewById<TextView>(R.id.transfer_query).performClick()
        val end = System.currentTimeMillis() + 5000
        // Stops at the first of a toast, a filled user field or 5 s. A success fills the field and
        // a refusal shows a toast, so each test waits for its own outcome.
        while (ShadowToast.getTextOfLatestToast() == null && page.findViewById<TextView>(R.id.transfer_user).text.isEmpty() &&
            System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return page
    }

    @Test
    fun transferCodeShowsTheAccountTheDeviceGoesTo() {
        val page = lookUp("T123")
        // The lookup sends exactly one request, a POST to that path.
        assertEquals("POST /api/user/info/byTemp", server.requests.single().key)
        assertEquals("bob@example.com", page.findViewById<TextView>(R.id.transfer_user).text.toString())
    }

    @Test
    fun anInvalidCodeSaysSo() {
        // A non-zero resultCode is expected to give the invalid-code toast and leave the user
        // field empty.
        answer = """{"resultCode":7009}"""
        val page = lookUp("T000")
        assertEquals(page.getString(R.string.invalide_qr_code), ShadowToast.getTextOfLatestToast())
        assertEquals("", page.findViewById<TextView>(R.id.transfer_user).text.toString())
    }
}
