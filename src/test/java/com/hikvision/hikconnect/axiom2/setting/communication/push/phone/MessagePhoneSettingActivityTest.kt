/*
 * Checks the phone push settings screen, whose SMS and call tabs edit a single phone slot. setUp
 * seeds three things: the panel's phone list, the cached capability that decides which event rows
 * each tab shows, and the slot being edited in AppSession.currentPhoneAdvanced. The first test
 * toggles events, answers the area picker with a result, switches calls off, saves, and reads back
 * what the panel stored for slot 1. The second test checks that a disarm pick is written into a
 * slot that had no disarm areas.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push.phone

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import axiompanel.PanelSession
import com.google.android.material.tabs.TabLayout
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedCap
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo
import com.hikvision.hikconnect.axiom2.http.bean.RangeResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSession
import unnamed.IsapiDataCache
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class MessagePhoneSettingActivityTest {

    /**
     * The rule provides the panel that serves the ISAPI requests and records them in
     * panel.requests.
     */
    @get:Rule
    val session = PanelSession("Q00000017")
    private val panel = session.panel

    @Before
    fun setUp() {
        IsapiDataCache.cache.clear()
        panel.push.phones.add("5551234")
        // The capability goes straight into the cache, so the screen takes it from there.
        IsapiDataCache.put(MessageSendPhoneAdvancedCap::class.java, MessageSendPhoneAdvancedCap().apply {
            phoneAdvancedCap = MessageSendPhoneAdvancedCap.PhoneAdvancedCap().apply {
                // The message capability offers the fire event and an arm range but no gas event,
                // so the SMS tab shows the fire row and hides the gas row.
                messageCap = MessageSendPhoneAdvancedCap.MessageCap().apply {
                    fireEventEnabled = true
                    arm = RangeResp()
                }
                // The call capability offers only the gas event.
                callCap = MessageSendPhoneAdvancedCap.CallCap().apply { gasEventEnabled = true }
            }
        })
        // The screen edits this slot object in place: the second test reads the disarm pick back
        // from it without saving.
        AppSession.getInstance().currentPhoneAdvanced = MessageSendPhoneAdvancedInfo.PhoneAdvanced().apply {
            id = 1
            numbers = "5551234"
            messageEnabled = true
            callEnabled = true
            // Fire starts off and area 1 is the only arm area, so the area picker should receive
            // [1].
            message = MessageSendPhoneAdvancedInfo.Message().apply { fireEventEnabled = false; arm = arrayListOf(1) }
            call = MessageSendPhoneAdvancedInfo.Call().apply { gasEventEnabled = false }
        }
    }

    /** The SMS and call tabs edit the phone slot's events and areas; saving puts the slot to the panel */
    @Test
    fun phoneMessageAndCallNoticeJob() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MessagePhoneSettingActivity::class.java)
        val activity = Robolectric.buildActivity(MessagePhoneSettingActivity::class.java, intent).setup().get()
        val messageView = activity.messageFragment.requireView()
        assertEquals(View.VISIBLE, messageView.findViewById<View>(R.id.fireEventLl).visibility)
        assertEquals(View.GONE, messageView.findViewById<View>(R.id.gasEventLl).visibility)
        // Tapping the row flips fire from off to on.
        messageView.findViewById<View>(R.id.fireEventLl).performClick()
        assertTrue(messageView.findViewById<CheckBox>(R.id.fireEventCb).isChecked)

        // The arm row opens the area picker with the areas picked so far; its answer replaces them.
        messageView.findViewById<View>(R.id.armAuthLl).performClick()
        // The arm row must have started SelectSubsystemActivity for a result, passing the current
        // arm areas as an Integer ArrayList.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(SelectSubsystemActivity::class.java.name, picker.component?.className)
        assertEquals(arrayListOf(1), picker.getIntegerArrayListExtra("com.hikvision.hikconnect.EXTRA_SUBSYS_LIST"))
        // The answer is sent back as an int array under the same key with request code 11; [2, 3]
        // replaces the earlier [1].
        activity.messageFragment.onActivityResult(11, Activity.RESULT_OK,
            Intent().putExtra("com.hikvision.hikconnect.EXTRA_SUBSYS_LIST", intArrayOf(2, 3)))

        // Tab 1 is the call tab; idling the looper lets the tab change and the fragment's view
        // settle before that view is read.
        activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        val callView = activity.noticeFragment.requireView()
        callView.findViewById<View>(R.id.gasEventLl).performClick()
        // The enable switch turns call notices from on to off, which hides the content block.
        callView.findViewById<View>(R.id.noticeEnableIv).performClick()
        assertEquals(View.GONE, callView.findViewById<View>(R.id.contentSv).visibility)

        activity.findViewById<TextView>(R.id.tv_save).performClick()
        // Saving is asynchronous; the loop polls for up to 5000 ms until the activity finishes.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end && !activity.isFinishing) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // The PUT path ends in the slot id, 1.
        assertTrue(panel.requests.contains("PUT /ISAPI/SecurityCP/Configuration/messageSend/phoneAdvanced/1"))
        val saved = panel.push.phoneSettings[1]!!
        assertEquals(true, saved.getAsJsonObject("Message").get("fireEventEnabled").asBoolean)
        assertEquals(listOf(2, 3), saved.getAsJsonObject("Message").getAsJsonArray("arm").map { it.asInt })
        assertEquals(true, saved.getAsJsonObject("Call").get("gasEventEnabled").asBoolean)
        // The call events chosen earlier are saved (gas true), even though calls are switched off
        // for the slot.
        assertEquals(false, saved.get("callEnabled").asBoolean)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /** A slot without disarm areas yet: the areas picked for disarm are kept in the slot */
    @Test
    fun disarmAreasPickedForASlotWithoutAnyAreKept() {
        // This slot's Message was built without disarm areas, so the pick has to create the list.
        val intent = Intent(RuntimeEnvironment.getApplication(), MessagePhoneSettingActivity::class.java)
        val activity = Robolectric.buildActivity(MessagePhoneSettingActivity::class.java, intent).setup().get()
        activity.messageFragment.requireView().findViewById<View>(R.id.disarmAuthLl).performClick()
        assertEquals(SelectSubsystemActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
        activity.messageFragment.onActivityResult(11, Activity.RESULT_OK,
            Intent().putExtra("com.hikvision.hikconnect.EXTRA_SUBSYS_LIST", intArrayOf(2)))
        // The pick is checked on the in-memory slot only; nothing is saved to the panel in this
        // test.
        assertEquals(listOf(2), AppSession.getInstance().currentPhoneAdvanced!!.message!!.disarm)
    }
}
