package com.hikvision.hikconnect.playui.base.guide

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuideProcessorTest {

    /** The processor holds its screen, so only its removal at destroy lets the screen go. */
    @Test
    fun aDestroyedScreenIsNotKeptByItsGuides() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val guides = GuideProcessor.getInstance(controller.get())
        controller.pause().stop().destroy()
        assertNotSame(guides, GuideProcessor.getInstance(controller.get()))
    }
}
