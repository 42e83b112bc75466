/*
 * Opens UserDetailActivity with the user list's extras for an operator named guard with id 2. It
 * checks that the name and the content area appear once the panel answers. Clicking the enable
 * icon must then reach the panel, which shows as users[0].enabled turning false.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppSession
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class UserDetailActivityTest {

    @get:Rule
    val session = PanelSession("Q00000009")
    private val panel = session.panel

    @Before
    fun setUp() {
        // Set on the AppSession singleton before launch, because the singleton keeps its value
        // from one test to the next.
        AppSession.getInstance().isOperator = false
    }

    /** The user list's Intent opens the user, and disabling it is saved to the panel */
    @Test
    fun userDetailJob() {
        // This is the panel's only user, so users[0] below refers to it, and its id, name and type
        // match the Intent extras.
        panel.users.add(AxiomPanelStandIn.User(2, "guard", "", "Operator"))
        val intent = Intent(ApplicationProvider.getApplicationContext(), UserDetailActivity::class.java)
            .putExtra("user_name_key", "guard")
            .putExtra("user_id_key", 2)
            .putExtra("user_type_key", "Operator")
        val activity = Robolectric.buildActivity(UserDetailActivity::class.java, intent).setup().get()
        val name = activity.findViewById<TextView>(R.id.tv_name)
        // The test waits for the loaded name rather than for the launch, because the user's data
        // arrives asynchronously.
        session.waitUntil { name.text.toString() == "guard" }
        assertEquals("guard", name.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ly_content).visibility)

        // No confirmation dialog is handled, so the click alone has to send the change that the
        // wait below observes.
        activity.findViewById<View>(R.id.iv_enable_user).performClick()
        session.waitUntil { !panel.users[0].enabled }
        assertFalse(panel.users[0].enabled)
    }
}
