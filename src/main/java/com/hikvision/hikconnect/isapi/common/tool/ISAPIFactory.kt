package com.hikvision.hikconnect.isapi.common.tool

import com.hikvision.hikconnect.isapi.ISAPIEmitter
import com.hikvision.hikconnect.isapi.ISApiRequest
import unnamed.IsapiBodyConvertFactory
import unnamed.IsapiHolder
import unnamed.IsapiHttpTransfer

/**
 * Hands out the app's one ISAPI emitter: the device-setting screens create their ISAPI interfaces from it.
 * It is the emitter the Axiom data sources share (IsapiHolder), built on first use.
 */
object ISAPIFactory {

    @JvmStatic
    fun emitter(): ISAPIEmitter {
        val holder = IsapiHolder
        return synchronized(holder) {
            IsapiHolder.emitter ?: ISAPIEmitter.Builder()
                .bodyConvertFactory(IsapiBodyConvertFactory())
                .withHttpTransfer(IsapiHttpTransfer())
                .headerGenerator { request: ISApiRequest -> IsapiHolder.createHeaders(holder, request) }
                .build()
                .also { IsapiHolder.emitter = it }
        }
    }
}
