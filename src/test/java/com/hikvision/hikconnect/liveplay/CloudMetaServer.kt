package com.hikvision.hikconnect.liveplay

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AppContextHolder

/**
 * The cloud on loopback for the live pages' tests: it answers every request with meta code [code], keeps each as
 * "METHOD /path body", and the app's server address points at it while it runs.
 */
class CloudMetaServer(code: Int) {
    val requests = CopyOnWriteArrayList<String>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests.add("${exchange.requestMethod} ${exchange.requestURI.path} $body")
            val reply = """{"meta":{"code":$code,"message":"m"}}""".toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        start()
    }

    init {
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server.address.port}")
    }

    fun stop() = server.stop(0)
}
