/*
 * Checks the app's implementation of `Axiom2Service`, looked up through ARouter as a fresh
 * instance in each test. The tests cover how ISAPI errors are read and shown, the app type,
 * per-user storage of signal test times, when a cloud user must be deleted, and the service detail
 * and line switch screens it opens for a result. The `view` object records each toast message in
 * `shown`, so the error text can be compared exactly.
 */
package com.hikvision.hikconnect.axiom2.arouter

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.constant.ErrorHandler
import com.hikvision.hikconnect.axiom2.impl.http.BaseAxiomException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BaseView

/** The app's side of the Axiom2 contract, found the way the panel screens find it. */
@RunWith(RobolectricTestRunner::class)
class Axiom2ServiceImplTest {

    /**
     * Records each message passed to `showToast(String?)`, in call order.
     */
    private val shown = ArrayList<String?>()

    private val view = object : BaseView {
        override fun showWaitingDialog() {}
        override fun showWaitingDialog(message: String?) {}
        override fun dismissWaitingDialog() {}
        override fun showToast(resId: Int) {}
        override fun showToast(message: String?) { shown.add(message) }
        override fun getContext(): Context = ApplicationProvider.getApplicationContext()
    }

    /**
     * Each call performs a new ARouter lookup instead of holding on to one instance.
     */
    private fun service() = ARouter.getInstance().navigation(Axiom2Service::class.java)

    @Test
    fun axiom2HostAppContractReportsThePanelsErrors() {
        val service = service()
        // The lookup must return `Axiom2ServiceImpl` itself, not some other implementation.
        assertTrue(service is Axiom2ServiceImpl)
        val error = BaseAxiomException(ErrorHandler.ERROR_CODE.ARMING_FORBIDDEN.errorCode, "zone 3 open")
        // The `BaseAxiomException` is wrapped in a `RuntimeException`, so the code is found on the
        // exception's cause rather than on the exception passed in.
        assertEquals(ErrorHandler.ERROR_CODE.ARMING_FORBIDDEN.errorCode, service.getISAPIError(RuntimeException(error)))
        service.handleISAPIError(error, view)
        // The toast text is the exception message followed by its code in parentheses, for example
        // "zone 3 open (<code>)".
        assertEquals(listOf("zone 3 open (${ErrorHandler.ERROR_CODE.ARMING_FORBIDDEN.errorCode})"), shown)
        assertEquals(Axiom2Service.HC_APP, service.getAppType())
    }

    @Test
    fun signalTestTimesAreKeptPerUser() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val service = service()
        // Before anything is saved for this user, the getter returns an empty string rather than
        // null.
        assertEquals("", service.getSignalTestTimeSpByUser(activity))
        service.saveSignalTestTimeSpByUser(activity, "{\"Q1\":1700000000}")
        // The saved string is returned unchanged.
        assertEquals("{\"Q1\":1700000000}", service.getSignalTestTimeSpByUser(activity))
    }

    @Test
    fun wrongPasswordMeansTheCloudUserMustGo() {
        val service = service()
        // Of the two codes tried, `PASSWORD_ERROR` gives true and `BAD_PARAM` gives false.
        assertTrue(service.deleteCloudUser(BaseAxiomException(ErrorHandler.ERROR_CODE.PASSWORD_ERROR.errorCode)))
        assertEquals(false, service.deleteCloudUser(BaseAxiomException(ErrorHandler.ERROR_CODE.BAD_PARAM.errorCode)))
    }

    /** The settings' service detail and line switch rows open the app's own screens, for their results */
    @Test
    fun serviceDetailAndLineSwitchOpenTheAppsScreens() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        service().gotoServiceDetailActivityForResult(activity, "Q12345678", 102)
        // `nextStartedActivityForResult` carries both the intent and the request code passed in.
        val detail = shadowOf(activity).nextStartedActivityForResult
        // The class is compared by name as a string, so the test does not depend on that class
        // directly.
        assertEquals("com.hikvision.hikconnect.convergence.page.service.detail.DeviceServiceDetailActivity", detail.intent.component?.className)
        assertEquals("Q12345678", detail.intent.getStringExtra("com.hikvision.hikconnectEXTRA_SERIAL_NO"))
        assertEquals(102, detail.requestCode)

        service().gotoLineSwitchForResult(activity, 1, "Q12345678", 101)
        val line = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.hikvision.hikconnect.devicesetting.line.LineSwitchActivity", line.intent.component?.className)
        // The 0 default makes a missing status extra fail the check.
        assertEquals(1, line.intent.getIntExtra("line_switch_status", 0))
        assertEquals("Q12345678", line.intent.getStringExtra("line_switch_device"))
        assertEquals(101, line.requestCode)
    }
}
