package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import axiompanel.AxiomPanelStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSession
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class UserDetailActivityTest {

    private lateinit var panel: AxiomPanelStandIn

    @Before
    fun setUp() {
        panel = AxiomPanelStandIn("Q00000009").startPanel()
        AppSession.getInstance().deviceId = "Q00000009"
        AppSession.getInstance().isOperator = false
    }

    @After
    fun tearDown() {
        panel.stopPanel()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    /** J007: the user list's Intent opens the user, and disabling it is saved to the panel */
    @Test
    fun userDetailJob() {
        panel.users.add(AxiomPanelStandIn.User(2, "guard", "", "Operator"))
        val intent = Intent(ApplicationProvider.getApplicationContext(), UserDetailActivity::class.java)
            .putExtra("user_name_key", "guard")
            .putExtra("user_id_key", 2)
            .putExtra("user_type_key", "Operator")
        val activity = Robolectric.buildActivity(UserDetailActivity::class.java, intent).setup().get()
        val name = activity.findViewById<TextView>(R.id.tv_name)
        waitUntil { name.text.toString() == "guard" }
        assertEquals("guard", name.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ly_content).visibility)

        activity.findViewById<View>(R.id.iv_enable_user).performClick()
        waitUntil { !panel.users[0].enabled }
        assertFalse(panel.users[0].enabled)
    }
}
