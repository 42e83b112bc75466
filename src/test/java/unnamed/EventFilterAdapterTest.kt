/*
 * Binds EventFilterAdapter rows for date and fixed-event filter beans and taps them. tap creates
 * and binds a new holder for a position and clicks its itemView, so each tap acts on the current
 * state of the bean list. Date beans behave as a single choice that a second tap clears, while
 * event type beans toggle independently.
 */
package unnamed

import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.msg.api.filter.HcFilterBean
import com.hikvision.hikconnect.msg.api.filter.HcFilterDateBean
import com.hikvision.hikconnect.msg.api.filter.HcFilterFixedEventBean
import com.hikvision.hikconnect.msg.api.model.AlarmType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventFilterAdapterTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun tap(adapter: EventFilterAdapter, position: Int) {
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, position)
        holder.itemView.performClick()
    }

    @Test
    fun aTappedDayIsTheOnlySelectedDay() {
        val days = listOf("12-14", "12-13", "12-12").map { d -> HcFilterDateBean().apply { date = d } }
        val adapter = EventFilterAdapter(context, days.toMutableList<HcFilterBean>())
        // Tapping 12-14 and then 12-12 leaves only index 2 selected.
        tap(adapter, 0)
        tap(adapter, 2)
        assertEquals(listOf(false, false, true), days.map { it.selected })
        // A second tap on the selected day clears it, so no day is selected.
        tap(adapter, 2)
        assertEquals(listOf(false, false, false), days.map { it.selected })
    }

    @Test
    fun eventTypesToggleOnTheirOwnAndShowTheirName() {
        val types = listOf(AlarmType.MOTION_DETECTION_ALARM, AlarmType.BODY_ALARM)
            .map { t -> HcFilterFixedEventBean().apply { alarmType = t } }
        val adapter = EventFilterAdapter(context, types.toMutableList<HcFilterBean>())
        tap(adapter, 0)
        tap(adapter, 1)
        // Both types stay selected, because selecting one does not clear the other.
        assertEquals(listOf(true, true), types.map { it.selected })
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 1)
        // Row 1 holds BODY_ALARM, so its name view shows that type's string resource.
        assertEquals(context.getString(R.string.msg_filter_body_alarm), holder.nameTv.text.toString())
    }
}
