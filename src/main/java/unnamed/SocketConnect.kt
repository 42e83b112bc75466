package unnamed

import com.hikvision.router.network.net.bean.BaseBody
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap

/**
 * The socket to the router. [connect] opens it when needed and starts a reader that hands every
 * answer frame to the listener registered under its request id; [SocketRequestHandler] writes the
 * requests through [outputStream].
 */
open class SocketConnect(val host: String, val port: Int) {

    var socket: Socket? = null
    var inputStream: InputStream? = null
    var outputStream: OutputStream? = null

    /** The callers waiting for an answer, by request id. */
    val listeners: MutableMap<Int, RequestListener> = ConcurrentHashMap()

    fun interface RequestListener {
        fun onResponse(body: BaseBody)
    }

    /** True when the socket is open (it is opened now if it was not). */
    @Synchronized
    fun connect(): Boolean {
        val current = socket
        if (current != null && current.isConnected && !current.isClosed) return true
        return try {
            val newSocket = Socket()
            newSocket.connect(InetSocketAddress(host, port), CONNECT_TIMEOUT_MS)
            socket = newSocket
            outputStream = null
            val input = newSocket.getInputStream()
            inputStream = input
            startReader(newSocket, input)
            true
        } catch (e: IOException) {
            AppLog.debug("SocketConnect connect $host:$port failed: $e")
            closeSocket()
            false
        }
    }

    private fun startReader(owner: Socket, input: InputStream) {
        val reader = Thread({
            try {
                while (true) {
                    val body = BaseBody.readFrame(input) ?: break
                    listeners[body.id]?.onResponse(body)
                }
            } catch (e: IOException) {
                AppLog.debug("SocketConnect reader ended: $e")
            }
            // The router closed the connection: the next request connects again.
            if (socket === owner) closeSocket()
        }, "router-socket-reader")
        reader.isDaemon = true
        reader.start()
    }

    @Synchronized
    fun closeSocket() {
        try {
            socket?.close()
        } catch (e: IOException) {
            AppLog.debug("SocketConnect close: $e")
        }
        socket = null
        inputStream = null
        outputStream = null
    }

    companion object {
        const val CONNECT_TIMEOUT_MS = 5000
    }
}
