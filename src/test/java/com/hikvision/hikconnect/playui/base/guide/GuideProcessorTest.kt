package com.hikvision.hikconnect.playui.base.guide

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideProcessorTest {

    /** Opens a screen, asks for its guides and destroys it; only a weak reference to it is kept. */
    private fun destroyedScreenWithGuides(): WeakReference<Activity> {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        GuideProcessor.getInstance(controller.get())
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        return WeakReference(controller.get())
    }

    @Test
    fun aDestroyedScreenIsNotKeptByItsGuides() {
        val screen = destroyedScreenWithGuides()
        for (i in 0 until 20) {
            if (screen.get() == null) break
            System.gc()
        }
        assertNull(screen.get())
    }
}
