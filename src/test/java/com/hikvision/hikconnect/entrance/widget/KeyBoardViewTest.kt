/*
 * Drives KeyBoardView in Robolectric by clicking its real key views, and records what reaches its
 * listener. keyboard() builds a view whose listener appends each typed value to typed and counts
 * delete presses in deletes. tap() clicks a key and then drains the main looper, so the next tap
 * is accepted. The tests cover the number pad shown at start, typing letters with the case toggle,
 * switching between pads, and turning letter support off.
 */
package com.hikvision.hikconnect.entrance.widget

import android.os.Looper
import android.view.View
import com.hikvision.hikconnect.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class KeyBoardViewTest {

    /**
     * JUnit makes a new instance of the class for each test, so typed and deletes start empty in
     * every test.
     */
    private val typed = StringBuilder()
    private var deletes = 0

    private fun keyboard(): KeyBoardView {
        // Fails early if the application singleton is not set, before the view is built.
        assertNotNull(App.instance)
        val view = KeyBoardView(RuntimeEnvironment.getApplication(), null)
        view.setOnItemKeyBoardListener(object : KeyBoardView.OnItemKeyBoardListener {
            override fun onKeyInput(value: String) { typed.append(value) }
            override fun onDeleteKey() { deletes++ }
        })
        return view
    }

    // ButterKnife's click listener takes one click per main-loop turn: let the loop turn after each tap
    private fun KeyBoardView.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun entranceKeyboardTypesDigitsAndDeletes() {
        val view = keyboard()
        // With no call to setSupportAbc, the number pad shows and the letter pad stays hidden.
        assertEquals(View.VISIBLE, view.numberLayout.visibility)
        assertEquals(View.GONE, view.abcLayout.visibility)
        view.tap(R.id.one_tv)
        view.tap(R.id.two_tv)
        view.tap(R.id.dot)
        view.tap(R.id.delete)
        // The delete tap only reaches onDeleteKey, so typed keeps "12." while deletes counts 1.
        assertEquals("12.", typed.toString())
        assertEquals(1, deletes)
    }

    @Test
    fun lettersFollowTheCaseToggleAndReopenInLowerCase() {
        val view = keyboard()
        // Turning letter support on shows the letter pad, and the switch key reads "Abc".
        view.setSupportAbc(true)
        assertEquals(View.VISIBLE, view.abcLayout.visibility)
        assertEquals("Abc", view.switchAbc.text.toString())
        view.tap(R.id.q_tv)
        view.tap(R.id.switch_lowuper)
        // The first q tap types "q". After the toggle, caseMode is 2 and the next q tap types "Q".
        // Space adds " ", and remove_iv counts as a delete, which gives "qQ " and 1 delete.
        assertEquals(2, view.caseMode)
        view.tap(R.id.q_tv)
        view.tap(R.id.space)
        view.tap(R.id.remove_iv)
        assertEquals("qQ ", typed.toString())
        assertEquals(1, deletes)
        view.tap(R.id.switch_number)
        assertEquals(View.VISIBLE, view.numberLayout.visibility)
        // Leaving for the number pad and coming back resets caseMode to 1, and the m key shows
        // lower case again.
        view.tap(R.id.switch_abc)
        assertEquals(1, view.caseMode)
        assertEquals("m", view.mTv.text.toString())
    }

    @Test
    fun withoutLettersTheAbcKeyIsDeadAndNumbersStay() {
        val view = keyboard()
        view.setSupportAbc(true)
        // Turning letter support off after it was on leaves the abc key with no effect and an
        // empty label.
        view.setSupportAbc(false)
        view.tap(R.id.switch_abc)
        assertEquals(View.GONE, view.abcLayout.visibility)
        assertEquals("", view.switchAbc.text.toString())
    }
}
