/*
 * Shows ConsumptionModeDialog on a Robolectric activity and checks its title, its list of one row
 * per ConsumptionModeEnum value, and what a row tap does. showDialog idles the main looper after
 * show, so the list rows exist before the tests read them.
 */
package unnamed

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.devicesetting.widget.ConsumptionModeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsumptionModeDialogTest {

    private fun showDialog(): ConsumptionModeDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val dialog = ConsumptionModeDialog(activity)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun ConsumptionModeDialog.rows(): RecyclerView = findViewById(R.id.base_menu_dialog_recyclerview)

    @Test
    fun consumptionModeDialogReportsTheChosenModeAndCloses() {
        val dialog = showDialog()
        var chosen: ConsumptionModeEnum? = null
        dialog.selectionListener = { chosen = it }
        assertEquals(dialog.context.getString(R.string.device_setting_consumption_mode),
            dialog.findViewById<TextView>(R.id.base_menu_title_textview).text.toString())
        val rows = dialog.rows()
        assertEquals(ConsumptionModeEnum.values().size, rows.childCount)
        // Row 1 is the second row. The test expects it to report SLEEP and then close the dialog.
        rows.getChildAt(1).performClick()
        assertEquals(ConsumptionModeEnum.SLEEP, chosen)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun withoutListenerAChoiceOnlyClosesTheDialog() {
        val dialog = showDialog()
        assertTrue(dialog.isShowing)
        // With selectionListener left unset, the tap must not fail and the dialog still closes.
        dialog.rows().getChildAt(0).performClick()
        assertFalse(dialog.isShowing)
    }
}
