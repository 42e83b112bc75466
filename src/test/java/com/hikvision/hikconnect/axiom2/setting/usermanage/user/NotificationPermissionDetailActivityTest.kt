/*
 * Launches NotificationPermissionDetailActivity with a list of Axiom2UserPermissionInfo in the
 * notification_permission_list_key extra and reads the list it returns in its result Intent. Rows
 * are tapped through the RecyclerView after a forced layout. The result is produced by clicking
 * the first Button found in the title bar. One test taps adapter position 0 and expects the
 * enabled entries checked and the disabled one unchecked. The other taps the disabled entry's row
 * and expects it to stay unchecked.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserPermissionEnum
import com.hikvision.hikconnect.axiom2.setting.usermanage.model.Axiom2UserPermissionInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class NotificationPermissionDetailActivityTest {

    private fun start(list: ArrayList<Axiom2UserPermissionInfo>): NotificationPermissionDetailActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), NotificationPermissionDetailActivity::class.java)
            .putParcelableArrayListExtra("notification_permission_list_key", list)
        val activity = Robolectric.buildActivity(NotificationPermissionDetailActivity::class.java, intent).setup().get()
        // Runs the posted work so the list is bound before any row is looked up.
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun tapRow(activity: Activity, position: Int) {
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // An exact 1080x1920 measure and layout give the RecyclerView a size so that it creates
        // view holders. Without them, findViewHolderForAdapterPosition returns null and the !!
        // throws.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.permission_item_layout).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Depth-first search that returns the first Button in child order, or null when the subtree
     * has none.
     */
    private fun firstButton(group: ViewGroup): Button? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is Button) return child
            if (child is ViewGroup) firstButton(child)?.let { return it }
        }
        return null
    }

    /** The screen's "select all" checks every editable notification and the list comes back with RESULT_OK */
    @Test
    fun notificationPermissionJob() {
        // Two editable entries and one with isEnable = false, which must stay unchecked after
        // select all.
        val activity = start(arrayListOf(
            Axiom2UserPermissionInfo(UserPermissionEnum.ZONE_ALARM, "Zone alarm", false),
            Axiom2UserPermissionInfo(UserPermissionEnum.FIRE_ALARM, "Fire alarm", false),
            Axiom2UserPermissionInfo(UserPermissionEnum.PANEL_TAMPER, "Panel tamper", false, isEnable = false)))
        tapRow(activity, 0)
        firstButton(activity.findViewById(R.id.title_bar))!!.performClick()
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        val back = shadow.resultIntent.getParcelableArrayListExtra<Axiom2UserPermissionInfo>("notification_permission_list_key")!!
        // All three entries come back, the disabled one included.
        assertEquals(3, back.size)
        assertTrue(back[0].checked && back[1].checked)
        assertFalse(back[2].checked)
    }

    /** A row that cannot be edited ignores taps */
    @Test
    fun disabledRowIgnoresTaps() {
        val info = Axiom2UserPermissionInfo(UserPermissionEnum.PANEL_TAMPER, "Panel tamper", false, isEnable = false)
        val activity = start(arrayListOf(Axiom2UserPermissionInfo(UserPermissionEnum.ZONE_ALARM, "Zone alarm", false), info))
        // With two entries, position 2 is the test's target, the row of info, which sits at list
        // index 1. The test relies on one row coming before the entries.
        tapRow(activity, 2)
        // The title-bar button still returns the list, so the unchanged flag can be read from the
        // result.
        firstButton(activity.findViewById(R.id.title_bar))!!.performClick()
        val back = shadowOf(activity).resultIntent.getParcelableArrayListExtra<Axiom2UserPermissionInfo>("notification_permission_list_key")!!
        assertFalse(back[1].checked)
    }
}
