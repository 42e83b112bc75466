package com.hikvision.hikconnect.cameralist.home.card2.page.axpro

import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import com.hikvision.hikconnect.cameralist.home.card2.HomeCard2ChannelListFragment
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import com.hikvision.hikconnect.utils.EncryptUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppSession
import unnamed.UserManager

@RunWith(RobolectricTestRunner::class)
class DeviceLoginPresenterTest {

    @get:Rule
    val session = PanelSession("Q00000070")
    private val panel = session.panel

    /**
     * Set from the first argument of the presenter's callback; null means no answer yet, which is
     * what waitUntil polls on.
     */
    private var result: Int? = null

    @Before
    fun setUp() {
        // The presenter works with this saved account, so its username "owner" and password
        // "secret" are what the panel user and its session auth are checked against.
        UserManager.saveUserInfo(UserInfo().apply {
            userId = "u70"; username = "owner"; password = "secret"; nikeName = "Owner"; sessionid = "s70"
        })
    }

    private fun presenter(): DeviceLoginPresenter {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = panel.serial
        // The fragment is a fresh instance, and only the code argument of the callback is kept.
        return DeviceLoginPresenter(device, HomeCard2ChannelListFragment()) { code, _, _, _ -> result = code }
    }

    /** The AX Pro card's login adds the account's user to the panel and the login check passes */
    @Test
    fun axProCardLoginJob() {
        presenter().checkDeviceLogin()
        session.waitUntil { result != null }

        assertEquals(1, result)
        val user = panel.users.single { it.name == "owner" }
        assertEquals("Administrator", user.level)
        // The expected value is recomputed from the salts the panel gave the new user plus the
        // saved password, so the assertion does not depend on which salts the panel picks.
        assertEquals(EncryptUtils.getSessionAuthInfo("owner", user.salt, user.salt2, "secret"), user.sessionAuth)
        assertNotNull(AppSession.getInstance().findLoginSession(panel.serial, "owner"))
    }

    /** A panel user of the account with a stale session auth is updated with the panel's salts, then the login passes */
    @Test
    fun existingUserIsUpdated() {
        // The seeded user has fixed salts and a stale auth "old"; the size check below shows the
        // check rewrites this user rather than adding a second one.
        panel.users.add(AxiomPanelStandIn.User(1, "owner", "", "Administrator").apply {
            salt = "s1"; salt2 = "s2"; sessionAuth = "old"
        })
        presenter().checkDeviceLogin()
        session.waitUntil { result != null }

        assertEquals(1, result)
        assertEquals(1, panel.users.size)
        assertEquals(EncryptUtils.getSessionAuthInfo("owner", "s1", "s2", "secret"), panel.users[0].sessionAuth)
    }
}
