package unnamed

import android.view.View
import android.widget.TextView
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import hik.common.os.deviceconfigwebview.remoteconfig.ui.RemoteConfigViewModel
import hik.common.os.deviceconfigwebview.remoteconfig.widget.SmoothCheckBox

/**
 * The views of layout webconfig_activity_nvr_remote_config, kept in step with the screen's view model:
 * the device name, the chosen channel and the two check boxes follow the properties the view model
 * reports changed (1 camera checked, 4 channel name, 5 NVR checked, 8 device info).
 */
class RemoteConfigBinding(val root: View) {
    val tipTv: TextView = root.findViewById(R.id.tipTv)
    val deviceNameTv: TextView = root.findViewById(R.id.deviceNameTv)
    val channelNameTv: TextView = root.findViewById(R.id.channelNameTv)
    val nvrCheckBox: SmoothCheckBox = root.findViewById(R.id.nvrCheckBox)
    val cameraCheckBox: SmoothCheckBox = root.findViewById(R.id.cameraCheckBox)

    var lifecycleOwner: LifecycleOwner? = null

    private val callback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            bind()
        }
    }

    var viewModel: RemoteConfigViewModel? = null
        set(value) {
            field?.removeOnPropertyChangedCallback(callback)
            field = value
            value?.addOnPropertyChangedCallback(callback)
            bind()
        }

    private fun bind() {
        val vm = viewModel ?: return
        deviceNameTv.text = vm.deviceName
        channelNameTv.text = vm.selectedChannelName
        if (nvrCheckBox.isChecked != vm.nvrChecked) nvrCheckBox.isChecked = vm.nvrChecked
        if (cameraCheckBox.isChecked != vm.cameraChecked) cameraCheckBox.isChecked = vm.cameraChecked
    }
}
