package com.hikvision.hikconnect.convergence.page.detail

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthorizedProviderIntroActivityTest {

    /** The intent SaasMsgDetailActivity.openProviderIntro builds. */
    private fun intent(installer: String, provider: String) =
        Intent(ApplicationProvider.getApplicationContext(), AuthorizedProviderIntroActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_COMPANY_NAME", installer)
            .putExtra("com.hikvision.hikconnect.EXTRA_COMPANY_LOGO", "")
            .putExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_NAME", provider)
            .putExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_LOGO", "")

    @Test
    fun authorizedProviderIntroShowsInstallerAndProvider() {
        val activity = Robolectric.buildActivity(AuthorizedProviderIntroActivity::class.java, intent("Acme", "Beta")).setup().get()
        assertEquals("Acme", activity.findViewById<TextView>(R.id.installer_name).text.toString())
        assertEquals("Beta", activity.findViewById<TextView>(R.id.provider_name).text.toString())
        // The expected text fills provider_detail_instructions with each name followed by its role
        // label in parentheses, installer first and provider second.
        val expected = activity.getString(
            R.string.provider_detail_instructions,
            "Acme(${activity.getString(R.string.installer)})",
            "Beta(${activity.getString(R.string.installer_shared_key)})"
        )
        assertEquals(expected, activity.findViewById<TextView>(R.id.provider_detail_instructions_tv).text.toString())

        // Pressing the button finishes the activity.
        activity.findViewById<TextView>(R.id.i_know_btn).performClick()
        assertTrue(activity.isFinishing)
    }
}
