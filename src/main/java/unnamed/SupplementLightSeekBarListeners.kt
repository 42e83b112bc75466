/*
 * Each subclass binds one bar to a pair of fields. On every change, keep records the live progress
 * in the fragment. On release, write puts the value into the fetched SupplementLightModel just
 * before the fragment saves. The white and red bars write the model's top-level white and IR
 * brightness. The two smart bars write the same two fields inside the event intelligence config,
 * going through smartConfig so that config exists first.
 */
package unnamed

import android.widget.SeekBar
import com.hikvision.hikconnect.convergence.api.model.SupplementLightModel
import com.hikvision.hikconnect.liveplay.base.component.supplementlightV2.page.SupplementLightSetFragment

/**
 * A brightness bar of the supplement light page: the value follows the bar, and when the user lets
 * go it is written into the fetched settings and saved to the device.
 */
abstract class LightBrightnessSeekBarListener(val fragment: SupplementLightSetFragment) : SeekBar.OnSeekBarChangeListener {

    abstract fun keep(progress: Int)

    abstract fun write(response: SupplementLightModel, progress: Int)

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        keep(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Until the settings have been fetched, a release writes and saves nothing, though keep
        // has already stored the progress.
        val response = fragment.supplementLightResponse ?: return
        write(response, seekBar.progress)
        fragment.saveSettings()
    }

    /**
     * Returns the existing event intelligence config, or creates an empty one and attaches it to
     * response, so a smart bar's brightness ends up inside response itself rather than in a
     * detached object.
     */
    fun smartConfig(response: SupplementLightModel): SupplementLightModel.EventIntelligenceModeCfg =
        response.eventIntelligenceModeCfg ?: SupplementLightModel.EventIntelligenceModeCfg().also {
            response.eventIntelligenceModeCfg = it
        }
}

class WhiteColorSeekBarListener(fragment: SupplementLightSetFragment) : LightBrightnessSeekBarListener(fragment) {
    override fun keep(progress: Int) { fragment.whiteColorProgress = progress }
    override fun write(response: SupplementLightModel, progress: Int) { response.whiteLightBrightness = progress }
}

class RedColorSeekBarListener(fragment: SupplementLightSetFragment) : LightBrightnessSeekBarListener(fragment) {
    override fun keep(progress: Int) { fragment.redColorProgress = progress }
    override fun write(response: SupplementLightModel, progress: Int) { response.irLightBrightness = progress }
}

class SmartWhiteSeekBarListener(fragment: SupplementLightSetFragment) : LightBrightnessSeekBarListener(fragment) {
    override fun keep(progress: Int) { fragment.smartWhiteProgress = progress }
    override fun write(response: SupplementLightModel, progress: Int) { smartConfig(response).whiteLightBrightness = progress }
}

class SmartRedSeekBarListener(fragment: SupplementLightSetFragment) : LightBrightnessSeekBarListener(fragment) {
    override fun keep(progress: Int) { fragment.smartRedProgress = progress }
    override fun write(response: SupplementLightModel, progress: Int) { smartConfig(response).irLightBrightness = progress }
}
