package unnamed

import com.hikvision.hikconnect.devicesetting.line.LineLinkApi
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import io.reactivex.Observable

/** Reads the line-link switch of the device [deviceSerial]: the observable gives 1 (on) or 0 (off). */
class GetSwitchRequest(private val deviceSerial: String?) {

    fun rxGet(): Observable<Int> = Observable.fromCallable {
        val info = ISAPIFactory.emitter().create(LineLinkApi::class.java).getLineLink(deviceSerial ?: "")
        if (info.enabled) 1 else 0
    }
}
