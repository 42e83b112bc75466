/*
 * Gives each data source an AxiomApi backed by one ISAPI emitter stored on IsapiHolder, which the
 * first data source to be built creates and later ones reuse.
 */
package unnamed

import com.hikvision.hikconnect.isapi.ISAPIEmitter
import com.hikvision.hikconnect.isapi.ISApiRequest
import com.hikvision.hikconnect.sdk.pre.http.ext.isapi.apis.AxiomApi
import com.ys.ezdatasource.BaseDataSource
import com.ys.ezdatasource.BaseRepository

open class AxiomDataSource(repository: BaseRepository) : BaseDataSource(repository) {
    @JvmField
    var api: AxiomApi

    init {
        val holder = IsapiHolder
        // the emitter is built once and then shared
        val emitter = synchronized(holder) {
            // The check and the assignment sit in one lock on IsapiHolder, so two data sources
            // built here at the same time cannot each build an emitter.
            if (IsapiHolder.emitter != null) {
                IsapiHolder.emitter!!
            } else {
                // Each request gets its headers from IsapiHolder.createHeaders when it is sent,
                // not once at build time.
                IsapiHolder.emitter = ISAPIEmitter.Builder()
                    .bodyConvertFactory(IsapiBodyConvertFactory())
                    .withHttpTransfer(IsapiHttpTransfer())
                    .headerGenerator { request: ISApiRequest -> IsapiHolder.createHeaders(holder, request) }
                    .build()
                IsapiHolder.emitter!!
            }
        }
        // The AxiomApi instance comes from the shared emitter, so every data source sends through
        // the same converter and transfer.
        api = emitter.create(AxiomApi::class.java)
    }
}
