/*
 * Opens screens under Robolectric with the inputs their callers give and checks that names and
 * labels reach the visible texts. The provider intro page is started with two company names and
 * must mention both. The download dialog is shown through the support fragment manager, then
 * switched to its error state; its cancel button, title and retry button must not be blank.
 */
package unnamed

import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.convergence.page.detail.AuthorizedProviderIntroActivity
import com.hikvision.hikconnect.push.DeviceShareDialogActivity
import hik.common.os.commonwidget.dialog.progress.ConfirmResDownloadDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The counts and names that screens put into their texts are shown (the share prompt's count: DeviceShareDialogActivityTest). */
@RunWith(RobolectricTestRunner::class)
class ShownCountsAndNamesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The provider page, opened with the extras the message detail sends, names installer and provider. */
    @Test
    fun providerIntroNamesInstallerAndProvider() {
        // The extra keys are the full names the activity reads; only the two company names are
        // asserted.
        val intent = Intent(app, AuthorizedProviderIntroActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_COMPANY_NAME", "Acme Installs")
            .putExtra("com.hikvision.hikconnect.EXTRA_COMPANY_LOGO", "")
            .putExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_NAME", "Beta Service")
            .putExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_LOGO", "")
        val activity = Robolectric.buildActivity(AuthorizedProviderIntroActivity::class.java, intent).setup().get()
        val text = activity.findViewById<TextView>(R.id.provider_detail_instructions_tv).text.toString()
        // The rendered text is the assertion message, so a failure shows what the page actually
        // said.
        assertTrue(text, text.contains("Acme Installs") && text.contains("Beta Service"))
    }

    /** The plug-in download dialog, built as the Flutter bridge builds it, labels its buttons and its failure title. */
    @Test
    fun resourceDownloadDialogShowsItsLabels() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = ConfirmResDownloadDialog().apply {
            builder = ConfirmResDownloadDialog.Builder().apply {
                tip = activity.getString(R.string.hc_plugin_download_tip)
                type = ConfirmResDownloadDialog.DialogType.DownloadingType
            }
        }
        // DialogFragment.show commits a fragment transaction that runs only when the main looper
        // is idled, and the dialog is null until then.
        dialog.show(activity.supportFragmentManager, "HcConfirmResDownloadDialog")
        ShadowLooper.idleMainLooper()
        val window = dialog.dialog!!
        assertTrue(window.findViewById<Button>(R.id.cancel_button).text.isNotBlank())

        // The error state is applied to the dialog already shown, so its window is reused for
        // looking up the title and retry button.
        dialog.showErrorState(activity.getString(R.string.hc_plugin_download_fail))
        assertTrue(window.findViewById<TextView>(R.id.title).text.isNotBlank())
        assertTrue(window.findViewById<Button>(R.id.retryBtn).text.isNotBlank())
    }
}
