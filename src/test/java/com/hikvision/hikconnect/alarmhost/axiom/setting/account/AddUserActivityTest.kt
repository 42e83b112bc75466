/*
 * Robolectric tests of the add-user screen of an Axiom panel. The PanelSession rule supplies a
 * panel for serial "Q00000031", whose users list the tests seed and inspect, and waitUntil for
 * results that arrive asynchronously. One test starts from the user list's title bar button and
 * follows an added name to RESULT_OK. The others check how the name field filters input and that a
 * duplicate name is refused while the screen stays open.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.account

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.UserListActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppSession
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class AddUserActivityTest {

    /**
     * A JUnit rule, so its setup and teardown wrap each test.
     */
    @get:Rule
    val session = PanelSession("Q00000031")

    /**
     * Depth-first search that returns the view itself if it is a Button, otherwise the first
     * Button among its descendants, or null. It is used to reach the title bar's add button, which
     * the test finds by type.
     */
    private fun buttonIn(view: View): Button? = when (view) {
        is Button -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { buttonIn(view.getChildAt(it)) }
        else -> null
    }

    /** The user list's add button opens the add-user screen; a typed name is added to the panel and the screen closes with RESULT_OK */
    @Test
    fun addUserJob() {
        AppSession.getInstance().isSharedDevice = false
        // Seeds an administrator so the list opens on an existing user before the add.
        session.panel.users.add(AxiomPanelStandIn.User(1, "admin", "", "Administrator"))
        val list = Robolectric.buildActivity(UserListActivity::class.java).setup().get()
        buttonIn(list.findViewById<TitleBar>(R.id.title_bar))!!.performClick()
        // The list opens the add screen for a result, so the intent is read from the for-result
        // queue.
        val opened = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(AddUserActivity::class.java.name, opened.component?.className)

        val activity = Robolectric.buildActivity(AddUserActivity::class.java, opened).setup().get()
        val submit = activity.findViewById<Button>(R.id.submit_btn)
        activity.findViewById<EditText>(R.id.et_username).setText("guard")
        // Submit turns on only after the typed name is accepted. The test waits for that instead
        // of clicking at once.
        session.waitUntil { submit.isEnabled }
        submit.performClick()
        session.waitUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val added = session.panel.users.firstOrNull { it.name == "guard" }
        assertNotNull(added)
        // The new user gets level "Operator" although only a name was typed.
        assertEquals("Operator", added!!.level)
    }

    /** The name field drops Chinese characters and keeps at most the panel's 32 bytes; an empty name can't be sent */
    @Test
    fun nameRules() {
        val activity = Robolectric.buildActivity(AddUserActivity::class.java).setup().get()
        val name = activity.findViewById<EditText>(R.id.et_username)
        val submit = activity.findViewById<Button>(R.id.submit_btn)
        // Waits for the subsystem list in AppSession before typing, so the name checks run on a
        // fully loaded screen.
        session.waitUntil { AppSession.getInstance().subsysList != null }

        name.setText("gu\u4e2dard")
        assertEquals("guard", name.text.toString())
        assertEquals("guard", activity.username)
        assertTrue(submit.isEnabled)

        // 40 ASCII letters are one byte each, so the 32-byte limit keeps 32 of them.
        name.setText("a".repeat(40))
        assertEquals(32, activity.username.length)

        name.setText("")
        assertFalse(submit.isEnabled)
    }

    /** A name the panel already holds is refused: its error is shown and the screen stays open */
    @Test
    fun refusedNameKeepsScreen() {
        // The duplicate name is on the panel before the screen opens.
        session.panel.users.add(AxiomPanelStandIn.User(1, "guard", "", "Operator"))
        val activity = Robolectric.buildActivity(AddUserActivity::class.java).setup().get()
        val submit = activity.findViewById<Button>(R.id.submit_btn)
        activity.findViewById<EditText>(R.id.et_username).setText("guard")
        session.waitUntil { submit.isEnabled }
        submit.performClick()
        // The refusal arrives as a toast, so the test waits for one.
        session.waitUntil { ShadowToast.getLatestToast() != null }

        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // Only the seeded user remains, so the refused name was not added.
        assertEquals(1, session.panel.users.size)
    }
}
