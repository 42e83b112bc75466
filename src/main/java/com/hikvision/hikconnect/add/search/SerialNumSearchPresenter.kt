package com.hikvision.hikconnect.add.search

import com.google.common.base.Optional
import com.hikvision.hikconnect.sdk.app.BasePresenter
import com.hikvision.hikconnect.sdk.pre.model.device.add.SearchDeviceInfo
import io.reactivex.Observable
import io.reactivex.Observer
import unnamed.DeviceSearchRepository
import unnamed.SerialNumSearchView

/** The presenter of the add-by-serial search screen: it runs the screen's requests and reports to [view]. */
class SerialNumSearchPresenter(val view: SerialNumSearchView) : BasePresenter(view) {

    /** Runs [observable] on the I/O pool and delivers to [observer] on the main thread. */
    fun <T : Any> subscribeObservable(observable: Observable<out T>, observer: Observer<in T>) {
        @Suppress("UNCHECKED_CAST")
        subscribe(observable as Observable<T>, observer as Observer<T>)
    }

    companion object {
        /** Asks the cloud for the device [serial] (blocking); absent when the cloud knows none. */
        @JvmStatic
        fun searchDevice(serial: String): Optional<SearchDeviceInfo> =
            Optional.fromNullable(DeviceSearchRepository.SearchDeviceCall(serial).remote() as SearchDeviceInfo?)
    }
}
