/*
 * Launches the bridge activity with and without a "param" extra, then checks what it starts next
 * and that it is finishing in both cases.
 */
package com.hikvision.hikconnect.push

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.flutter.bridge.BaseFlutterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Flutter bridge trampoline: the "param" route is handed to the Flutter bridge, which opens it; the screen closes. */
@RunWith(RobolectricTestRunner::class)
class BaseBridgeActivityTest {

    @Test
    fun bridgeTrampolineOpensTheFlutterRouteAndCloses() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(app, BaseBridgeActivity::class.java).putExtra("param", "hc_share_page")
        val activity = Robolectric.buildActivity(BaseBridgeActivity::class.java, intent).setup().get()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BaseFlutterActivity::class.java.name, started.component!!.className)
        // Only the prefix is checked: the route is the param followed by "?" and a query that is
        // not compared.
        assertTrue(started.getStringExtra("route")!!.startsWith("hc_share_page?"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun emptyParamClosesWithoutOpening() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = Robolectric.buildActivity(BaseBridgeActivity::class.java, Intent(app, BaseBridgeActivity::class.java)).setup().get()

        // With no param nothing is started, but the activity still finishes.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
