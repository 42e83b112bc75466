package com.hikvision.hikconnect.cameralist.home.card2.page.axpro

import io.reactivex.observers.DisposableObserver
import unnamed.AppLogger

/**
 * An observer of one request to an AX Pro panel made from its home card: [view] is the card list,
 * [dialog] whether a waiting dialog goes with the request, [deviceSerial] (or [serial]) the panel,
 * [userName] the panel user the request runs as, [errorFailCode] the result code a failure stands for.
 * An error not handled by the subclass is logged with the panel and user. The arguments stay private, so
 * a subclass written inside a presenter reads the presenter's own userName.
 */
abstract class AxproSubcriber<T : Any>(
    private val view: Any?,
    private val dialog: Boolean = true,
    deviceSerial: String? = null,
    private val serial: String? = deviceSerial,
    private val userName: String? = null,
    private val errorFailCode: Int = 0
) : DisposableObserver<T>() {

    override fun onError(t: Throwable) {
        AppLogger.logError("AxproSubcriber", "request to $serial as $userName failed: ${t.message}")
    }

    override fun onComplete() {
    }
}
