/*
 * Exercises VerifyDialogFragment against a local panel. The fragment gets the device id and action
 * type in its arguments, and the test waits for it to start the next activity. setUp saves a
 * logged-in account and sets the operator flag to false. The panel's user list and request log
 * then show whether the user was added, updated in place, or served from a kept login. A fresh
 * serial per test matters because AppSession keeps logins across tests.
 */
package com.hikvision.hikconnect.alarmhost.axiom2.main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import axiompanel.AxiomPanelStandIn
import com.hikvision.hikconnect.axiom2.main.Axiom2MainActivity
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import com.hikvision.hikconnect.utils.EncryptUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSession
import unnamed.UserManager

/** The app's user is verified on a panel (added there first when missing), then the panel opens. */
@RunWith(RobolectricTestRunner::class)
class VerifyDialogFragmentTest {

    private lateinit var panel: AxiomPanelStandIn
    /**
     * Set in setUp so each test talks to a panel that AppSession has no stored login for.
     */
    private lateinit var serial: String

    @Before
    fun setUp() {
        // a new panel serial per test: the kept logins of the session outlive a test
        serial = "Q" + (10_000_000 + (System.nanoTime() % 89_999_999)).toString()
        panel = AxiomPanelStandIn(serial).startPanel()
        UserManager.saveUserInfo(UserInfo().apply {
            username = "alice"
            password = "secret"
            userId = "u1"
        })
        AppSession.getInstance().isOperator = false
    }

    @After
    fun tearDown() = panel.stopPanel()

    /**
     * Shows the dialog, then polls for up to 10 s, idling the main looper and taking the next
     * started activity each round. It returns null if nothing was started, which makes the
     * callers' class-name assertions fail.
     */
    private fun verify(activity: AppCompatActivity, type: Int): Intent? {
        val dialog = VerifyDialogFragment()
        dialog.arguments = Bundle().apply {
            putString("com.hikvision.hikconnect.EXTRA_DEVICE_ID", serial)
            // Both keys are the literal extra names the fragment reads; the tests pass action type
            // 1.
            putInt("com.hikvision.hikconnect.EXTRA_ACTION_TYPE", type)
        }
        dialog.show(activity.supportFragmentManager, "dialogFragment")
        var next: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            next = shadowOf(activity).nextStartedActivity
            if (next == null) Thread.sleep(20)
        }
        return next
    }

    @Test
    fun userVerifyAddsTheUserToThePanelAndOpensIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val next = verify(activity, 1)
        assertEquals(Axiom2MainActivity::class.java.name, next?.component?.className)

        // the panel now holds the user, with salts and the session auth of the account's password
        val user = panel.users.single()
        assertEquals("alice", user.name)
        // A user added by verification gets the level "Administrator".
        assertEquals("Administrator", user.level)
        // Recomputing encryptSessionAuth from the stored salts and the account password must match
        // what the panel stored.
        assertEquals(EncryptUtils.encryptSessionAuth("alice", user.salt, user.salt2, "secret"), user.sessionAuth)
        assertNotNull(AppSession.getInstance().findLoginSession(serial, "alice"))

        // a second verification uses the kept login: no request goes to the panel
        val before = panel.requests.size
        assertEquals(Axiom2MainActivity::class.java.name, verify(activity, 1)?.component?.className)
        // An unchanged request count shows the second pass used the kept login session without
        // contacting the panel.
        assertEquals(before, panel.requests.size)
    }

    @Test
    fun aUserWhosePasswordChangedIsUpdatedOnThePanel() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The stale user has the same name as the account, but its sessionAuth was built from an
        // old password.
        val stale = AxiomPanelStandIn.User(1, "alice", "", "Administrator").apply {
            salt = "s1"
            salt2 = "s2"
            sessionAuth = EncryptUtils.encryptSessionAuth("alice", "s1", "s2", "old password")
        }
        panel.users.add(stale)
        val next = verify(activity, 1)
        assertEquals(Axiom2MainActivity::class.java.name, next?.component?.className)
        // The same User object is updated: its salts s1 and s2 are kept and sessionAuth is
        // recomputed with the current password, and no second user is added.
        assertEquals(EncryptUtils.encryptSessionAuth("alice", "s1", "s2", "secret"), stale.sessionAuth)
        assertEquals(1, panel.users.size)
    }
}
