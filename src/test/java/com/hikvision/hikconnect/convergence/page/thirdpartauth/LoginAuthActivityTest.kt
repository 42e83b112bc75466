/*
 * Drives the signed-out authorization path under Robolectric. A bind link opens
 * BindAccountActivity, which must route to LoginAuthActivity. That page's button must route to
 * LoginActivity. Once a user is saved and the page resumes, it must set login mode 1 and finish.
 * UserManager and GuideSettings hold process-wide state, so tearDown clears both after each test.
 */
package com.hikvision.hikconnect.convergence.page.thirdpartauth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.account.login.LoginActivity
import com.hikvision.hikconnect.convergence.page.thirdpartbind.BindAccountActivity
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.GuideSettings
import unnamed.UserManager

/** An installer's authorization reached while nobody is signed in asks for sign-in first, then goes back to it. */
@RunWith(RobolectricTestRunner::class)
class LoginAuthActivityTest {

    @After
    fun tearDown() {
        UserManager.saveUserInfo(null)
        GuideSettings.LOGIN_MODE.set(null)
    }

    /** The screen [activity] opened (routed navigations pass the interceptors on a worker first). */
    private fun started(activity: Activity): Intent? {
        // Ten-second cap on the poll. On timeout the helper returns null, and the caller's !!
        // turns that into a failure.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Idling delivers results posted back from the worker thread. The sleep then gives
            // that thread time before the next check.
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun authorizationWhileSignedOutSignsInFirst() {
        UserManager.saveUserInfo(null)
        // Login mode 0 with no saved user is the signed-out state. The test later expects this
        // value to become 1.
        GuideSettings.LOGIN_MODE.set(0)
        val uri = Uri.parse("app://bind?identityKey=K1&installerId=I1")
        val bind = Robolectric.buildActivity(BindAccountActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BindAccountActivity::class.java).setData(uri)).setup().get()
        val authIntent = started(bind)!!
        assertEquals(LoginAuthActivity::class.java.name, authIntent.component!!.className)

        val auth = Robolectric.buildActivity(LoginAuthActivity::class.java, authIntent).setup()
        val page = auth.get()
        assertEquals(page.getString(R.string.p04_login_auth_tip), page.findViewById<TextView>(R.id.login_auth_tip_tv).text.toString())
        page.findViewById<View>(R.id.login_auth_btn).performClick()
        assertEquals(LoginActivity::class.java.name, started(page)!!.component!!.className)

        // Saving a user stands in for a finished sign-in. The pause and resume below make the auth
        // page check again, and it must now see the session.
        UserManager.saveUserInfo(UserInfo().apply { userId = "u48"; sessionid = "s48" })
        auth.pause().resume()
        assertEquals(1, GuideSettings.LOGIN_MODE.get())
        assertTrue(page.isFinishing)
    }
}
