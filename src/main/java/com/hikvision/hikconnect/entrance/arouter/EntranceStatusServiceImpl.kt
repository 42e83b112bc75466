/*
 * loadStatus builds an ISAPI proxy from AcsWorkStatusApi through ISAPIFactory's emitter and calls
 * it on an IO thread. It takes the first entry of doorLockStatus and, on the main thread, records
 * it with EntranceDoorStates.read, which posts UpdateEntranceStatusEvent for the entrance screens.
 * A failed call or missing data is only logged, and the known state stays as it was.
 */
package com.hikvision.hikconnect.entrance.arouter

import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.entrance.api.arouter.IEntranceStatusService
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Reads the door state of an access-control device from the device (ISAPI work status of its first door). */
@Route(path = "/entrance/status/service")
class EntranceStatusServiceImpl : IEntranceStatusService {

    interface AcsWorkStatusApi {
        @IsapiCall(method = "GET", path = "/ISAPI/AccessControl/AcsWorkStatus?format=json")
        fun getAcsWorkStatus(@DeviceSerial deviceSerial: String): AcsWorkStatusResp
    }

    class AcsWorkStatusResp(@SerializedName("AcsWorkStatus") var acsWorkStatus: AcsWorkStatus? = null)

    /** [doorLockStatus]: the lock state of each door, 1 open. */
    class AcsWorkStatus(@SerializedName("doorLockStatus") var doorLockStatus: List<Int>? = null)

    override fun init(context: Context?) {
    }

    override fun loadStatus(deviceInfoEx: DeviceInfoEx) {
        // Without a serial nothing is requested.
        val serial = deviceInfoEx.deviceSerial ?: return
        Observable.fromCallable {
            // A missing status is thrown rather than returned, because fromCallable may not emit
            // null; the throw routes the case to the error handler.
            ISAPIFactory.emitter().create(AcsWorkStatusApi::class.java).getAcsWorkStatus(serial)
                .acsWorkStatus?.doorLockStatus?.firstOrNull() ?: throw IllegalStateException("no door lock status")
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status -> EntranceDoorStates.read(serial, status == 1) },
                { Log.w("EntranceStatusService", "door status of $serial: ${it.message}") })
    }
}
