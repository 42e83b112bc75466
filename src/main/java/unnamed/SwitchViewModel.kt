/*
 * Loads a network switch's status and exposes it to data binding through observable fields, and to
 * observers through loadState and panelInfo. loadSwitchInfo fetches on the IO scheduler and
 * delivers on the main thread. onSwitchInfoLoaded fills CPU, memory, running time and PoE power,
 * passes the port list to loadPortStatus in a coroutine and posts Success; failures post Error.
 * context must be set before a load succeeds, because the running time text reads strings from it.
 * Every subscription goes into disposables, which onCleared disposes.
 */
package unnamed

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.pm.business.switches.model.business.SwitchModel
import com.hikvision.hikconnect.pm.business.switches.model.entity.PortInfo
import com.hikvision.hikconnect.pm.business.switches.model.entity.SwitchDeviceInfo
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PanelInfo
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.SwitchPanelStatus
import com.hikvision.hikconnect.routertemp.api.arouter.cameralist.DeviceListService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch

class SwitchViewModel constructor(private val switchModel: SwitchModel) : ViewModel() {

    lateinit var context: Context

    private val disposables = CompositeDisposable()
    private var switchPanelStatus: SwitchPanelStatus? = null
    private var schedulerDisposable: Disposable? = null

    val usedPower = ObservableFloat()
    val weekPoeCrest = ObservableFloat()
    /**
     * Power, CPU and memory fields start at -1 until a load sets them.
     */
    val fullPower = ObservableFloat(-1f)
    val deviceName = ObservableField("")
    val cpuUsage = ObservableInt(-1)
    val memoryUsage = ObservableInt(-1)
    val loading = ObservableBoolean(false)
    val runningTime = ObservableField("")
    val deviceInfoText = ObservableField("")
    var deviceSerial: String = "";

    val loadState: MutableLiveData<Resource<Boolean>> = MutableLiveData<Resource<Boolean>>() //加载状态
    val panelInfo: MutableLiveData<PanelInfo> = MutableLiveData<PanelInfo>()

    private fun fetchSwitchPanels(): SwitchPanelStatus {
        return switchModel.getSwitchPanels()
    };

    private fun onPanelsLoaded(switchPanels: SwitchPanelStatus) {
        this.switchPanelStatus = switchPanels
        loadSwitchInfo()
    }

    private fun onPanelsLoadError(throwable: Throwable) {
        throwable.printStackTrace()
        this.loadState.postValue(Resource.Error(throwable))
    }

    private fun onSwitchInfoLoaded(switch: SwitchDeviceInfo) {
        cpuUsage.set(switch.cpuUsage)
        loading.set(true)

        val strings = arrayOf(
            context.getString(R.string.switch_running_time_day),
            context.getString(R.string.switch_running_time_hour),
            context.getString(R.string.switch_running_time_minute)
        )

        // workTime is split as seconds into days, hours and minutes, skipping empty units and
        // dropping leftover seconds. The %d is stripped from each unit string and the count is put
        // in front. 90061 gives 1 day, 1 hour and 1 minute; 0 gives 0 minutes; 1 to 60 give 1
        // minute.
        var startTime = switch.workTime
        var text = if (startTime == 0L) {
            "0" + strings[2].replace("%d", "")
        } else if (startTime > 60) {
            val stringBuilder = StringBuilder()
            var i = 0
            for (time in intArrayOf(24 * 3600, 3600, 60)) {
                if (startTime >= time) {
                    val houseDay = startTime / time
                    startTime -= time.toLong() * houseDay
                    stringBuilder.append(houseDay).append(strings[i].replace("%d", ""))
                }
                ++i
                if (i >= 3) break
            }
            stringBuilder.toString()
        } else 1.toString() + strings[2].replace("%d", "")

        runningTime.set(text)
        memoryUsage.set(switch.memoryUsage.toInt())

        // Reports the CPU and memory values just set for this serial's sort order; a missing
        // service is skipped.
        ARouter.getInstance().navigation(DeviceListService::class.java)
            ?.setDeviceSort(deviceSerial, cpuUsage.get(), memoryUsage.get())
        weekPoeCrest.set(switch.weekPOECrest)
        usedPower.set(switch.usedPower)
        fullPower.set(switch.fullPower)

        val portList: List<PortInfo> = switch.portList
        viewModelScope.launch{
            loadPortStatus(portList)
        }
        // Success is posted without waiting for the launched port loading to finish. The coroutine
        // is cancelled when the view model is cleared.
        this.loadState.postValue(Resource.Success(true))
    }

    private fun onSwitchInfoLoadError(throwable: Throwable) {
        throwable.printStackTrace()
        this.loadState.postValue(Resource.Error(throwable))
    }

    /**
     * Each tick starts a new load while earlier requests keep running, so results can arrive out
     * of order.
     */
    private fun onPollTick(aLong: Long) {
        loadSwitchInfo()
    }

    override fun onCleared() {
        disposables.dispose()
    }

    fun loadSwitchInfo() {
        // subscribeOn places the request on the IO scheduler wherever it sits in the chain.
        // observeOn moves both callbacks to the main thread, where the observable fields are set.
        val subscribe = switchModel.getSwitchInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({t -> this@SwitchViewModel.onSwitchInfoLoaded(t) },
                { t-> this@SwitchViewModel.onSwitchInfoLoadError(t) })
        disposables.add(subscribe)
    }

}
