/*
 * Shows PromptDialogInternal from its DialogBuilder and sends an ACTION_OUTSIDE touch to the
 * dialog. A prompt built with cancelable = false must stay showing. A prompt left at the builder's
 * default is expected to call the cancel listener it was given. Both tests idle the main looper
 * after showing, so the fragment transaction runs, and again after the touch, so any cancel or
 * dismiss work posted there also runs.
 */
package hik.common.os.commonwidget.fragment.inner

import android.content.DialogInterface
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PromptDialogInternalTest {

    /** A prompt made not cancelable stays open on a tap outside it */
    @Test
    fun notCancelablePromptStaysOnOutsideTap() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val prompt = PromptDialogInternal().also {
            it.builder = PromptDialogInternal.DialogBuilder(activity).apply { cancelable = false }
        }
        prompt.showDialog(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        val dialog = prompt.dialog!!
        // obtain(downTime 0, eventTime 0, ACTION_OUTSIDE, x 0, y 0, metaState 0); the platform
        // Dialog handles such a touch in onTouchEvent and cancels only when it is cancelable and
        // set to close on outside touches.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShowing)
    }

    /** A tap outside a cancelable prompt tells the caller's cancel listener */
    @Test
    fun outsideTapTellsCancelListener() {
        var cancelled = false
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val prompt = PromptDialogInternal().also {
            it.builder = PromptDialogInternal.DialogBuilder(activity).apply {
                // cancelable is left at the builder's default, so the outside touch is expected to
                // cancel and reach this listener.
                cancelListener = DialogInterface.OnCancelListener { cancelled = true }
            }
        }
        prompt.showDialog(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        prompt.dialog!!.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        ShadowLooper.idleMainLooper()
        assertTrue(cancelled)
    }
}
