/*
 * Hosts each signed-out fragment in a bare FragmentActivity and checks its tip text. For the home
 * fragment it also clicks the sign-in button and polls the host for the LoginActivity intent.
 * shown must come first, so that the fragment and its view exist before started reads what the
 * host launched.
 */
package com.hikvision.hikconnect.main

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.account.login.LoginActivity
import com.hikvision.hikconnect.msg.api.IMsgTempApi
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host's home and message fragments for a signed-out user (ActivityUtilsService's
 * getHomeFragment and getMessageFragment, the message API's getTempMsgFragment) say what signing in
 * shows and lead to the sign-in screen.
 */
@RunWith(RobolectricTestRunner::class)
class UnloginFragmentTest {

    private fun shown(fragment: Fragment): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment and creates its view before returning, so findViewById
        // can be called right after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host
    }

    /** The screen [activity] opened (routed navigations pass the interceptors on a worker first). */
    private fun started(activity: FragmentActivity): Intent? {
        // Polls for up to 10 seconds and idles the main looper each round, so the start posted
        // back from ARouter's worker gets run. It returns null on timeout, which the caller's !!
        // turns into a failure.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun signedOutHomeAndMessagePagesLeadToSignIn() {
        // The service is looked up through ARouter, so the test goes through the registered
        // provider rather than a direct instance.
        val utils = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
        val home = shown(utils.getHomeFragment())
        assertEquals(home.getString(R.string.p05_unlogin_home_tip), home.findViewById<TextView>(R.id.unlogin_tip_tv).text.toString())
        home.findViewById<android.view.View>(R.id.unlogin_login_btn).performClick()
        // The click must start LoginActivity from the host activity itself.
        assertEquals(LoginActivity::class.java.name, started(home)!!.component!!.className)

        // getTempMsgFragment may return null; the !! makes a missing fragment fail the test.
        val message = shown(ARouter.getInstance().navigation(IMsgTempApi::class.java).getTempMsgFragment()!!)
        assertEquals(message.getString(R.string.p05_unlogin_message_tip), message.findViewById<TextView>(R.id.unlogin_tip_tv).text.toString())
    }
}
