/*
 * Checks the camera share page that ShareReactService opens. The service comes from its ARouter
 * route and starts HCBaseReactActivity from a plain activity. The first test then builds that
 * activity from the same intent and asks the service whether it is a React page. A channel count
 * of zero must start nothing.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.reactnative.activity.HCBaseReactActivity
import com.hikvision.hikconnect.sdk.arouter.reactnative.ShareReactService
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareReactServiceImplTest {

    @Test
    fun shareServiceOpensTheCameraShareDetailPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val service = ARouter.getInstance().build("/reactnative/share/service").navigation() as ShareReactService

        // The last argument, 3, is expected to expand to channels [1,2,3] for subSerial D100. The
        // share id 12 must arrive as the string "12".
        service.gotoShareCameraList(activity, "permission-1", "D100", 12, 3)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(HCBaseReactActivity::class.java.name, intent.component?.className)
        assertEquals("HCShareDevice", intent.getStringExtra(HCBaseReactActivity.EXTRA_BIZ))
        assertEquals("shareCameraDetail", intent.getStringExtra(HCBaseReactActivity.EXTRA_ENTRY))
        val share = JSONArray(intent.getStringExtra("shares")).getJSONObject(0)
        assertEquals("D100", share.getString("subSerial"))
        assertEquals("[1,2,3]", share.getJSONArray("channels").toString())
        assertEquals("12", intent.getStringExtra("shareId"))
        assertEquals("permission-1", intent.getStringExtra("permission"))

        // Built from the started intent so that isReactActivity is checked on a real instance of
        // the host activity.
        val page = Robolectric.buildActivity(HCBaseReactActivity::class.java, intent).setup().get()
        assertTrue(service.isReactActivity(page))
    }

    @Test
    fun cameraListWithoutChannelsOpensNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val service = ARouter.getInstance().build("/reactnative/share/service").navigation() as ShareReactService

        // The same call with zero channels: no intent may be started at all.
        service.gotoShareCameraList(activity, "permission-1", "D100", 12, 0)

        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
