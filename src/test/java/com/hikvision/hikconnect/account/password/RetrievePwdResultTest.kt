/*
 * Builds NewRetrievePwdSeepThreeActivity from an Intent and calls RetrievePwdResultObserver
 * directly with a response or an error, with no network in between. An accepted answer sets the
 * activity's retrieved flag and starts RetrievePwdSuccessActivity. That Intent carries on the
 * OAuth extra, and a boolean from-page extra when the opening Intent had one. A YSNetSDKException
 * shows the failure toast with its code and starts nothing.
 */
package com.hikvision.hikconnect.account.password

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.RetrievePwdResultObserver

/** The last step of getting a password back reports the cloud's answer (RetrievePwdResultObserver). */
@RunWith(RobolectricTestRunner::class)
class RetrievePwdResultTest {

    /**
     * The OAuth extra is put on the Intent so the success test can check that it is copied onto
     * the next screen's Intent.
     */
    private fun open(): NewRetrievePwdSeepThreeActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), NewRetrievePwdSeepThreeActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_LOGIN_OAUTH", "oauth-1")
        return Robolectric.buildActivity(NewRetrievePwdSeepThreeActivity::class.java, intent).setup().get()
    }

    @Test
    fun acceptedPasswordOpensTheSuccessScreen() {
        val activity = open()
        // An empty BaseRespV3 counts as accepted. The observer is called on the test thread, and
        // the checks follow with no looper idling in between.
        RetrievePwdResultObserver(activity).onNext(BaseRespV3())
        assertTrue(activity.retrieved)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(RetrievePwdSuccessActivity::class.java.name, next.component?.className)
        assertEquals("oauth-1", next.getStringExtra("com.hikvision.hikconnect.EXTRA_LOGIN_OAUTH"))
    }

    @Test
    fun successScreenIsToldThatAPageOpenedTheFlow() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), NewRetrievePwdSeepThreeActivity::class.java)
            .putExtra(NewRetrievePwdSeepThreeActivity.EXTRA_FROM_PAGE, "login")
        val activity = Robolectric.buildActivity(NewRetrievePwdSeepThreeActivity::class.java, intent).setup().get()
        RetrievePwdResultObserver(activity).onNext(BaseRespV3())
        assertTrue(shadowOf(activity).nextStartedActivity.getBooleanExtra(NewRetrievePwdSeepThreeActivity.EXTRA_FROM_PAGE, false))
    }

    @Test
    fun refusedPasswordShowsTheFailureWithItsCode() {
        val activity = open()
        // The error code is appended in parentheses after the localized failure text, so the
        // expected toast is that text followed by " (101011)".
        RetrievePwdResultObserver(activity).onError(YSNetSDKException("refused", 101011))
        assertEquals("${activity.getString(unnamed.R.string.hc_public_operational_fail)} (101011)", ShadowToast.getTextOfLatestToast())
        // A refused password must not move on, so no Intent may have been started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
