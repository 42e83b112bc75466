// Stands in for NanoHTTPD 3's org.nanohttpd.protocols.http.NanoHTTPD (not served): hands on to the served
// NanoHTTPD 2.3.1 (package fi.iki.elonen), with the members the app's local web servers use.
package org.nanohttpd.protocols.http

import java.io.IOException
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLServerSocketFactory
import unnamed.HttpRequestSession
import unnamed.HttpResponse

abstract class NanoHTTPD(port: Int) {

    private val server = object : fi.iki.elonen.NanoHTTPD("127.0.0.1", port) {
        override fun serve(session: IHTTPSession): Response = this@NanoHTTPD.serve(session).toServed()
    }

    /** how the listening socket is made (plain by default; see HttpsConfigKt for TLS) */
    var serverSocketFactory: fi.iki.elonen.NanoHTTPD.ServerSocketFactory
        get() = server.serverSocketFactory
        set(value) {
            server.serverSocketFactory = value
        }

    /** the port the server listens on (the given one, or the one the system picked for 0) */
    val listeningPort: Int
        get() = server.listeningPort

    val isAlive: Boolean
        get() = server.isAlive

    abstract fun serve(session: HttpRequestSession): HttpResponse

    /** starts listening on loopback, serving on daemon threads */
    @Throws(IOException::class)
    fun start() {
        server.start(fi.iki.elonen.NanoHTTPD.SOCKET_READ_TIMEOUT, true)
    }

    fun stop() {
        server.stop()
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun makeSSLSocketFactory(keyStore: KeyStore, keyManagerFactory: KeyManagerFactory): SSLServerSocketFactory =
            fi.iki.elonen.NanoHTTPD.makeSSLSocketFactory(keyStore, keyManagerFactory)
    }
}
