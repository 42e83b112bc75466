/*
 * Opens EditPolicyPopup on a Robolectric activity, measures and lays out its content at 1080 by
 * 1920, and clicks rows and the confirm button. popupWith binds a PolicyCallback that stores the
 * confirmed list and serial, then loads the rows with group g1 and serial SN1. The tests check how
 * a row's check box changes its PolicyItem in place and what confirm hands on.
 */
package unnamed

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.convergence.page.service.widget.PolicyPeriodTypeEnum
import com.hikvision.hikconnect.convergence.page.service.widget.PolicyTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditPolicyPopupTest {

    /**
     * Written only by onConfirm, and stays null if confirm never reaches the callback.
     */
    private var confirmed: List<PolicyItem>? = null
    private var confirmedSerial: String? = null

    private fun popupWith(vararg items: PolicyItem, configMode: Boolean = false): Pair<EditPolicyPopup, View> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val popup = EditPolicyPopup(activity, 1080, 1920)
        popup.bindCallbacks(object : EditPolicyPopup.PolicyCallback {
            override fun onCancel() {}

            override fun onTermClick() {}

            override fun onConfirm(
                policies: List<PolicyItem>, groupId: String, serialNo: String, arcMode: Boolean, configMode: Boolean,
            ) {
                confirmed = policies
                confirmedSerial = serialNo
            }
        })
        popup.updatePolicies(arrayListOf(*items), "g1", "SN1", arcMode = false, configMode = configMode)
        val content = popup.contentView
        val exactly = View.MeasureSpec.EXACTLY
        // The content is measured and laid out by hand so the RecyclerView creates its child rows
        // for getChildAt to find.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly))
        content.layout(0, 0, 1080, 1920)
        return popup to content
    }

    private fun checkBoxOfRow(content: View, row: Int): View =
        content.findViewById<RecyclerView>(R.id.rv_device_policy_list).getChildAt(row).findViewById(R.id.policy_check_iv)

    /** Checking an unchecked policy turns it on with a permanent period; confirm hands the rows on. */
    @Test
    fun editPolicyPopupJob() {
        val preview = PolicyItem(PolicyTypeEnum.PREVIEW.type, 0, PolicyPeriodTypeEnum.ONE_HOUR.type)
        val (_, content) = popupWith(preview)

        checkBoxOfRow(content, 0).performClick()
        // The item is changed in place: status goes from 0 to 1, and the ONE_HOUR period becomes
        // PERMANENT.
        assertEquals(1, preview.status)
        assertEquals(PolicyPeriodTypeEnum.PERMANENT.type, preview.timeType)

        content.findViewById<View>(R.id.edit_policy_confirm_btn).performClick()
        // assertSame requires the very same object to be handed on, not an equal one.
        assertSame(preview, confirmed!!.single())
        assertEquals("SN1", confirmedSerial)
    }

    /** In config mode a config policy that is on is disabled: a click leaves it on. */
    @Test
    fun configPolicyIsFixedInConfigMode() {
        val config = PolicyItem(PolicyTypeEnum.CONFIG.type, 1, PolicyPeriodTypeEnum.PERMANENT.type)
        val (_, content) = popupWith(config, configMode = true)

        // With configMode true, a CONFIG item with status 1 ignores the click.
        checkBoxOfRow(content, 0).performClick()
        assertEquals(1, config.status)
    }

    /** The extra policy given with the rows is handed on once, however often confirm is tapped. */
    @Test
    fun extraPolicyIsConfirmedOnce() {
        val preview = PolicyItem(PolicyTypeEnum.PREVIEW.type, 1, PolicyPeriodTypeEnum.PERMANENT.type)
        val extra = PolicyItem(PolicyTypeEnum.CONFIG.type, 1, PolicyPeriodTypeEnum.PERMANENT.type)
        val (popup, content) = popupWith(preview)
        // The second updatePolicies call on the same popup adds extra and leaves configMode out.
        popup.updatePolicies(arrayListOf(preview), "g1", "SN1", extra, arcMode = false)

        val confirm = content.findViewById<View>(R.id.edit_policy_confirm_btn)
        confirm.performClick()
        // After two confirms, confirmed holds the last list handed on, and it contains extra only
        // once, after preview.
        confirm.performClick()
        assertEquals(listOf(preview, extra), confirmed)
    }
}
