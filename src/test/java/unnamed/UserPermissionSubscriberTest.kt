package unnamed

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import com.google.gson.JsonObject
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.UserDetailActivity
import com.hikvision.hikconnect.axiom2.widget.MultiSelectDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPermissionSubscriberTest {

    @get:Rule
    val session = PanelSession("Q00000041")
    private val panel = session.panel

    /** The subsystems confirmed in the user detail screen's picker are saved to the user's permission and shown */
    @Test
    fun pickedSubsystemsAreSaved() {
        AppSession.getInstance().isOperator = false
        panel.users.add(AxiomPanelStandIn.User(2, "guard", "", "Operator"))
        // The stored permission has subSysOrZoneArm set but no subsystemList, and the screen is
        // expected to start with a count of 0.
        panel.zoneUser.userPermissions[2] = JsonObject().apply {
            addProperty("id", 2)
            addProperty("userID", 2)
            add("remotePermission", JsonObject().apply { addProperty("subSysOrZoneArm", true) })
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), UserDetailActivity::class.java)
            .putExtra("user_name_key", "guard")
            .putExtra("user_id_key", 2)
            .putExtra("user_type_key", "Operator")
        val activity = Robolectric.buildActivity(UserDetailActivity::class.java, intent).setup().get()
        session.waitUntil { activity.findViewById<TextView>(R.id.tv_name).text.toString() == "guard" }
        val count = activity.findViewById<TextView>(R.id.tv_subsys_count)
        assertEquals("0", count.text.toString())

        // the rows the picker hands on its OK: the select-all row is no subsystem
        SubsysSelectListener(activity).onItemsSelected(listOf(
            MultiSelectDialog.ItemInfo("all", false, true, true, -100),
            MultiSelectDialog.ItemInfo("Area 1", true, true, false, 1),
            MultiSelectDialog.ItemInfo("Area 2", false, true, false, 2)))
        // Only the Area 1 row has true as its second argument, and the select-all row with id -100
        // is no subsystem. So the count is expected to read 1 and subSystem to hold just id 1.
        session.waitUntil { count.text.toString() == "1" }

        assertEquals("1", count.text.toString())
        val saved = panel.zoneUser.userPermissions[2]!!.getAsJsonObject("remotePermission")
        assertEquals("[1]", saved.getAsJsonObject("subsystemList").getAsJsonArray("subSystem").toString())
    }
}
