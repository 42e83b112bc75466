/*
 * Launches UserPermissionSettingActivity with the Intent the user detail screen builds for
 * operator 5: three user permissions, two notification permissions, ids, level and operate type.
 * setUp stores an OperatorPermissionCapResp with user type "operator" in IsapiDataCache, and the
 * saved record is expected to carry that type. tearDown stops the panel and removes the entry so
 * later tests start without it. One test toggles a permission row, saves, and checks both the
 * panel's stored remotePermission and the list returned with RESULT_OK. The other saves to a
 * stopped panel.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import axiompanel.PanelSession
import com.hikvision.hikconnect.axiom2.http.bean.OperatorPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.OptValue
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserLevelEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserPermissionEnum
import com.hikvision.hikconnect.axiom2.setting.usermanage.model.Axiom2UserPermissionInfo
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
import org.robolectric.shadows.ShadowToast
import unnamed.IsapiDataCache
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class UserPermissionSettingActivityTest {

    @get:Rule
    val session = PanelSession("Q00000008")
    private val panel = session.panel

    @Before
    fun setUp() {
        // Stored under the response class's name. Its user type "operator" is what the save test
        // expects in the panel's record.
        IsapiDataCache.cacheMap[OperatorPermissionCapResp::class.java.name] = OperatorPermissionCapResp().apply {
            userType = OptValue().apply { value = "operator" }
        }
    }

    @After
    fun tearDown() {
        // Runs after every test, including the one that has already stopped the panel itself.
        panel.stopPanel()
        IsapiDataCache.cacheMap.remove(OperatorPermissionCapResp::class.java.name)
    }

    /** The Intent the user detail screen builds for an operator's permissions. */
    private fun start(): UserPermissionSettingActivity {
        // ARM starts unchecked while DISARM and NOTIFICATION start checked. ZONE_ALARM is the only
        // checked notification entry, which is why the summary below reads "Zone alarm".
        val intent = Intent(ApplicationProvider.getApplicationContext(), UserPermissionSettingActivity::class.java)
            .putParcelableArrayListExtra("user_permission_list_key", arrayListOf(
                Axiom2UserPermissionInfo(UserPermissionEnum.ARM, "Arm", false),
                Axiom2UserPermissionInfo(UserPermissionEnum.DISARM, "Disarm", true),
                Axiom2UserPermissionInfo(UserPermissionEnum.NOTIFICATION, "Notification", true)))
            .putParcelableArrayListExtra("notification_permission_list_key", arrayListOf(
                Axiom2UserPermissionInfo(UserPermissionEnum.ZONE_ALARM, "Zone alarm", true),
                Axiom2UserPermissionInfo(UserPermissionEnum.ZONE_STATUS, "Zone status", false)))
            .putExtra("user_permission_id_key", 5)
            .putExtra("user_id_key", 5)
            .putExtra("user_level_key", UserLevelEnum.Operator.ordinal)
            .putExtra("user_operate_type_key", 0)
        return Robolectric.buildActivity(UserPermissionSettingActivity::class.java, intent).setup().get()
    }

    /** A permission is toggled and saved to the panel; the edited list comes back with RESULT_OK */
    @Test
    fun userPermissionSettingJob() {
        val activity = start()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // An exact size plus layout makes the RecyclerView create the view holders that the click
        // below needs.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        // The notification summary sits in the header row, before the two permission rows.
        assertEquals(3, recycler.adapter!!.itemCount)
        assertEquals("Zone alarm", activity.findViewById<TextView>(R.id.tv_notification_detail).text.toString())
        // Position 1 is the first row after the header, and the final check expects this click to
        // have turned ARM from unchecked to checked.
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.permission_item_layout).performClick()

        activity.findViewById<View>(R.id.btn_save).performClick()
        // The screen finishing is the sign that the panel accepted the save.
        session.waitUntil { activity.isFinishing }

        val saved = panel.zoneUser.userPermissions[5]!!
        // userType comes from the cached capability, since the Intent carries no user type string.
        assertEquals("operator", saved.get("userType").asString)
        val remote = saved.getAsJsonObject("remotePermission")
        assertTrue(remote.get("subSysOrZoneArm").asBoolean)
        assertTrue(remote.get("subSysOrZoneDisarm").asBoolean)
        // The notification entries are split: zoneAlarm is stored under eventUploadPermission and
        // zoneStatus under statusUploadPermission, keeping their checked states true and false.
        assertTrue(remote.getAsJsonObject("eventUploadPermission").get("zoneAlarm").asBoolean)
        assertFalse(remote.getAsJsonObject("statusUploadPermission").get("zoneStatus").asBoolean)

        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        val list = shadow.resultIntent.getParcelableArrayListExtra<Axiom2UserPermissionInfo>("user_permission_list_key")!!
        // ARM went in unchecked, so checked here shows the toggle reached the returned list as
        // well as the panel.
        assertTrue(list.first { it.permission == UserPermissionEnum.ARM }.checked)
    }

    /** A save the panel does not take shows the error and keeps the screen open with no result. */
    @Test
    fun refusedSaveKeepsScreen() {
        // The panel is stopped before launch, so the save gets no answer.
        panel.stopPanel()
        val activity = start()
        activity.findViewById<View>(R.id.btn_save).performClick()
        // The toast is the only visible sign that the save was refused.
        session.waitUntil { ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.getLatestToast() != null)
        assertFalse(activity.isFinishing)
        // RESULT_CANCELED because the screen never set a result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
