/*
 * Drives ModifyNikeNameActivity under Robolectric by typing into its NoEmojiEdtiText and watching
 * two effects. The save button is off at one character and on at two. Text with a slash is put
 * back to the value the field held just before, and a toast is shown.
 */
package com.hikvision.hikconnect.account.manager.nikename

import android.view.View
import com.hikvision.hikconnect.sdk.widget.NoEmojiEdtiText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class ModifyNikeNameActivityTest {

    /** Editing the nickname: an illegal character puts back the last name; save needs 2 to 50 characters. */
    @Test
    fun editNickName() {
        // setup() runs the activity through create, start and resume, so the views and their text
        // listeners exist before any text is set.
        val activity = Robolectric.buildActivity(ModifyNikeNameActivity::class.java).setup().get()
        val edit = activity.findViewById<NoEmojiEdtiText>(R.id.et_nike_name)
        val save = activity.findViewById<View>(R.id.title_bar_right_save)

        edit.setText("a")
        assertFalse(save.isEnabled)

        edit.setText("ab")
        assertTrue(save.isEnabled)

        edit.setText("ab/")
        assertEquals("ab", edit.text.toString())
        // The toast is compared with the string resource rather than fixed text, so rewording the
        // resource does not break the check.
        assertEquals(activity.getString(R.string.camera_name_contain_illegel_word), ShadowToast.getTextOfLatestToast())

        // a put-back name that is too short keeps save off
        edit.setText("a")
        // The slash is refused, so the field falls back to the one-character value set on the line
        // before, not to the earlier "ab"; save must stay off for it.
        edit.setText("a/")
        assertEquals("a", edit.text.toString())
        assertFalse(save.isEnabled)
    }
}
