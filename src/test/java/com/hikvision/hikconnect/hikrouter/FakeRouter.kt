package com.hikvision.hikconnect.hikrouter

import com.hikvision.hikconnect.hikrouter.tenda.manager.TDSDKManager
import com.hikvision.router.network.net.bean.BaseBody
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * A router on the loopback address for the tests: it answers each command with the payload the
 * test gives for it, and keeps the requests it got ([requests]). [start] points the app's router connection at
 * it; [stop] ends both.
 */
class FakeRouter(private val answers: Map<String, String>) {

    val requests = CopyOnWriteArrayList<BaseBody>()

    private val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())

    fun start(): FakeRouter {
        TDSDKManager.instance = null
        TDSDKManager.host = "127.0.0.1"
        TDSDKManager.port = server.localPort
        thread(isDaemon = true) {
            try {
                server.accept().use { socket ->
                    val input = socket.getInputStream()
                    val output = socket.getOutputStream()
                    while (true) {
                        val request = BaseBody.readFrame(input) ?: break
                        requests.add(request)
                        val answer = BaseBody()
                        answer.id = request.id
                        answer.cmd = request.cmd
                        answer.code = if (answers.containsKey(request.cmd)) 0 else 404
                        answer.data = answers[request.cmd]
                        output.write(answer.toFrame())
                        output.flush()
                    }
                }
            } catch (e: Exception) {
                // the test has ended
            }
        }
        return this
    }

    fun stop() {
        TDSDKManager.instance?.client?.clean()
        TDSDKManager.instance = null
        TDSDKManager.host = null
        TDSDKManager.port = TDSDKManager.DEFAULT_PORT
        server.close()
    }
}
