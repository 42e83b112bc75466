/*
 * Binds the landscape sound button: the base class sets visibility from the record status and
 * camera info, then the component can force the button hidden.
 */
package unnamed

import android.view.View
import android.widget.ImageButton

class LandSoundButtonComponent : BaseSoundButtonComponent {
    constructor(ringSoundComponent: RingSoundComponent) : super(ringSoundComponent)

    override fun getButtonLayoutId(deviceRecordStatus: Int): Int {
        return R.id.land_sound_btn
    }

    override fun bindButton(
        deviceRecordStatus: Int,
        button: View,
        cameraDeviceInfo: CameraDeviceInfo?
    ) {
        val imageButton = button as ImageButton
        super.refreshButtonVisibility(deviceRecordStatus, imageButton, cameraDeviceInfo)
        // This check runs after the base refresh, so a hidden component overrides whatever
        // visibility the base chose.
        if (component.isSoundButtonHidden()) {
            imageButton.visibility = View.GONE
        }
    }

}
