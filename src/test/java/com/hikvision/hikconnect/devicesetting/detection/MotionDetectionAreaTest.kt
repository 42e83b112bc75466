/*
 * Covers the motion-detection grid screen and the polygon area screen against a LoopbackServer
 * that plays the camera's motionDetection ISAPI resource. A GET on that path returns getAnswer,
 * 300 ms late unless answerAtOnce is set. A PUT returns statusCode 1, and anything else gets an
 * empty object. Every request is recorded, so saves are checked by parsing the PUT body. device()
 * points IsapiHolder at the server, saves device MD100 and sets the motion-detection guide flag;
 * stop undoes the server and device steps. The device answers on a server thread, so each test
 * drives the main looper through waitFor.
 */
package com.hikvision.hikconnect.devicesetting.detection

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.devicesetting.widget.PolygonAreaDrawView
import com.hikvision.hikconnect.library.view.AutoFlowLayout
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.GuideSettings
import unnamed.IsapiHolder
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class MotionDetectionAreaTest {

    private val path = "/ISAPI/System/Video/inputs/channels/1/motionDetection"
    /**
     * Worked example: the grid is 22 columns by 18 rows, and gridMap "c0" must leave only the
     * first two cells checked. The one region is a triangle whose vertices the polygon tests
     * expect back within 2 units.
     */
    private var getAnswer = """{"MotionDetection":{"enabled":true,"Grid":{"rowGranularity":18,"columnGranularity":22},
        "MotionDetectionLayout":{"sensitivityLevel":60,"layout":{"gridMap":"c0",
        "RegionList":{"Region":[{"id":1,"RegionCoordinatesList":{"RegionCoordinates":[
        {"positionX":100,"positionY":900},{"positionX":500,"positionY":900},{"positionX":300,"positionY":100}]}}]}}}}}"""
    /**
     * Set by the tests that need the GET answer to arrive before the screen's first layout.
     */
    private var answerAtOnce = false
    private val server = LoopbackServer { key ->
        // the device answers a little later than the screen's first layout, as it does on a phone
        if (key == "GET $path") getAnswer.also { if (!answerAtOnce) Thread.sleep(300) } else if (key.startsWith("PUT")) """{"statusCode":1}""" else "{}"
    }.begin()

    @Before
    fun device() {
        IsapiHolder.baseUrl = server.baseUrl
        DeviceManager.saveDevice(DeviceInfoExt().apply { deviceInfo.deviceSerial = "MD100" })
        GuideSettings.MOTION_DETECTION_GUIDE_SHOWN.set(true)
    }

    @After
    fun stop() {
        server.stop()
        IsapiHolder.baseUrl = ""
        DeviceManager.removeDevice("MD100")
    }

    /** Runs the main looper until [done] holds: the device answers on a server thread (at most 10 s). */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // done is checked only after idling, so a result posted from the server thread is
            // delivered first. On timeout the helper returns quietly, and the caller's assertions
            // report the failure.
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun motionDetectionGridLoadsTheDeviceAreaAndSavesIt() {
        var result: Boolean? = null
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start() must launch the grid screen from host and keep the lambda that receives the save
        // result.
        IPCMotionDetectionActivity.start(host, "MD100", true) { result = it }
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(IPCMotionDetectionActivity::class.java, intent).setup().get()
        val grid = activity.findViewById<AutoFlowLayout>(R.id.auto_flow_layout)
        // The grid has no checked cells until the delayed GET answer arrives, so this waits for
        // the load.
        waitFor { grid.checkedList.isNotEmpty() }

        // 22 columns times 18 rows gives 396 cells.
        assertEquals(22 * 18, grid.childCount)
        // Cells 0 and 1 are the ones checked, matching gridMap "c0" from the device.
        assertEquals(listOf(grid.getChildAt(0), grid.getChildAt(1)), grid.checkedList)

        activity.findViewById<View>(R.id.save_tv).performClick()
        waitFor { result != null }
        val body = JSONObject(server.requests.first { it.key == "PUT $path" }.body)
        val gridMap = body.getJSONObject("MotionDetection").getJSONObject("MotionDetectionLayout")
            .getJSONObject("layout").getString("gridMap")
        // The unchanged selection is saved back as "c0" followed by 98 zeros, 100 hex digits in
        // all.
        assertEquals("c0" + "0".repeat(49 * 2), gridMap)
        assertEquals(true, result)
        assertEquals(activity.getString(R.string.configuration_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun polygonAreaDrawAddsARegionAndSavesItInTheDeviceSpace() {
        var result: Boolean? = null
        // Both are static and set before the screen opens, as DeviceSettingService sets them when
        // it launches this screen.
        PolygonAreaDrawActivity.maxRegionCount = 4
        PolygonAreaDrawActivity.mCallback = { result = it }
        val intent = Intent(RuntimeEnvironment.getApplication(), PolygonAreaDrawActivity::class.java)
            .putExtra("KEY_DEVICE_SERIAL", "MD100").putExtra("FORCE_ISAPI", true)
        val activity = Robolectric.buildActivity(PolygonAreaDrawActivity::class.java, intent).setup().get()
        // Runs main-thread work scheduled within the next 100 ms before the draw view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val drawView = activity.findViewById<PolygonAreaDrawView>(R.id.polygon_draw_area_view)
        waitFor { drawView.getRegionList().regions.isNotEmpty() }

        assertEquals(1, drawView.getRegionList().regions.size)
        // Drawing adds a second region beside the device's one, which the limit of 4 allows.
        // Delete must become enabled with it.
        activity.findViewById<View>(R.id.polygon_draw_area).performClick()
        assertEquals(2, drawView.getRegionList().regions.size)
        assertTrue(activity.findViewById<View>(R.id.polygon_delete_area).isEnabled)

        activity.findViewById<View>(R.id.polygon_draw_confirm).performClick()
        waitFor { result != null }
        val layout = JSONObject(server.requests.first { it.key == "PUT $path" }.body)
            .getJSONObject("MotionDetection").getJSONObject("MotionDetectionLayout").getJSONObject("layout")
        val regions = layout.getJSONObject("RegionList").getJSONArray("Region")
        // Both regions are sent. The first keeps the device's first vertex (100, 900) within 2
        // units after the round trip through view space.
        assertEquals(2, regions.length())
        val first = regions.getJSONObject(0).getJSONObject("RegionCoordinatesList").getJSONArray("RegionCoordinates")
        assertEquals(100.0, first.getJSONObject(0).getInt("positionX").toDouble(), 2.0)
        assertEquals(900.0, first.getJSONObject(0).getInt("positionY").toDouble(), 2.0)
        // Every vertex of every region must land in the device's 0..1000 space.
        for (i in 0 until regions.length()) {
            val points = regions.getJSONObject(i).getJSONObject("RegionCoordinatesList").getJSONArray("RegionCoordinates")
            for (j in 0 until points.length()) {
                assertTrue(points.getJSONObject(j).getInt("positionX") in 0..1000)
                assertTrue(points.getJSONObject(j).getInt("positionY") in 0..1000)
            }
        }
        assertEquals(true, result)
    }

    @Test
    fun polygonAreaKeepsTheDeviceRegionsWhenTheDeviceAnswersBeforeTheFirstLayout() {
        // The GET answers at once here, so the regions can arrive while the view still has no
        // size.
        answerAtOnce = true
        PolygonAreaDrawActivity.maxRegionCount = 4
        PolygonAreaDrawActivity.mCallback = { }
        val intent = Intent(RuntimeEnvironment.getApplication(), PolygonAreaDrawActivity::class.java)
            .putExtra("KEY_DEVICE_SERIAL", "MD100").putExtra("FORCE_ISAPI", true)
        val controller = Robolectric.buildActivity(PolygonAreaDrawActivity::class.java, intent).create()
        // the screen has taken the device's answer (it dims Delete until a region is picked), not yet laid out
        waitFor { !controller.get().findViewById<View>(R.id.polygon_delete_area).isEnabled }
        // Laying out only now must keep the regions already loaded. The vertices below must still
        // match the device's (100, 900) and (500, 900) within 2 units.
        val activity = controller.start().resume().visible().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.polygon_draw_confirm).performClick()
        waitFor { server.requests.any { it.key == "PUT $path" } }
        val points = JSONObject(server.requests.first { it.key == "PUT $path" }.body)
            .getJSONObject("MotionDetection").getJSONObject("MotionDetectionLayout").getJSONObject("layout")
            .getJSONObject("RegionList").getJSONArray("Region").getJSONObject(0)
            .getJSONObject("RegionCoordinatesList").getJSONArray("RegionCoordinates")
        assertEquals(100.0, points.getJSONObject(0).getInt("positionX").toDouble(), 2.0)
        assertEquals(900.0, points.getJSONObject(0).getInt("positionY").toDouble(), 2.0)
        assertEquals(500.0, points.getJSONObject(1).getInt("positionX").toDouble(), 2.0)
    }

    @Test
    fun polygonAreaClearConfirmedAfterTheScreenIsRecreatedClearsTheRegions() {
        answerAtOnce = true
        val intent = Intent(RuntimeEnvironment.getApplication(), PolygonAreaDrawActivity::class.java)
            .putExtra("KEY_DEVICE_SERIAL", "MD100").putExtra("FORCE_ISAPI", true)
        val controller = Robolectric.buildActivity(PolygonAreaDrawActivity::class.java, intent).setup()
        val firstView = controller.get().findViewById<PolygonAreaDrawView>(R.id.polygon_draw_area_view)
        waitFor { firstView.getRegionList().regions.isNotEmpty() }
        // Clear opens a confirm dialog before anything is removed.
        controller.get().findViewById<View>(R.id.polygon_clear_area).performClick()

        // the screen rotates while the confirm dialog shows
        controller.recreate()
        val activity = controller.get()
        // Views are looked up again, since the earlier ones belong to the destroyed activity.
        val drawView = activity.findViewById<PolygonAreaDrawView>(R.id.polygon_draw_area_view)
        // The rebuilt screen loads the regions again. The restored dialog's confirm must then
        // clear what was reloaded, and Clear must turn off.
        waitFor { drawView.getRegionList().regions.isNotEmpty() }
        val dialog = (activity.supportFragmentManager.findFragmentByTag("") as DialogFragment).dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(drawView.getRegionList().regions.isEmpty())
        assertFalse(activity.findViewById<View>(R.id.polygon_clear_area).isEnabled)
    }

    @Test
    fun aFailedLoadOffersRetryAndKeepsSaveOff() {
        // An empty object has no MotionDetection section, which the screen must show as a failed
        // load with Save disabled.
        getAnswer = "{}"
        // Opened straight from an intent without start(), so no result callback is involved.
        val intent = Intent(RuntimeEnvironment.getApplication(), IPCMotionDetectionActivity::class.java)
            .putExtra("KEY_DEVICE_SERIAL", "MD100")
        val activity = Robolectric.buildActivity(IPCMotionDetectionActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<View>(R.id.grid_area_fail_layout).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.grid_area_fail_layout).visibility)
        assertFalse(activity.findViewById<View>(R.id.save_tv).isEnabled)
    }
}
