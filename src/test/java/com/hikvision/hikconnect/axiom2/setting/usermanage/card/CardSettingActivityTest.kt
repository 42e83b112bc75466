/*
 * Starts CardSettingActivity with the extras the user detail screen puts on its Intent. It checks
 * that the name shown comes from the panel's card list, not from the card_name extra. The panel is
 * seeded with card 3 before launch, and the test waits until the presenter holds a card.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.card

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import axiompanel.PanelSession
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardSettingActivityTest {

    @get:Rule
    val session = PanelSession("Q00000031")

    /** The user detail screen's Intent opens a card: its settings show the card as the panel lists it */
    @Test
    fun cardSettingsFromUser() {
        // The card is wrapped in a "Card" object whose id 3 matches card_id_key. Its name "Front
        // door" differs from the "Card 3" extra, so the assertion can tell which source was shown.
        session.panel.zoneUser.cards.add(JsonObject().apply {
            add("Card", JsonObject().apply { addProperty("id", 3); addProperty("name", "Front door") })
        })
        val intent = Intent(ApplicationProvider.getApplicationContext(), CardSettingActivity::class.java)
            .putExtra("card_id_key", 3)
            .putExtra("from_flag_key", 2)
            .putExtra("card_name", "Card 3")
        val activity = Robolectric.buildActivity(CardSettingActivity::class.java, intent).setup().get()

        session.waitUntil { activity.presenter.card != null }
        // Reads the first child of the content view as a TextView.
        assertEquals("Front door", (activity.findViewById<View>(android.R.id.content) as ViewGroup)
            .getChildAt(0).let { (it as TextView).text.toString() })
        // Once the card has loaded, no request may be left marked as pending.
        assertFalse(activity.presenter.cardRequestPending)
    }
}
