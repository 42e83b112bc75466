/*
 * Playback toolbar button that switches between one-window and four-window layouts by writing the
 * host's windowModeData; updateView shows the icon of the mode a tap would switch to.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.playui.base.page.WindowMode

class PlaybackModeButtonManager(private val component: PlayComponent) : BaseButtonManager<PlayComponent?>(
    component
) {
    public override fun createView(context: Context, buttonPosition: Int): View {
        val one = createImageButtonWithBackground(context, "context", context, null)
        return one
    }

    public override fun updateView(
        buttonPosition: Int,
        view: View,
        source: DayPlaybackSource?,
        windowMode: WindowMode
    ) {
        (view as ImageButton).setImageResource(if ((windowMode === WindowMode.ONE)) R.drawable.playback_four_mode_selector else R.drawable.playback_one_mode_selector)
    }

    public override fun onButtonClick(
        buttonPosition: Int,
        view: View,
        source: DayPlaybackSource?
    ) {
        // The host must be a PlaybackHost, or this cast throws.
        val windowModeData = (component.host() as PlaybackHost).windowModeData
        // Only ONE switches to FOUR; any other value, including null, switches to ONE.
        windowModeData.value = if ((windowModeData.value === WindowMode.ONE)) WindowMode.FOUR else WindowMode.ONE
    }
}
