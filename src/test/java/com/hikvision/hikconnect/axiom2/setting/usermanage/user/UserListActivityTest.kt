/*
 * Starts UserListActivity with no extras against a panel holding two users, and waits until the
 * adapter lists both. It then clicks the second row and checks that the Intent started for a
 * result targets UserDetailActivity with that user's id and type.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppSession
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class UserListActivityTest {

    @get:Rule
    val session = PanelSession("Q00000010")

    /** The user list from its screen: the settings home's Intent lists the panel's users; a user opens its detail screen */
    @Test
    fun userListScreenJob() {
        // Set on the AppSession singleton before launch, because the flag keeps its value across
        // tests.
        AppSession.getInstance().isSharedDevice = false
        session.panel.users.add(AxiomPanelStandIn.User(1, "admin", "", "Administrator"))
        session.panel.users.add(AxiomPanelStandIn.User(2, "guard", "", "Operator"))
        val activity = Robolectric.buildActivity(UserListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_user_list)
        // A count of 2 means both users arrived, and the test expects them in panel order, admin
        // then guard.
        session.waitUntil { (list.adapter?.itemCount ?: 0) == 2 }
        // measure(0, 0) is UNSPECIFIED in both directions, and the layout to 1000x2000 then
        // creates the view holders that findViewHolderForAdapterPosition needs.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)

        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("guard", second.findViewById<TextView>(R.id.tv_user_name).text.toString())
        second.performClick()
        // Only activities started for a result appear here, so this also checks that the detail
        // screen was started that way.
        val opened = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(UserDetailActivity::class.java.name, opened.component?.className)
        assertEquals(2, opened.getIntExtra("user_id_key", 0))
        assertEquals("Operator", opened.getStringExtra("user_type_key"))
    }
}
