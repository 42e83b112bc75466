/*
 * Tests the false-alarm picture import reached from the event message page. Each test starts a
 * LoopbackServer whose handler maps a request key to a JSON reply, and points IsapiHolder.baseUrl
 * at it. It then opens MessageDetailActivity through the /msg/detail route, and starts the import
 * either from the event card's import view or by calling
 * EventMisInformationBizHandler.startImportFalseAlarmPic directly. The capabilities reply
 * (maxPictureNum) and the searchAll reply (totalMatches) decide the sheet's progress and whether
 * its confirm button is enabled. Replies arrive off the main thread, so the tests poll with
 * idleUntil and find the sheet by its fragment tag.
 */
package com.hikvision.hikconnect.msg.page.misinformation

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.msg.detail.event.MessageDetailActivity
import com.hikvision.hikconnect.msg.detail.event.view.EventDetailHolderView
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.IsapiHolder
import unnamed.MisinformationImportDialog
import unnamed.R

/** False-alarm picture import: from the event message page, the device's library capacity decides the sheet, and the import sends the picture. */
@RunWith(RobolectricTestRunner::class)
class EventMisInformationBizHandlerTest {

    /**
     * The server is nullable so that teardown still works when a test fails before starting one.
     */
    private var server: LoopbackServer? = null

    @After
    fun stop() {
        server?.stop()
        // Resetting the base URL keeps later tests from reaching a server that has already
        // stopped.
        IsapiHolder.baseUrl = ""
    }

    /**
     * Polls for at most 5 s. Each round sleeps 20 ms so background requests can progress, then
     * drains the main looper so their posted callbacks run. On timeout it returns quietly and
     * leaves the failure to the caller's assertion.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The event message page, opened as the message pages open it (route /msg/detail). */
    private fun openEventPage(customerInfo: Map<String, Any?> = emptyMap()): MessageDetailActivity {
        Robolectric.buildActivity(MainTabActivity::class.java).setup()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Navigating with the application context records the start on the application's shadow
        // instead of launching a screen; the loop below picks up that intent.
        ARouter.getInstance().build("/msg/detail")
            .withInt("com.hikvision.hikconnect.EXTRA_FLAG", 2)
            .withParcelable("com.hikvision.hikconnect.EXTRA_ALARM_INFO", AlarmLogInfoEx().apply {
                alarmLogId = "A1"
                alarmName = "Motion detection"
                deviceSerial = "FA001"
                // The test's custom info goes into the alarm's map; it stays empty unless a test
                // passes entries.
                customerInfoMap.putAll(customerInfo)
            })
            .navigation(app)
        // Polls up to 100 times, 20 ms apart, for the intent the route started.
        var intent: Intent? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(app).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        // The page is built from the captured intent; if none was captured, the intent passed here
        // is null.
        return Robolectric.buildActivity(MessageDetailActivity::class.java, intent).setup().get()
    }

    /**
     * Builds custom info carrying only the picture URL, for the tests that call the handler
     * directly.
     */
    private fun info() = EventMisInformationCustomInfo().apply {
        image = EventMisInformationCustomInfo.Image().apply { resourcesContent = "http://127.0.0.1/pic/A1.jpg" }
    }

    /**
     * Returns null both before the sheet is shown and after it has been dismissed.
     */
    private fun dialogOf(page: MessageDetailActivity) =
        page.supportFragmentManager.findFragmentByTag("EventMisInformationDialog") as MisinformationImportDialog?

    /** The event card's false-alarm import checks the library's capacity, then sends the alarm's picture. */
    @Test
    fun falseAlarmPictureIsImportedAfterTheCapacitySheet() {
        server = LoopbackServer { key ->
            when {
                // The capacity is 100 and 40 pictures are stored, so the sheet shows progress 40
                // and room is left for the import; any other request gets statusCode 1.
                key.contains("capabilities") -> """{"falseAlarmMaterialLibMgrCap":{"maxPictureNum":100}}"""
                key.contains("searchAll") -> """{"totalMatches":40}"""
                else -> """{"statusCode":1}"""
            }
        }.begin()
        IsapiHolder.baseUrl = server!!.baseUrl
        // the alarm's custom info has the device's false-alarm reduction on: its card offers the import
        val page = openEventPage(mapOf("falseAlarmReductionEnabled" to 1,
            "image" to mapOf("resourcesContent" to "http://127.0.0.1/pic/A1.jpg")))
        val card = page.findViewById<EventDetailHolderView>(R.id.view_msg_detail_holder).detailView
        assertEquals(View.VISIBLE, card.falseAlarmImportView.visibility)

        card.falseAlarmImportView.performClick()
        // The capacity queries finish in the background, so the test waits until the sheet's view
        // exists.
        idleUntil { dialogOf(page)?.view != null }
        val sheet = dialogOf(page)!!.requireView()
        assertEquals(40, sheet.findViewById<ProgressBar>(R.id.pb_misinformation).progress)
        val confirm = sheet.findViewById<TextView>(R.id.iv_misinformation_certain)
        assertTrue(confirm.isEnabled)

        confirm.performClick()
        // Confirming sends the import and dismisses the sheet, so the test waits until the tag
        // lookup returns null.
        idleUntil { dialogOf(page) == null }
        assertNull(dialogOf(page))
        // The import is the last request recorded; its key is the method followed by the path.
        val import = server!!.requests.last()
        assertEquals("POST /ISAPI/Intelligent/falseAlarmMaterialLib/picture", import.key)
        // The body is passed as the failure message, so a mismatch prints what was actually sent.
        assertTrue(import.body, import.body.contains("\"filePath\":\"http://127.0.0.1/pic/A1.jpg\""))
    }

    @Test
    fun fullLibraryDisablesTheImport() {
        // A capacity of 50 with 50 already stored leaves no room, so the confirm button must be
        // disabled.
        server = LoopbackServer { key ->
            if (key.contains("capabilities")) """{"falseAlarmMaterialLibMgrCap":{"maxPictureNum":50}}""" else """{"totalMatches":50}"""
        }.begin()
        IsapiHolder.baseUrl = server!!.baseUrl
        val page = openEventPage()

        EventMisInformationBizHandler.startImportFalseAlarmPic(page, "FA001", info()) { }
        idleUntil { dialogOf(page)?.view != null }
        assertFalse(dialogOf(page)!!.requireView().findViewById<TextView>(R.id.iv_misinformation_certain).isEnabled)
    }

    @Test
    fun noCapacityAnswerOpensNoSheet() {
        // The capabilities request gets an empty body, so no capacity can be read, even though
        // searchAll answers 3.
        server = LoopbackServer { key -> if (key.contains("searchAll")) """{"totalMatches":3}""" else "" }.begin()
        IsapiHolder.baseUrl = server!!.baseUrl
        val page = openEventPage()

        EventMisInformationBizHandler.startImportFalseAlarmPic(page, "FA001", info()) { }
        // The test waits for both requests to arrive, then sleeps and idles once more. Any late
        // callback would have posted the sheet by then, so the null check below is meaningful.
        idleUntil { server!!.requests.size >= 2 }
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(dialogOf(page))
    }
}
