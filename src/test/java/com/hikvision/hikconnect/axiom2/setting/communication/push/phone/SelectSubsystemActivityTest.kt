/*
 * Checks the area picker on its own. It builds one checkbox per area in
 * AppSession.subsysConfigList and ticks the ids passed in EXTRA_SUBSYS_LIST. On save it returns
 * the ticked ids as an int array under the same key.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push.phone

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppSession
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class SelectSubsystemActivityTest {

    /** The area picker of the SMS tab starts from the areas picked so far and returns the new pick */
    @Test
    fun areaPickerReturnsCheckedAreas() {
        // Three areas with ids 1 to 3, named after their ids.
        AppSession.getInstance().subsysConfigList = (1..3).map { n ->
            SubsysConfigItem().apply { subSys = SubsysConfigItem.SubsysConfigInfo().apply { id = n; name = "Area $n" } }
        }.toMutableList()
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectSubsystemActivity::class.java)
            .putIntegerArrayListExtra(SelectSubsystemActivity.EXTRA_SUBSYS_LIST, arrayListOf(2))
        val activity = Robolectric.buildActivity(SelectSubsystemActivity::class.java, intent).setup().get()
        // `boxes` is keyed by area id; the assertion reads its values in order 1, 2, 3, and only
        // id 2 comes from the extra.
        assertEquals(listOf(false, true, false), activity.boxes.values.map { it.isChecked })

        // Ticking area 3 next to the preselected 2 gives the result [2, 3].
        activity.boxes[3]!!.performClick()
        activity.findViewById<TextView>(R.id.tv_save).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertArrayEquals(intArrayOf(2, 3),
            shadowOf(activity).resultIntent.getIntArrayExtra(SelectSubsystemActivity.EXTRA_SUBSYS_LIST))
    }
}
