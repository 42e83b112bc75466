package com.hikvision.hikconnect.hikrouter.tenda.manager

import android.content.Context
import android.net.wifi.WifiManager
import android.os.HandlerThread
import android.os.Message
import com.blankj.utilcode.util.ThreadUtils
import com.hikvision.hikconnect.app.App
import com.hikvision.hikconnect.hikrouter.tenda.req.ReqObj
import com.hikvision.hikconnect.hikrouter.tenda.req.ReqResult
import com.hikvision.router.network.net.bean.BaseBody
import unnamed.AppLog
import unnamed.RequestHolder
import unnamed.SocketConnect
import unnamed.SocketRequestHandler

/**
 * Talks to the router of the local network over one socket. Each request gets an id (1..127) and is
 * handed to [requestHandler], which writes it (what 1000) and, when no answer came within
 * [TIMEOUT_MS], resends it once (the message whose what is the id). The answer reaches the caller's
 * [RequestHolder] on the UI thread.
 */
class TDSDKManager private constructor(host: String, port: Int) {

    val socketConnect = SocketConnect(host, port)

    private val requestThread = HandlerThread("router-request").apply { start() }

    val requestHandler = SocketRequestHandler(this, requestThread.looper)

    /** Ends the session: the socket is closed, waiting callers are dropped, the request thread stops. */
    val client = Client()

    private var lastId = 0

    inner class Client {
        fun clean() {
            socketConnect.listeners.clear()
            requestHandler.removeCallbacksAndMessages(null)
            socketConnect.closeSocket()
            requestThread.quitSafely()
        }
    }

    @Synchronized
    private fun nextId(): Int {
        lastId = if (lastId >= MAX_ID) 1 else lastId + 1
        return lastId
    }

    /**
     * Sends [cmd] with [data] to the router. A code-0 answer is read by [parser] into the result's
     * data; an answer that cannot be read gives [CODE_BAD_ANSWER].
     */
    fun <T> request(cmd: String, data: String?, parser: (String?) -> T?, holder: RequestHolder<T>) {
        val id = nextId()
        val body = BaseBody()
        body.id = id
        body.cmd = cmd
        body.code = 0
        body.data = data
        socketConnect.listeners[id] = SocketConnect.RequestListener { answer ->
            requestHandler.removeMessages(id)
            socketConnect.listeners.remove(id)
            val result = ReqResult<T>()
            result.code = answer.code
            result.macAddress = answer.mac
            if (answer.code == 0) {
                try {
                    result.data = parser(answer.data)
                } catch (e: Exception) {
                    AppLog.error("router answer to $cmd unreadable: $e")
                    result.code = CODE_BAD_ANSWER
                }
            }
            ThreadUtils.runOnUiThread { holder.onResult(result) }
        }
        @Suppress("UNCHECKED_CAST")
        val reqObj = ReqObj(id, body.toFrame(), holder as RequestHolder<Any>)
        requestHandler.sendMessage(Message.obtain(requestHandler, MSG_SEND, reqObj))
        requestHandler.sendMessageDelayed(Message.obtain(requestHandler, id, reqObj), TIMEOUT_MS)
    }

    companion object {
        const val MSG_SEND = 1000
        const val MAX_ID = 127
        const val TIMEOUT_MS = 8000L
        /** The answer came but its payload could not be read. */
        const val CODE_BAD_ANSWER = 3002
        /** The port of the router's local request service. */
        const val DEFAULT_PORT = 5500

        /** Settings: the router's address (null: the gateway of the Wi-Fi network) and port. */
        @JvmStatic
        var host: String? = null

        @JvmStatic
        var port: Int = DEFAULT_PORT

        @JvmStatic
        @get:JvmName("peekInstance")
        @set:JvmName("putInstance")
        var instance: TDSDKManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): TDSDKManager {
            return instance ?: TDSDKManager(host ?: gatewayAddress(), port).also { instance = it }
        }

        /** The default gateway of the Wi-Fi network the phone is on: the router itself. */
        private fun gatewayAddress(): String {
            val wifi = App.instance?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            @Suppress("DEPRECATION")
            val gateway = wifi?.dhcpInfo?.gateway ?: 0
            return "${gateway and 0xff}.${gateway shr 8 and 0xff}.${gateway shr 16 and 0xff}.${gateway shr 24 and 0xff}"
        }
    }
}
