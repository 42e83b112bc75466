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

/** The counts and names that screens put into their texts are shown (J063, J050, J136). */
@RunWith(RobolectricTestRunner::class)
class ShownCountsAndNamesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** J063: the share prompt, opened by its route, tells how many shares wait (2 shares + 3 requests). */
    @Test
    fun sharePromptShowsTheWaitingCount() {
        ARouter.getInstance().build("/main/device/share")
            .withInt("com.hikvision.hikconnect.EXTRA_SHARE_COUNT", 2)
            .withInt("com.hikvision.hikconnect.EXTRA_REQUEST_SHARE_COUNT", 3)
            .navigation(app)
        var intent: Intent? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(app).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        val controller = Robolectric.buildActivity(DeviceShareDialogActivity::class.java, intent).setup()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message, Regex("\\b5\\b").containsMatchIn(message))
        controller.destroy()
    }

    /** J050: the provider page, opened with the extras the message detail sends, names installer and provider. */
    @Test
    fun providerIntroNamesInstallerAndProvider() {
        val intent = Intent(app, AuthorizedProviderIntroActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_COMPANY_NAME", "Acme Installs")
            .putExtra("com.hikvision.hikconnect.EXTRA_COMPANY_LOGO", "")
            .putExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_NAME", "Beta Service")
            .putExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_LOGO", "")
        val activity = Robolectric.buildActivity(AuthorizedProviderIntroActivity::class.java, intent).setup().get()
        val text = activity.findViewById<TextView>(IdRes5.provider_detail_instructions_tv).text.toString()
        assertTrue(text, text.contains("Acme Installs") && text.contains("Beta Service"))
    }

    /** J136: the plug-in download dialog, built as the Flutter bridge builds it, labels its buttons and its failure title. */
    @Test
    fun resourceDownloadDialogShowsItsLabels() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = ConfirmResDownloadDialog().apply {
            builder = ConfirmResDownloadDialog.Builder().apply {
                tip = activity.getString(R.string.hc_plugin_download_tip)
                type = ConfirmResDownloadDialog.DialogType.DownloadingType
            }
        }
        dialog.show(activity.supportFragmentManager, "HcConfirmResDownloadDialog")
        ShadowLooper.idleMainLooper()
        val window = dialog.dialog!!
        assertTrue(window.findViewById<Button>(R.id.cancel_button).text.isNotBlank())

        dialog.showErrorState(activity.getString(R.string.hc_plugin_download_fail))
        assertTrue(window.findViewById<TextView>(R.id.title).text.isNotBlank())
        assertTrue(window.findViewById<Button>(R.id.retryBtn).text.isNotBlank())
    }
}
