/*
 * Checks the share-permission service, looked up by its interface through ARouter, against a panel
 * started in `setUp` with subsystems Home and Garage and a saved account user. `queryShareInfo`
 * answers through a callback, so `await()` passes in a callback that stores the result and pumps
 * the main looper for up to 10 s. When the panel user's `sessionAuth` matches the account
 * password, the service returns the user's permissions and the subsystem names, and the checked
 * login is kept in `AppSession`. A mismatched `sessionAuth` ends in `success == false`.
 */
package com.hikvision.hikconnect.axiom2.arouter

import axiompanel.AxiomPanelStandIn
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.hikvision.hikconnect.routertemp.api.model.share.AX2ShareInfo
import com.hikvision.hikconnect.sdk.arouter.Axiom2ReactService
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import com.hikvision.hikconnect.utils.EncryptUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSession
import unnamed.UserManager

/** The share pages' panel-permission service, found by its interface as the share bridge finds it. */
@RunWith(RobolectricTestRunner::class)
class Axiom2ReactServiceImplTest {

    private lateinit var panel: AxiomPanelStandIn
    private lateinit var serial: String

    @Before
    fun setUp() {
        // The serial is "R" plus 10,000,000 plus `nanoTime % 89,999,999`; for example, a remainder
        // of 5 gives "R10000005".
        serial = "R" + (10_000_000 + (System.nanoTime() % 89_999_999)).toString()
        panel = AxiomPanelStandIn(serial)
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(1, "Home"))
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(2, "Garage"))
        panel.startPanel()
        // The saved account has the same user name as the panel user, and its password is the one
        // the matching `sessionAuth` is computed from.
        UserManager.saveUserInfo(UserInfo().apply {
            username = "bob"
            password = "secret"
            userId = "u2"
        })
    }

    @After
    fun tearDown() = panel.stopPanel()

    private fun await(block: ((AX2ShareInfo) -> Unit) -> Unit): AX2ShareInfo {
        var result: AX2ShareInfo? = null
        // The callback may arrive only after the looper is idled, so `result` is checked after
        // each idle.
        block { result = it }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            // The loop sleeps only while nothing has arrived yet, so a result delivered on the
            // first idle costs no sleep.
            if (result == null) Thread.sleep(20)
        }
        // If nothing arrives within 10 s, this throws an `AssertionError` instead of returning
        // null.
        return result ?: throw AssertionError("no share info")
    }

    @Test
    fun shareInfoOfTheAccountsPanelUserIsReadAfterItsLoginIsChecked() {
        val user = AxiomPanelStandIn.User(1, "bob", "", "Administrator").apply {
            salt = "s1"
            salt2 = "s2"
            // Built from the user name, both salts and the account password, so it matches the
            // service's own login check.
            sessionAuth = EncryptUtils.calculateSessionAuth("bob", "s1", "s2", "secret")
        }
        panel.users.add(user)
        // Sets user 1's permission JSON on the panel, with two remote permissions granted.
        panel.zoneUser.userPermissions[1] = JsonObject().apply {
            addProperty("id", 1)
            add("remotePermission", JsonObject().apply {
                addProperty("subSysOrZoneArm", true)
                addProperty("operateOutput", true)
            })
        }

        val info = await { ARouter.getInstance().navigation(Axiom2ReactService::class.java).queryShareInfo(serial, it) }

        assertTrue(info.success)
        val permission = info.axSharePermissonDic!!
        // Two granted permissions give two types, in this order.
        assertEquals(listOf(1, 9), permission.userPER!!.map { it.type })
        // Subsystem names come back in the order they were added to the panel.
        assertEquals(listOf("Home", "Garage"), permission.subSysLinkage!!.map { it.name })
        // the checked login is kept for the next lookup on the panel
        assertNotNull(AppSession.instance().session(serial, "bob"))
    }

    @Test
    fun aWrongSessionAuthEndsInFailure() {
        panel.users.add(AxiomPanelStandIn.User(1, "bob", "", "Administrator").apply {
            salt = "s1"
            salt2 = "s2"
            // Any value other than the one computed from the account password fails the login
            // check.
            sessionAuth = "other"
        })

        val info = await { ARouter.getInstance().navigation(Axiom2ReactService::class.java).queryShareInfo(serial, it) }

        assertEquals(false, info.success)
    }
}
