package com.hikvision.hikconnect.devicesetting

import fi.iki.elonen.NanoHTTPD
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A server on loopback standing in for the cloud service and the devices behind it in tests: it answers each
 * request with the JSON that [answer] gives for "METHOD /path" and keeps every request it got.
 */
class LoopbackServer(private val answer: (String) -> String) : NanoHTTPD("127.0.0.1", 0) {

    class Request(val key: String, val body: String)

    val requests: MutableList<Request> = CopyOnWriteArrayList()

    val baseUrl: String get() = "http://127.0.0.1:$listeningPort"

    override fun serve(session: IHTTPSession): Response {
        val files = HashMap<String, String>()
        if (session.method == Method.PUT || session.method == Method.POST) session.parseBody(files)
        val body = files["content"]?.let { java.io.File(it).readText() } ?: files["postData"] ?: ""
        val key = "${session.method} ${session.uri}"
        requests.add(Request(key, body))
        return newFixedLengthResponse(Response.Status.OK, "application/json", answer(key))
    }

    fun begin(): LoopbackServer = apply { start(SOCKET_READ_TIMEOUT, false) }
}
