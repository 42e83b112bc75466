/*
 * Shows that CloudStorageIntroActivity picks the text of its installer button from the static
 * CloudServiceFragment.hasInstaller flag when it is built. The test sets the flag, builds the
 * activity, reads the button, and repeats with the other value.
 */
package com.hikvision.hikconnect.convergence.page.cloudstorage

import androidx.appcompat.widget.AppCompatButton
import com.hikvision.hikconnect.convergence.page.main.CloudServiceFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class CloudStorageIntroActivityTest {

    @After
    fun reset() {
        // The flag is static, so it is put back to false so that later tests do not see the value
        // left by this one.
        CloudServiceFragment.hasInstaller = false
    }

    /** The intro's button names the installer list when the user has an installer, else the trust flow. */
    @Test
    fun cloudStorageIntroJob() {
        // The flag is set before building the activity, since the test expects the text to be
        // chosen during setup.
        CloudServiceFragment.hasInstaller = true
        val withInstaller = Robolectric.buildActivity(CloudStorageIntroActivity::class.java).setup().get()
        assertEquals(withInstaller.getString(R.string.saas_see_my_installer),
            withInstaller.findViewById<AppCompatButton>(R.id.show_installer_btn).text.toString())

        CloudServiceFragment.hasInstaller = false
        val withoutInstaller = Robolectric.buildActivity(CloudStorageIntroActivity::class.java).setup().get()
        assertEquals(withoutInstaller.getString(R.string.saas_trust_my_device),
            withoutInstaller.findViewById<AppCompatButton>(R.id.show_installer_btn).text.toString())
    }
}
