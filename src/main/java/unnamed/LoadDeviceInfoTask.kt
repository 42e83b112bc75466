package unnamed

import hik.common.os.deviceconfigwebview.remoteconfig.ui.RemoteConfigViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the recorder's proxy channels (with their online state) into the remote config chooser's
 * view model; the chooser shows its loading state meanwhile. A failure leaves the list empty.
 */
class LoadDeviceInfoTask(private val viewModel: RemoteConfigViewModel) {

    suspend fun execute() {
        viewModel.isLoading = true
        viewModel.loadingState.value = true
        try {
            val api = InputProxyApi.xmlApiConfig.create(viewModel.getParams().address, InputProxyApi::class.java)
            val channels = withContext(Dispatchers.IO) {
                val list = api.getChannels().channelList.orEmpty()
                val status = runCatching { api.getChannelStatus().statusList.orEmpty() }.getOrDefault(emptyList())
                list.onEach { channel ->
                    status.firstOrNull { it.id == channel.id }?.let { channel.online = it.online }
                }
            }
            viewModel.channels = channels
        } catch (e: Exception) {
            viewModel.channels = emptyList()
        } finally {
            viewModel.isLoading = false
            viewModel.loadingState.value = false
        }
    }
}
