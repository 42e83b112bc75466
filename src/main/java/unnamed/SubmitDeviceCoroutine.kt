package unnamed

import hik.common.os.deviceconfigwebview.remoteconfig.data.repository.DeviceResult
import hik.common.os.deviceconfigwebview.remoteconfig.ui.RemoteConfigViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the recorder for the device behind channel [devIndex] and hands the answer to the chooser
 * (its transmissionResult), which then opens remote configuration through that channel.
 */
class SubmitDeviceCoroutine(private val viewModel: RemoteConfigViewModel, private val devIndex: String) {

    suspend fun execute() {
        viewModel.isSubmitting = true
        viewModel.loadingState.value = true
        val result = try {
            val api = InputProxyApi.xmlApiConfig.create(viewModel.getParams().address, InputProxyApi::class.java)
            DeviceResult.Success(withContext(Dispatchers.IO) { api.getDeviceInfo(devIndex) })
        } catch (e: Exception) {
            DeviceResult.Failure(e.message, e)
        }
        viewModel.isSubmitting = false
        viewModel.isCompleted = true
        viewModel.loadingState.value = false
        viewModel.transmissionResult.value = result
    }
}
