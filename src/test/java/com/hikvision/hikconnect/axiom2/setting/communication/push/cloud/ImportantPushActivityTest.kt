/*
 * Checks that the important-events picker lists every name passed in key_all_events and starts
 * with the key_selected_events names ticked. Tapping a row toggles it. Confirming from the title
 * bar returns RESULT_OK with the ticked names under the same key.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push.cloud

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** The important-events picker starts from the caller's lists and returns the ticked events. */
@RunWith(RobolectricTestRunner::class)
class ImportantPushActivityTest {

    @Test
    fun pickImportantEventsReturnsTheSelection() {
        // Three events in, one of them (GAS_ALARM) already selected, so three rows are expected.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), ImportantPushActivity::class.java)
            .putStringArrayListExtra("key_all_events", arrayListOf("FIRE_ALARM", "GAS_ALARM", "MEDICAL_ALARM"))
            .putStringArrayListExtra("key_selected_events", arrayListOf("GAS_ALARM"))
        val activity = Robolectric.buildActivity(ImportantPushActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(3, list.adapter!!.itemCount)

        // Tapping the first and second rows ticks FIRE_ALARM and unticks GAS_ALARM.
        val row = android.view.View(activity).apply { id = R.id.ly_content }
        // The row view is detached; only its ly_content id reaches the adapter's child-click
        // listener.
        val adapter = activity.adapter!!
        adapter.onItemChildClickListener!!.invoke(adapter, row, 0)
        adapter.onItemChildClickListener!!.invoke(adapter, row, 1)

        // The confirm button is found by position, as the first child of the title bar's third
        // child, so a change to TitleBar's layout order breaks this lookup.
        val titleBar = activity.findViewById<TitleBar>(R.id.title_bar)
        ((titleBar.getChildAt(2) as ViewGroup).getChildAt(0)).performClick()

        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        // Only FIRE_ALARM remains, because the second tap unticked the preselected GAS_ALARM.
        assertEquals(arrayListOf("FIRE_ALARM"), shadow.resultIntent.getStringArrayListExtra("key_selected_events"))
    }
}
