/*
 * Starts SelectZoneLinkActivity with zones and a camera channel placed in DeviceListHolder plus
 * intent lists of linked, supported and disarm-linkable ids, then checks the list it builds and
 * the result it returns. start fills the shared holder before building the activity, and tearDown
 * clears it so the next test begins with an empty holder. row lays the RecyclerView out so view
 * holders exist for the clicked positions. The first test toggles rows and taps the title bar's
 * confirm action; the second checks a zone without disarm linkage.
 */
package com.hikvision.hikconnect.axiom2.extdev.extset.scenario

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DeviceListHolder

/** The linked-zone picker lists the supported zones and channels and returns the picked ones. */
@RunWith(RobolectricTestRunner::class)
class SelectZoneLinkActivityTest {

    @After
    fun tearDown() = DeviceListHolder.clear()

    private fun start(): SelectZoneLinkActivity {
        // Zone ids 2, 0 and 5 are added out of order; 5 is missing from the supported list below,
        // so it is left out of the picker.
        DeviceListHolder.zoneDevices.add(DeviceInfo(ExtDevType.Detector, 2, "Hall"))
        DeviceListHolder.zoneDevices.add(DeviceInfo(ExtDevType.Detector, 0, "Door"))
        DeviceListHolder.zoneDevices.add(DeviceInfo(ExtDevType.Detector, 5, "Not offered"))
        DeviceListHolder.ipcDevices.add(DeviceInfo(ExtDevType.IPCZone, 1, "Yard camera"))
        val intent = Intent(ApplicationProvider.getApplicationContext(), SelectZoneLinkActivity::class.java)
        // Zone 2 starts selected.
        intent.putIntegerArrayListExtra("intent_list_associate_zone", arrayListOf(2))
        intent.putIntegerArrayListExtra("intent_list_support_associate_zone", arrayListOf(0, 2))
        // Channel 1 is supported but not linked, so it starts unselected.
        intent.putIntegerArrayListExtra("intent_list_support_linkage_channel", arrayListOf(1))
        intent.putIntegerArrayListExtra("intent_list_linkage_channel", arrayListOf())
        // Only zone 0 may have disarm linkage.
        intent.putIntegerArrayListExtra("intent_list_support_disarm_linkage_zone", arrayListOf(0))
        return Robolectric.buildActivity(SelectZoneLinkActivity::class.java, intent).setup().visible().get()
    }

    private fun row(activity: SelectZoneLinkActivity, position: Int): android.view.View {
        val rv = activity.findViewById<RecyclerView>(R.id.zoneRv)
        // Measured with 0, an unspecified spec, and laid out at 1000 by 2000 px so the adapter
        // binds holders; without a layout findViewHolderForAdapterPosition returns null and the !!
        // throws.
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 2000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun linkedZonePickerReturnsThePickedZonesAndChannels() {
        val activity = start()
        // zones sorted by id, the channel after them; the unsupported zone 5 is left out
        assertEquals(listOf(0, 2, 1), activity.zoneList.map { it.zoneId })
        // Only zone 2, at index 1, starts selected from intent_list_associate_zone.
        assertEquals(listOf(false, true, false), activity.zoneList.map { it.selected })

        // Trace: row 0, zone 0, goes from unselected to selected with its link on; row 1, zone 2,
        // goes from selected to unselected; row 2, channel 1, becomes selected; so the result
        // holds zones [0], channels [1] and disarm links [0].
        row(activity, 0).findViewById<android.view.View>(R.id.select_cb).performClick()
        row(activity, 0).findViewById<android.view.View>(R.id.linkIv).performClick()
        row(activity, 1).findViewById<android.view.View>(R.id.select_cb).performClick()
        row(activity, 2).findViewById<android.view.View>(R.id.select_cb).performClick()

        // The title bar's third child holds the confirm action as its first child; tapping it sets
        // the result.
        val titleBar = activity.findViewById<TitleBar>(R.id.title_bar)
        (titleBar.getChildAt(2) as ViewGroup).getChildAt(0).performClick()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(arrayListOf(0), result.resultIntent.getIntegerArrayListExtra("intent_list_associate_zone"))
        assertEquals(arrayListOf(1), result.resultIntent.getIntegerArrayListExtra("intent_list_linkage_channel"))
        assertEquals(arrayListOf(0), result.resultIntent.getIntegerArrayListExtra("intent_list_disarm_linkage_zone"))
    }

    @Test
    fun aZoneWithoutDisarmLinkageHasNoLinkSwitch() {
        val activity = start()
        // Zone 0 may have disarm linkage and starts off, false; zone 2 may not, so its value is
        // null and its row's link layout is GONE.
        assertEquals(false, activity.zoneList[0].disarmLink)
        assertEquals(null, activity.zoneList[1].disarmLink)
        assertEquals(android.view.View.GONE, row(activity, 1).findViewById<android.view.View>(R.id.linkLayout).visibility)
    }
}
