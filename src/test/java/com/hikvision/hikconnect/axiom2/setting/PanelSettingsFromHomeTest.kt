/*
 * Walks from the panel home list into the settings home and on to deeper screens, as a user would.
 * The PanelHome helper opens the panel's main screen, whose only title-bar button starts the
 * settings home. Each later screen is built by Robolectric from the intent the previous screen
 * recorded as started, so the chain checks both the extras passed and what each screen shows.
 * setUp gives the panel one subsystem, two phone slots, SMS and call capabilities, and
 * administrator permissions for user 1; tearDown calls remove on the home helper. The line test
 * points ISAPI calls at a local loopback server that answers with enabled.
 */
package com.hikvision.hikconnect.axiom2.setting

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelHome
import axiompanel.PanelSession
import com.google.gson.JsonObject
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedCap
import com.hikvision.hikconnect.axiom2.setting.communication.push.PushActivity
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.MessagePhoneSettingActivity
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.PhonePushFragment
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.devicesetting.line.LineSwitchActivity
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.Axiom2SettingAdapter
import unnamed.IsapiDataCache
import unnamed.IsapiHolder
import unnamed.R
import unnamed.SettingChildItem

/** The panel's settings, reached from the home list through the panel's main screen. */
@RunWith(RobolectricTestRunner::class)
class PanelSettingsFromHomeTest {

    @get:Rule
    val session = PanelSession("Q00000321")
    private val panel = session.panel
    /**
     * Created for each test instance and removed in tearDown after each test.
     */
    private val homeList = PanelHome(session)

