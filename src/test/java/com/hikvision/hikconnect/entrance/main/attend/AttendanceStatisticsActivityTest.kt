/*
 * Tests the attendance statistics screen, its tabs and its check-in and open-door pages against a
 * local HTTP server and an ARouter provider built from a proxy. The server returns locations for
 * paths ending in /location/list and answer for all others. services() points AppContextHolder at
 * the server, empties the client cache and registers the page service before each test; stop()
 * undoes the server settings. checkInAt() grants location permissions, enables GPS with a last fix
 * and sets a list of places, then opens the check-in tab and advances the clock past the location
 * search.
 */
package com.hikvision.hikconnect.entrance.main.attend

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import com.hikvision.hikconnect.entrance.main.attend.checkin.AttendanceCheckInFragment
import com.hikvision.hikconnect.entrance.main.attend.opendoor.AttendanceOpenDoorFragment
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.widget.RadioButton
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.AttendanceEmployeeAuthResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.R
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AttendanceStatisticsActivityTest {

    /**
     * Body for every path except the location list. Tests change it before building the screen,
     * because the first request is sent while the screen opens.
     */
    private var answer = """{"errorCode":"0","data":{"locationPermission":2}}"""
    /**
     * Empty until checkInAt() fills it with the places to check in at.
     */
    private var locations = ""
    private val server = LoopbackServer { key -> if (key.endsWith("/location/list")) locations else answer }.begin()

    /** The SaaS page services live in another part: the test registers stand-ins under ARouter's provider index. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : IProvider> provide(service: Class<T>, answer: (String) -> Any?) {
        // The proxy answers Object's own methods itself: identity for hashCode and equals, and the
        // service name for toString. That lets it act as an ordinary key and value in the maps
        // below. Every other method returns what answer gives for its name.
        val instance = Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> service.simpleName
                else -> answer(method.name)
            }
        } as T
        // Warehouse holds ARouter's route tables as static maps; they are read by reflection and
        // written directly.
        val warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse")
        fun <V> map(name: String) = warehouse.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<Any, V>
        val path = "/test/" + service.simpleName
        val meta = RouteMeta.build(RouteType.PROVIDER, instance.javaClass, path, "test", -1, Int.MIN_VALUE)
        // providersIndex is keyed by the service interface's full name, the key a lookup by that
        // class uses. routes holds the same meta under a /test/ path built from the simple name.
        map<RouteMeta>("providersIndex")[service.name] = meta
        map<RouteMeta>("routes")[path] = meta
        // With the instance already in providers, ARouter hands out this object instead of
        // creating one from the proxy class.
        map<IProvider>("providers")[instance.javaClass] = instance
    }

    @Before
    fun services() {
        AppContextHolder.customServerUrl = server.baseUrl
        // Emptied after the URL change, here and in stop(), so clients are not shared between
        // tests.
        RetrofitFactory.clientCache.clear()
        // Only getAttendanceEmployee gets a value: an employee with systemId SYS1, which the
        // open-door test reads back. Every other method returns null.
        provide(OldConvergencePageService::class.java) { name ->
            if (name == "getAttendanceEmployee") AttendanceEmployeeAuthResp.AttendanceEmployee().apply { systemId = "SYS1" } else null
        }
    }

    @After
    fun stop() {
        server.stop()
        AppContextHolder.customServerUrl = null
        RetrofitFactory.clientCache.clear()
    }

    /**
     * Idles the main looper every 20 ms until done holds or 5 s pass, without failing on timeout.
     */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun attendanceStatisticsShowsStatisticsAndCheckInWhenLocationIsPermitted() {
        val activity = Robolectric.buildActivity(AttendanceStatisticsActivity::class.java).setup().get()
        settle { activity.supportFragmentManager.findFragmentByTag("AttendanceStatisticsFragment") != null }
        assertTrue(activity.findViewById<RadioButton>(R.id.statisticsRb).isChecked)
        assertEquals(View.VISIBLE, activity.findViewById<RadioButton>(R.id.checkInRb).visibility)
        // The default answer's locationPermission of 2 ends up as the screen's permissionType.
        assertEquals(2, activity.permissionType)
        // Opening sends only the permission request; the location list is not asked for yet.
        assertEquals(1, server.requests.size)

        activity.findViewById<RadioButton>(R.id.checkInRb).isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        val checkIn = activity.supportFragmentManager.findFragmentByTag("AttendanceCheckInFragment")!!
        // The check-in page receives the same permission type in its arguments.
        assertEquals(2, checkIn.requireArguments().getInt("KEY_PERMISSION_TYPE"))
    }

    @Test
    fun openDoorTabShowsTheOpenDoorPageOfTheAttendanceSystem() {
        val activity = Robolectric.buildActivity(AttendanceStatisticsActivity::class.java).setup().get()
        settle { activity.supportFragmentManager.findFragmentByTag("AttendanceStatisticsFragment") != null }

        activity.findViewById<RadioButton>(R.id.openDoorRb).isChecked = true
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one open-door page exists, and its systemId is the one the proxy service
        // returned.
        val openDoor = activity.supportFragmentManager.fragments.filterIsInstance<AttendanceOpenDoorFragment>().single()
        assertEquals("SYS1", openDoor.systemId)
        assertTrue(openDoor.isAdded && openDoor.view != null)
        // The statistics page is detached, not removed, when another tab is chosen.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("AttendanceStatisticsFragment")!!.isDetached)
    }

    /**
     * The screen with check-in permitted and the phone at 48.2000, 16.3700, over the check-in locations [places]
     * (JSON objects): its check-in tab chosen and the location search over.
     */
    private fun checkInAt(places: String): AttendanceStatisticsActivity {
        // Permission 1 here instead of the default 2, with a server time, an address and the
        // places in the list reply.
        answer = """{"errorCode":"0","data":{"locationPermission":1}}"""
        locations = """{"errorCode":"0","data":{"sysTime":1700000000000,"address":"Main St 1","locationInfoList":[$places]}}"""
        val app = RuntimeEnvironment.getApplication()
        // Both location permissions are granted on the application before the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The phone's only fix is a last-known GPS location at the given coordinates.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.2000
            longitude = 16.3700
        })
        val activity = Robolectric.buildActivity(AttendanceStatisticsActivity::class.java).setup().get()
        settle { activity.supportFragmentManager.findFragmentByTag("AttendanceStatisticsFragment") != null }
        activity.findViewById<RadioButton>(R.id.checkInRb).isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        // the providers send no update: after 3 s the search ends with their last fix
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        return activity
    }

    @Test
    fun checkInFindsTheNearestLocationInRange() {
        // Both places share the phone's longitude of 16.3700, so each distance comes from latitude
        // alone: 0.0005 degrees for HQ and 0.0090 for the depot.
        val activity = checkInAt("""
            {"id":"A","location":"Depot","latitude":48.2090,"longitude":16.3700,"scope":50},
            {"id":"B","location":"HQ","latitude":48.2005,"longitude":16.3700,"scope":100}""")
        val checkIn = activity.supportFragmentManager.findFragmentByTag("AttendanceCheckInFragment") as AttendanceCheckInFragment
        assertEquals(1000, checkIn.locationStatus)
        // resultState starts at -1, and the wait ends once the check has a result.
        settle { checkIn.resultState != -1 }
        // HQ is about 56 m away (in its 100 m), the depot about 1 km (out of its 50 m)
        assertEquals(0, checkIn.resultState)
        assertEquals("HQ", checkIn.nearestLocation?.location)
        // The depot is listed out of scope under its id A, while HQ becomes the nearest.
        assertEquals(setOf("A"), checkIn.outOfScopeLocations.keys)
        assertEquals(activity.getString(R.string.attendance_check_in_in_range, "HQ"), checkIn.requireView().findViewById<TextView>(R.id.check_in_state).text.toString())
        // The address shown is the one in the server's reply.
        assertEquals("Main St 1", checkIn.requireView().findViewById<TextView>(R.id.check_in_address).text.toString())
    }

    /** Standing on the location itself is in its range (the distance is 0, not NaN). */
    @Test
    fun checkInAtTheLocationItselfIsInRange() {
        // Same coordinates as the phone's fix, so the distance is exactly 0 against a scope of
        // 100.
        val activity = checkInAt("""{"id":"B","location":"HQ","latitude":48.2000,"longitude":16.3700,"scope":100}""")
        val checkIn = activity.supportFragmentManager.findFragmentByTag("AttendanceCheckInFragment") as AttendanceCheckInFragment
        settle { checkIn.resultState != -1 }
        assertEquals(0, checkIn.resultState)
        assertEquals("HQ", checkIn.nearestLocation?.location)
    }

    @Test
    fun checkInTabHiddenWhenTheServiceRefuses() {
        // The permission request gets an errorCode other than "0".
        answer = """{"errorCode":"1001"}"""
        val activity = Robolectric.buildActivity(AttendanceStatisticsActivity::class.java).setup().get()
        settle { activity.supportFragmentManager.findFragmentByTag("AttendanceStatisticsFragment") != null }
        // The check-in tab is hidden, while the statistics page still opens, as the settle above
        // requires.
        assertEquals(View.GONE, activity.findViewById<RadioButton>(R.id.checkInRb).visibility)
    }

    @Test
    fun aRecreatedScreenShowsOneStatisticsPage() {
        val screen = Robolectric.buildActivity(AttendanceStatisticsActivity::class.java).setup()
        settle { screen.get().supportFragmentManager.findFragmentByTag("AttendanceStatisticsFragment") != null }
        // Robolectric's recreate() tears the activity down and builds a new one from its saved
        // state, fragment manager included.
        screen.recreate()
        val activity = screen.get()
        // Waits for the new activity to get its permission type again before counting pages.
        settle { activity.permissionType == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        // A restored statistics page and a newly added one would both be counted here; exactly one
        // may be attached.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is AttendanceStatisticsFragment && !it.isDetached })
    }

    @Test
    fun checkInAsksForTheLocationsAgainWhenItsTabIsShownAgain() {
        // There is one place in range, so the in-range text is the state the tab shows each time.
        val activity = checkInAt("""{"id":"B","location":"HQ","latitude":48.2005,"longitude":16.3700,"scope":100}""")
        val inRange = activity.getString(R.string.attendance_check_in_in_range, "HQ")
        fun stateShown(): String? = (activity.supportFragmentManager.findFragmentByTag("AttendanceCheckInFragment") as AttendanceCheckInFragment)
            .view?.findViewById<TextView>(R.id.check_in_state)?.text?.toString()
        settle { stateShown() == inRange }

        // Switching to statistics and back shows the check-in tab again, which is expected to
        // request the location list a second time.
        activity.findViewById<RadioButton>(R.id.statisticsRb).isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<RadioButton>(R.id.checkInRb).isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        // Advances the clock past the 3 s location search again, as checkInAt() does.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        settle { stateShown() == inRange }
        // past the 15 s the locations may take
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15))
        assertEquals(inRange, stateShown())
        // One location list request per showing of the check-in tab, and no more after the 15 s.
        assertEquals(2, server.requests.count { it.key.endsWith("/location/list") })
    }
}
