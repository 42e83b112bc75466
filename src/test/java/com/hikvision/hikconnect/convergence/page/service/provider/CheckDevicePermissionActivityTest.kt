/*
 * Tests the page that shows which device permissions a provider holds; the page is fed only
 * through intent extras. The intent helper serializes policies and device counts to JSON and sets
 * the b2c flag. The first test checks how five policies and three type counts are split into lists
 * and sections, and that the notice arrow toggles its list. The second test checks the page with
 * no alarm host and the page with no policy list at all.
 */
package com.hikvision.hikconnect.convergence.page.service.provider

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.routertemp.api.model.saas.DeviceTypeCount
import com.hikvision.hikconnect.routertemp.api.model.saas.DeviceTypeEnum
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy
import com.hikvision.hikconnect.utils.JsonUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class CheckDevicePermissionActivityTest {

    /**
     * Wraps a DeviceTypeEnum's type code and a count into the DeviceTypeCount that the page reads.
     */
    private fun count(type: DeviceTypeEnum, n: Int) = DeviceTypeCount().apply { this.type = type.type; count = n }

    /** The intent ServiceProviderDetailCallbacks.openCheckDevicePermission builds. */
    private fun intent(policies: List<HcPolicy>?, counts: List<DeviceTypeCount>?, b2c: Boolean) =
        Intent(ApplicationProvider.getApplicationContext(), CheckDevicePermissionActivity::class.java).apply {
            // The policy extra is left out when the list is null, so the page sees no policy list
            // at all, as in the second test's none case.
            if (policies != null) putExtra("policy_list_key", JsonUtils.toJson(policies))
            putExtra("is_b2c_key", b2c)
            // Counts are left out when null or empty, so an empty list and null give the page the
            // same intent.
            if (!counts.isNullOrEmpty()) putExtra("device_count_list_key", JsonUtils.toJson(counts))
        }

    /** The provider's policies are sorted into common, notice and operation lists by device type. */
    @Test
    fun checkDevicePermissionJob() {
        // Five policies, one of them with status 0. The asserted list sizes (two operation, one
        // notice and one b2c share) come from how the page sorts these HcPolicy values.
        val policies = listOf(
            HcPolicy(0, 1, 0), HcPolicy(8, 1, 0), HcPolicy(12, 1, 1), HcPolicy(11, 1, 2), HcPolicy(3, 0, 0)
        )
        // The encoding device count is 0, so its section is expected to be gone, while the alarm
        // host section (count 2) and the doorbell section (count 1) show.
        val counts = listOf(count(DeviceTypeEnum.ALARM_HOST_DEVICE, 2), count(DeviceTypeEnum.ENCODING_DEVICE, 0),
            count(DeviceTypeEnum.DOORBELL_DEVICE, 1))
        val activity = Robolectric.buildActivity(CheckDevicePermissionActivity::class.java, intent(policies, counts, false))
            .setup().get()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.device_permission_parent_layout).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.alarm_host_device_layout).visibility)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.saas_operation_policy_list).adapter!!.itemCount)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.saas_notice_policyy_list).adapter!!.itemCount)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.saas_b2c_share_policy_list).adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.encoding_device_layout).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.doorbell_device_layout).visibility)
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.user_permission_des_list).adapter!!.itemCount)

        val noticeList = activity.findViewById<RecyclerView>(R.id.saas_notice_policyy_list)
        // Two clicks on the arrow: the first shows the notice list and the second hides it again,
        // so the arrow toggles rather than only opening.
        activity.findViewById<ImageView>(R.id.notice_policy_arrow_iv).performClick()
        assertEquals(View.VISIBLE, noticeList.visibility)
        activity.findViewById<ImageView>(R.id.notice_policy_arrow_iv).performClick()
        assertEquals(View.GONE, noticeList.visibility)
    }

    /** Without an alarm host the notice and operation policies stay hidden; without policies the device block is gone. */
    @Test
    fun policiesNeedAlarmHostAndAPolicyList() {
        // One policy, only encoding devices, and b2c true. The alarm host and common policy
        // sections are expected to be gone, while the encoding section shows because its count is
        // 3.
        val noHost = Robolectric.buildActivity(CheckDevicePermissionActivity::class.java,
            intent(listOf(HcPolicy(12, 1, 1)), listOf(count(DeviceTypeEnum.ENCODING_DEVICE, 3)), true)).setup().get()
        assertEquals(View.GONE, noHost.findViewById<View>(R.id.alarm_host_device_layout).visibility)
        assertEquals(View.GONE, noHost.findViewById<View>(R.id.saas_common_policy_layout).visibility)
        assertEquals(View.VISIBLE, noHost.findViewById<View>(R.id.encoding_device_layout).visibility)

        // No policies and no counts: the device permission block and the user permission title are
        // hidden, yet the provider permission list still has two entries.
        val none = Robolectric.buildActivity(CheckDevicePermissionActivity::class.java, intent(null, null, true)).setup().get()
        assertEquals(View.GONE, none.findViewById<View>(R.id.device_permission_parent_layout).visibility)
        assertEquals(View.GONE, none.findViewById<View>(R.id.user_permission_title).visibility)
        assertEquals(2, none.findViewById<RecyclerView>(R.id.service_provider_permission_des_list).adapter!!.itemCount)
    }
}
