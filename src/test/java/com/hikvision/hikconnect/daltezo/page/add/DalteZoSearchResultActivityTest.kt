package com.hikvision.hikconnect.daltezo.page.add

import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.library.view.LoadingContentLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** The found router's page, opened by start() as the router search opens it, shows the router and its add button. */
@RunWith(RobolectricTestRunner::class)
class DalteZoSearchResultActivityTest {

    // The activation request goes to this machine: a socket that takes the call and never answers.
    private val router = java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())

    @org.junit.Before
    fun pointAtThisMachine() {
        DalteZoSearchResultActivity.routerAddress = "http://127.0.0.1:${router.localPort}"
    }

    @org.junit.After
    fun closeRouter() = router.close()

    private fun open(serial: String, model: String): DalteZoSearchResultActivity {
        // The router search screen is not joined yet; a plain activity stands in as the caller.
        val search = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        DalteZoSearchResultActivity.start(search, serial, model)
        return Robolectric.buildActivity(DalteZoSearchResultActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
    }

    @Test
    fun foundRouterShowsItsSerialAndModel() {
        val page = open("Q12345678", "DS-3WR12")
        assertEquals(page.getString(R.string.deviceserial) + " : Q12345678", page.findViewById<TextView>(R.id.tv_router_serial).text.toString())
        assertEquals(page.getString(R.string.pyronix_text_device_model) + " : DS-3WR12", page.findViewById<TextView>(R.id.tv_router_model).text.toString())
        val state = page.findViewById<LoadingContentLayout>(R.id.loading_layout_router)
        assertTrue(page.findViewById<View>(R.id.tv_router_serial).isShown)
        assertTrue(page.findViewById<View>(R.id.bt_add_sure).isShown)
        assertEquals(View.GONE, state.errorView.visibility)
    }

    @Test
    fun emptyModelKeepsTheLayoutsModelLine() {
        val page = open("Q12345678", "")
        assertEquals("", page.findViewById<TextView>(R.id.tv_router_model).text.toString())
    }
}
