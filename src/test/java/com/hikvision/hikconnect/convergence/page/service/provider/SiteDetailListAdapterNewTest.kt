/*
 * Tests SiteDetailListAdapterNew.getPolicyExtList directly on a bare adapter with an empty item
 * list. For type 1, which the one NewPolicy carries, only the sub policy HcPolicy(7, 1, 1) is
 * returned and HcPolicy(8, 0, 1) is dropped. Asking for type 2 gives null, not an empty list.
 */
package com.hikvision.hikconnect.convergence.page.service.provider

import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.routertemp.api.model.saas.DeviceTypeCount
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.NewPolicy
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteDetail
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.SiteItem

@RunWith(RobolectricTestRunner::class)
class SiteDetailListAdapterNewTest {

    private fun row(type: SiteDetailListAdapterNew.ViewType, lastPage: Boolean, policies: List<NewPolicy>?) =
        SiteItem("g1", "Site", false, false, false, false, false, false, false, 0, "S1", "Cam", 1,
            true, false, false, lastPage, true, policies, "", null, null, type)

    @Test
    fun onlyEnabledSubPermissionsOfAPolicyAreListed() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val adapter = SiteDetailListAdapterNew(context, arrayListOf())
        val policies = listOf(
            NewPolicy(1, 1, 0, null, null, listOf(HcPolicy(7, 1, 1), HcPolicy(8, 0, 1)))
        )
        assertEquals(listOf(HcPolicy(7, 1, 1)), adapter.getPolicyExtList(policies, 1))
        assertEquals(null, adapter.getPolicyExtList(policies, 2))
    }
}
