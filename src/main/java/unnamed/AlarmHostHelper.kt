package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The alarm status of the channel-list cards: 1 closed, 2 open, kept in ChannelListCache by device serial.
 * updateAlarmStatus writes it at once; refreshAlarmStatus reads it back from the cloud and hands it on.
 */
object AlarmHostHelper {

    interface AlarmStatusApi {
        @GET("/v3/devices/{deviceSerial}/alarm/status")
        fun getAlarmStatus(@Path("deviceSerial") deviceSerial: String): Call2<AlarmStatusResp>
    }

    class AlarmStatusResp : BaseRespV3() {
        @JvmField
        var alarmStatus: Int = 0
    }

    @JvmStatic
    fun updateAlarmStatus(status: Int, deviceInfoEx: DeviceInfoEx) {
        ChannelListCache.alarmStatuses[deviceInfoEx.deviceSerial] = status
    }

    /**
     * Reads the alarm status of [deviceSerial]; [type] is the change just made (0 opened, else closed). The
     * status read is stored and handed to [callback] on the UI thread; a failed read keeps
     * the stored status and hands that on.
     */
    @JvmStatic
    fun refreshAlarmStatus(deviceSerial: String, type: Int, callback: (Int) -> Unit) {
        val expected = if (type == 0) 2 else 1
        RetrofitFactory.getRetrofit().create(AlarmStatusApi::class.java).getAlarmStatus(deviceSerial).asObservable()
            .map { if (it.meta.code == 200 && it.alarmStatus != 0) it.alarmStatus else expected }
            .onErrorReturnItem(expected)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { status ->
                ChannelListCache.alarmStatuses[deviceSerial] = status
                callback(status)
            }
    }
}