    @Before
    fun setUp() {
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(1, "Home"))
        // One configured number and one empty slot; the push test waits until the phone list has
        // at least one row.
        panel.push.phones.addAll(listOf("5551234", ""))
        // Both capabilities enable fire events; the test asserts that the fire event row shows on
        // both fragments of the phone screen.
        panel.push.phoneCap.add("Message", JsonObject().apply { addProperty("fireEventEnabled", true) })
        panel.push.phoneCap.add("Call", JsonObject().apply { addProperty("fireEventEnabled", true) })
        // the permissions the panel keeps for its first user (the account's user, added by the verification)
        panel.zoneUser.userPermissions[1] = JsonObject().apply {
            addProperty("id", 1)
            addProperty("userID", 1)
            addProperty("userType", "Administrator")
            add("remotePermission", JsonObject().apply { addProperty("parameterConfig", true) })
        }
    }

    @After
    fun tearDown() = homeList.remove()

    /**
     * The main screen's settings button opens the settings home with its flags; its push
     * row shows the phone tab of the panel's phone slots, whose number opens the SMS and call events the panel offers.
     */
    @Test
    fun settingsHomeAndPhonePushFromTheMainScreenJob() {
        val main = homeList.openMainScreen()
        // buttons() collects every Button in the title bar's view tree. single() fails unless
        // there is exactly one, so the settings button is found without an id.
        main.findViewById<ViewGroup>(R.id.title_bar).buttons().single().performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Axiom2SettingActivity::class.java.name, opened.component?.className)
        // Each default is the opposite of the expected value, so a missing extra fails the
        // assertion.
        assertFalse(opened.getBooleanExtra("user_count_limit_key", true))
        assertTrue(opened.getBooleanExtra("from_net_key", false))

        val settings = Robolectric.buildActivity(Axiom2SettingActivity::class.java, opened).setup().get()
        val rows = settings.findViewById<RecyclerView>(R.id.settingRv).adapter as Axiom2SettingAdapter
        // Type 14 is the row whose click starts PushActivity, which is then built from the
        // recorded intent.
        session.waitUntil { rows.data.any { it is SettingChildItem && it.type == 14 } }
        rows.onItemClickListener!!.invoke(rows, null, rows.data.indexOfFirst { it is SettingChildItem && it.type == 14 })
        val push = Robolectric.buildActivity(PushActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        // First waits for the phone advanced capability to reach the cache, then for the phone
        // tab's list to have at least one row.
        session.waitUntil { IsapiDataCache.cache[MessageSendPhoneAdvancedCap::class.java.name] != null }
        session.waitUntil {
            (push.supportFragmentManager.fragments.filterIsInstance<PhonePushFragment>().singleOrNull()
                ?.view?.findViewById<RecyclerView>(R.id.rv_phone)?.adapter?.itemCount ?: 0) > 0
        }
        // Three tabs, the same count PushActivityTest expects when phone push is supported.
        assertEquals(3, push.findViewById<TabLayout>(R.id.tab_layout).tabCount)

        val phones = push.supportFragmentManager.fragments.filterIsInstance<PhonePushFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.rv_phone)
        // Views under Robolectric have no size until they are measured and laid out. Without this
        // step, no view holder would be found for row 0.
        phones.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        phones.layout(0, 0, 1080, 1920)
        // Row 0 is the configured number; clicking it starts MessagePhoneSettingActivity.
        phones.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val phone = Robolectric.buildActivity(MessagePhoneSettingActivity::class.java, shadowOf(push).nextStartedActivity).setup().get()
        // Both fragments of the phone screen must show the fire event row, since both capabilities
        // enable it.
        assertEquals(View.VISIBLE, phone.messageFragment.requireView().findViewById<View>(R.id.fireEventLl).visibility)
        assertEquals(View.VISIBLE, phone.noticeFragment.requireView().findViewById<View>(R.id.fireEventLl).visibility)
    }

    /** The settings home shows the panel's line state (read over ISAPI) and its line row opens the line switch with it */
    @Test
    fun lineSwitchFromTheSettingsHomeJob() {
        // The server answers every request with enabled true. baseUrl sends ISAPI calls to it and
        // is reset to empty in finally, so later tests are not redirected even if an assert fails.
        val relay = LoopbackServer { """{"enabled":true}""" }.begin()
        IsapiHolder.baseUrl = relay.baseUrl
        try {
            val main = homeList.openMainScreen()
            main.findViewById<ViewGroup>(R.id.title_bar).buttons().single().performClick()
            val settings = Robolectric.buildActivity(Axiom2SettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            val list = settings.findViewById<RecyclerView>(R.id.settingRv)
            // Waits until the server has been asked and the line status text is filled. laidOut()
            // binds every row, so the line views exist to be found.
            session.waitUntil { relay.requests.isNotEmpty() && list.laidOut().findViewById<TextView>(R.id.tv_line_status)?.text?.isNotEmpty() == true }

            assertEquals(settings.getString(R.string.enabled), list.findViewById<TextView>(R.id.tv_line_status).text.toString())
            list.findViewById<View>(R.id.ly_line).performClick()
            // The line screen is started for a result, so it is read from the for-result record
            // rather than nextStartedActivity.
            val line = shadowOf(settings).nextStartedActivityForResult
            assertEquals(LineSwitchActivity::class.java.name, line.intent.component?.className)
            // The enabled answer becomes status 1; with a default of 0, a missing extra fails.
            assertEquals(1, line.intent.getIntExtra("line_switch_status", 0))
            assertEquals(panel.serial, line.intent.getStringExtra("line_switch_device"))
        } finally {
            relay.stop()
            IsapiHolder.baseUrl = ""
        }
    }
}

/**
 * Depth-first search of the view tree that collects Buttons in child order; a ViewGroup that is
 * also a Button is both added and searched.
 */
private fun ViewGroup.buttons(): List<Button> {
    val out = ArrayList<Button>()
    for (i in 0 until childCount) {
        val c = getChildAt(i)
        if (c is Button) out.add(c)
        if (c is ViewGroup) out.addAll(c.buttons())
    }
    return out
}

/** The list with every row laid out (a tall screen). */
private fun RecyclerView.laidOut(): RecyclerView = apply {
    // An exact height of 20000 px makes the list bind its rows far beyond what a phone-sized
    // screen would show.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 20000)
}
