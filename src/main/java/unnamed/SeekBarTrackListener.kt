package unnamed

import android.widget.SeekBar
import com.hikvision.hikconnect.devicesetting.light.LightBrightSettingActivity

/** The brightness bar let go: a level other than the device's current one is sent to the device. */
class SeekBarTrackListener(private val activity: LightBrightSettingActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (seekBar.progress != activity.currentBrightness) activity.setBrightness(seekBar.progress)
    }
}
