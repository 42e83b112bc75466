/*
 * Implements the door command provider. remoteControlDoor builds a RemoteControlDoorReq from the
 * command and password and looks up the stored agency device for the serial. It then sends the
 * request through DoorControlManager on the io scheduler. On the main thread, the result cast to
 * NormalIsapiRes, or any error, goes back to DoorControlManager together with callBack.
 */
package com.hikvision.hikconnect.gateway.box.arouter.impl

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IAgencyEntranceApi
import com.hikvision.hikconnect.gateway.box.data.dao.AgencyDeviceInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace.RemoteControlDoorReq
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AgencyDeviceQuery
import unnamed.DoorControlManager

@Route(path = "/gateway/box/entrance")
internal class IAgencyEntranceImpl : IAgencyEntranceApi {

    override fun init(context: Context?) {

    }

    /**
     * CheckResult is suppressed because the subscription's Disposable is not kept, so callers
     * cannot cancel the request.
     */
    @SuppressLint("CheckResult")
    override fun remoteControlDoor(
        deviceSerial: String,
        operateCMD: String,
        operatePassword: String,
        callBack: (Boolean) -> Unit
    ) {
        // 构建对象，利用isapi请求进行门禁的开关
        val controlRequest = RemoteControlDoorReq()
        controlRequest.cmd = operateCMD
        controlRequest.password = operatePassword
        // interf may be null, and it is passed to sendControl as it is.
        val interf = AgencyDeviceQuery(deviceSerial).local() as AgencyDeviceInfo?
        Observable.fromCallable { DoorControlManager.sendControl(interf, controlRequest) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t: Any? ->
                DoorControlManager.onControlSuccess(
                    callBack,
                    t as NormalIsapiRes
                )
            }) { t: Throwable? -> DoorControlManager.onControlError(callBack, t) }
    }

}
