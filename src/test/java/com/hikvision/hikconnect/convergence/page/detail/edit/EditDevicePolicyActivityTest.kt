/*
 * Tests the screen that edits which permissions a provider gets on each shared device. open passes
 * a SaasMessageInfo under the share info extra, as the message detail does when it starts this
 * page for a result. It then measures and lays out the RecyclerView so its rows exist as child
 * views. The select-all label switches between select all and cancel all as the ticks change, and
 * i_know_btn finishes the page with result code 222 and the edited SharedInfo in the result
 * intent. Without that extra the page closes at once.
 */
package com.hikvision.hikconnect.convergence.page.detail.edit

import android.content.Intent
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity
import com.hikvision.hikconnect.routertemp.api.model.saas.ExpPolicyEntity
import com.hikvision.hikconnect.routertemp.api.model.saas.SharedInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class EditDevicePolicyActivityTest {

    /**
     * Builds a permission of the given type; selected 1 reads back as ticked and 0 as unticked in
     * the returned lists below.
     */
    private fun policy(type: Int, selected: Int) = ExpPolicyEntity().apply { this.type = type; isSelected = selected }

    /**
     * One shared device with two permissions, type 0 ticked and type 3 not, so the page starts
     * with neither all nor none ticked.
     */
    private fun message() = SaasMessageInfo().apply {
        companyName = "Installer Co"
        shared = SharedInfo().apply {
            company = SharedInfo.Company().apply { name = "Partner Co"; intro = "Alarm monitoring" }
            devices = listOf(DevicesEntity().apply {
                deviceSerial = "D100"
                deviceName = "Front door"
                expPolicy = listOf(policy(0, 1), policy(3, 0))
            })
        }
    }

    private fun open(info: SaasMessageInfo): EditDevicePolicyActivity {
        // as the SaaS message detail starts it for result
        val intent = Intent(ApplicationProvider.getApplicationContext(), EditDevicePolicyActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_PROVIDER_SHARE_INFO", info)
        val activity = Robolectric.buildActivity(EditDevicePolicyActivity::class.java, intent).setup().get()
        // Without a manual measure and layout, Robolectric creates no item views and getChildAt(0)
        // in the tests would find nothing.
        activity.findViewById<RecyclerView>(R.id.site_device_recyclerview).apply { measure(0, 0); layout(0, 0, 1080, 1600) }
        return activity
    }

    @Test
    fun editDevicePolicySelectsAllAndReturnsTheShareInfo() {
        val activity = open(message())
        // The provider name is taken from shared.company.name, not from companyName on the message
        // itself.
        assertEquals("Partner Co", activity.findViewById<TextView>(R.id.provider_name).text.toString())
        val selectAll = activity.findViewById<TextView>(R.id.all_permission_selected_button)
        assertEquals(activity.getString(R.string.select_all), selectAll.text.toString())

        selectAll.performClick()
        activity.findViewById<TextView>(R.id.i_know_btn).performClick()

        // 222 is the result code the page sets on confirm, and the result intent holds the edited
        // SharedInfo under the same extra key.
        assertEquals(222, shadowOf(activity).resultCode)
        val returned = shadowOf(activity).resultIntent.getParcelableExtra<SharedInfo>("com.hikvision.hikconnect.EXTRA_PROVIDER_SHARE_INFO")!!
        // After select all, the first permission stays 1 and the second goes from 0 to 1.
        assertEquals(listOf(1, 1), returned.devices[0].getExpPolicy().map { it.getIsSelected() })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancelAllAfterSelectAllClearsEveryPermission() {
        val activity = open(message())
        val selectAll = activity.findViewById<TextView>(R.id.all_permission_selected_button)
        selectAll.performClick()
        // With every permission ticked the button offers cancel all, and a second click clears
        // them all, giving [0, 0].
        assertEquals(activity.getString(R.string.cancel_all), selectAll.text.toString())
        selectAll.performClick()
        activity.findViewById<TextView>(R.id.i_know_btn).performClick()

        val returned = shadowOf(activity).resultIntent.getParcelableExtra<SharedInfo>("com.hikvision.hikconnect.EXTRA_PROVIDER_SHARE_INFO")!!
        assertEquals(listOf(0, 0), returned.devices[0].getExpPolicy().map { it.getIsSelected() })
    }

    @Test
    fun tickingTheLastPermissionTurnsTheLabelToCancelAll() {
        val activity = open(message())
        val list = activity.findViewById<RecyclerView>(R.id.site_device_recyclerview)
        val boxes = list.getChildAt(0).findViewById<LinearLayout>(R.id.layout_shared_device_policies)
        // Each permission is one CheckBox inside layout_shared_device_policies, in list order.
        // Ticking the type 3 box, the only unticked one, leaves every permission ticked, so the
        // label turns to cancel all without the button being used.
        assertEquals(2, boxes.childCount)
        (boxes.getChildAt(1) as CheckBox).performClick()
        assertEquals(activity.getString(R.string.cancel_all),
            activity.findViewById<TextView>(R.id.all_permission_selected_button).text.toString())
    }

    /** A third-party attendance permission names the attendance company it is for. */
    @Test
    fun thirdPartyAttendancePermissionNamesItsCompany() {
        val info = message()
        // Type 5 with thirdPartyCompanyName set makes the box text format
        // attendance_service_permission_key_new with that company name.
        info.shared!!.devices[0].apply {
            thirdPartyCompanyName = "Timekeep Co"
            expPolicy = listOf(policy(5, 0))
        }
        val activity = open(info)
        val boxes = activity.findViewById<RecyclerView>(R.id.site_device_recyclerview).getChildAt(0)
            .findViewById<LinearLayout>(R.id.layout_shared_device_policies)
        assertEquals(activity.getString(R.string.attendance_service_permission_key_new, "Timekeep Co"),
            (boxes.getChildAt(0) as CheckBox).text.toString())
    }

    @Test
    fun withoutShareInfoTheScreenCloses() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), EditDevicePolicyActivity::class.java)
        // The intent has no share info extra, so setup should end with the page finishing.
        val activity = Robolectric.buildActivity(EditDevicePolicyActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
    }
}
