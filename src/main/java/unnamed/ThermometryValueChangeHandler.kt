/*
 * Forwards each value change from the thermometry setting activity to its view model.
 * onValueChanged is launched in viewModelScope, so it runs as a coroutine that is cancelled along
 * with the view model.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.hikvision.hikconnect.thermometry.set.ThermometrySettingActivity
import com.hikvision.hikconnect.thermometry.set.ThermometrySettingViewModel
import kotlinx.coroutines.launch

class ThermometryValueChangeHandler(
    val activity: ThermometrySettingActivity
) : (Float) -> Unit {

    override fun invoke(value: Float) {
        val viewModel: ThermometrySettingViewModel = activity.viewModel
        viewModel.viewModelScope.launch {
            viewModel.onValueChanged(value)
        }
    }
}
