/*
 * Checks the two static join helpers of WiredNetworkPresenter. combine keeps both loaded answers
 * as they are, and combineStatus builds a result that carries neither config.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.wirednetwork

import com.hikvision.hikconnect.axiom2.http.bean.NetworkInterfaceResp
import com.hikvision.hikconnect.axiom2.http.bean.ResponseStatus
import com.hikvision.hikconnect.axiom2.http.bean.SecurityAdminAccessesResp
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wired network presenter joins the two panel answers it loads together. */
@RunWith(RobolectricTestRunner::class)
class WiredNetworkPresenterTest {

    @Test
    fun wiredNetworkLoadJoinsAccessesAndInterface() {
        val accesses = SecurityAdminAccessesResp()
        val netIf = NetworkInterfaceResp()
        // assertSame checks identity: the joined result holds these exact instances, not copies.
        val joined = WiredNetworkPresenter.combine(accesses, netIf)
        assertSame(accesses, joined.accesses)
        assertSame(netIf, joined.networkInterface)
    }

    @Test
    fun savingStatusesCarryNoConfig() {
        // Joining two save statuses leaves both config fields null.
        val joined = WiredNetworkPresenter.combineStatus(ResponseStatus(), ResponseStatus())
        assertNull(joined.accesses)
        assertNull(joined.networkInterface)
    }
}
