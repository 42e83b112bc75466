/*
 * Holds the selection state for the remote-config screen and exposes it both as bindable
 * properties and as LiveData. The checkbox flags and channel name call notifyPropertyChanged with
 * fixed ids so bound views refresh. The result LiveData carry the outcomes that the activity
 * observes. The request parameters are built lazily from deviceInfo on first use.
 */
package hik.common.os.deviceconfigwebview.remoteconfig.ui

import androidx.lifecycle.MutableLiveData
import hik.common.os.deviceconfigwebview.remoteconfig.binding.BaseObservableViewModel
import hik.common.os.deviceconfigwebview.remoteconfig.data.entry.ChannelDeviceInfo
import hik.common.os.deviceconfigwebview.remoteconfig.data.entry.DeviceInfoVo
import hik.common.os.deviceconfigwebview.remoteconfig.data.entry.InputProxyChannel
import hik.common.os.deviceconfigwebview.remoteconfig.data.repository.DeviceResult
import unnamed.RequestParams

class RemoteConfigViewModel : BaseObservableViewModel() {

    var deviceInfo: DeviceInfoVo? = null
    var skipSelection: Boolean = false
    /**
     * Notifies only when the value actually changes.
     */
    var cameraChecked: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(1)
            }
        }
    var isLoading: Boolean = false
    var isSubmitting: Boolean = false
    var isCompleted: Boolean = false

    var deviceName: String = ""
    var channels: List<InputProxyChannel> = emptyList()

    /**
     * Notifies on every assignment, even when the value is unchanged.
     */
    var selectedChannelName: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(4)
        }
    /**
     * Starts true, so the recorder option is the default target.
     */
    var nvrChecked: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(5)
            }
        }
    var selectedDevIndex: String = ""
    /**
     * -1 while no channel has been picked.
     */
    var selectedChannelId: Int = -1

    /**
     * Built once, on the first getParams call, from whatever deviceInfo holds then; deviceInfo
     * must be set before that call, and later changes to it are not picked up.
     */
    private val requestParams: Lazy<RequestParams> = lazy {
        RequestParams(
            deviceInfo?.address.orEmpty(),
            deviceInfo?.deviceSerial.orEmpty(),
            deviceInfo?.token.orEmpty()
        )
    }
    val deviceSetResult = MutableLiveData<DeviceResult<Unit>>()
    val transmissionResult = MutableLiveData<DeviceResult<ChannelDeviceInfo>>()
    val loadingState = MutableLiveData<Boolean>()

    fun getParams(): RequestParams = requestParams.value
}
