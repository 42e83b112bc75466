/*
 * Sends router requests over a socket on this handler's looper thread. A message with what 1000
 * carries a ReqObj, whose bytes are written through manager.socketConnect; a failed write is
 * retried up to three times, with a reconnect between tries. A message with what below 128 is
 * taken as a request timeout: the socket is closed and the same ReqObj is posted again as a 1000
 * message to the manager's request handler. If the first connect fails, the request's callback
 * gets a ReqResult with code 3001 on the UI thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.hikvision.hikconnect.hikrouter.tenda.manager.TDSDKManager
import com.hikvision.hikconnect.hikrouter.tenda.req.ReqObj
import com.hikvision.hikconnect.hikrouter.tenda.req.ReqResult
import com.hikvision.router.network.net.bean.BaseBody
import java.io.IOException

open class SocketRequestHandler(val manager: TDSDKManager, looper: Looper) : Handler(looper) {


    override fun handleMessage(msg: Message) {
        // Messages whose what is neither 1000 nor below 128 are ignored.
        when {
            msg.what == 1000 -> {
                // msg.obj must be a ReqObj, or this cast throws.
                val reqObj = msg.obj as ReqObj
                val id = reqObj.id
                val cmd = reqObj.request
                val callback = reqObj.callback

                AppLog.debug(" receive message, doRequest work id --> " + id)
                // connect() runs first, and its result decides between sending and failing the
                // callback.
                if (manager.socketConnect.connect()) {


                    // Inside run, socket, the streams, closeSocket, connect and listeners all
                    // belong to socketConnect; since run is inline, each return leaves
                    // handleMessage.
                    manager.socketConnect.run {
                        // Closes and clears the streams of a dropped socket so that the loop
                        // fetches a fresh output stream.
                        if (socket == null || !socket!!.isConnected) { //异常断开时关闭输入输出流
                            try {
                                if (inputStream != null) {
                                    inputStream!!.close()
                                    inputStream = null
                                }
                                if (outputStream != null) {
                                    outputStream!!.close()
                                    outputStream = null
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                                inputStream = null
                                outputStream = null
                            }
                        }

                        var errTime = 0
                        try {
                            // The loop ends after three failed writes. If every failure
                            // reconnects, errTime goes 1, 2, 3 and the loop exits with no callback
                            // or listener call.
                            while (socket != null && socket!!.isConnected && errTime < 3) {
                                try {
                                    if (outputStream == null) {
                                        outputStream = socket!!.getOutputStream()
                                    }
                                    outputStream!!.write(cmd)
                                    outputStream!!.flush()
                                    // A successful write ends the handling; no response is read
                                    // here.
                                    return
                                } catch (e: IOException) {
                                    AppLog.debug(" SocketSend: write err!  -->  crash:1 retry:$errTime\n" + e)
                                    errTime++
                                    try {
                                        // This pause blocks the looper, so later messages wait for
                                        // it.
                                        Thread.sleep(2000)
                                    } catch (e1: InterruptedException) {
                                        e1.printStackTrace()
                                        AppLog.debug("SocketSend: sleep -->$e")
                                    }

                                    AppLog.debug("SocketConnect closeSocket ")
                                    closeSocket()
                                    AppLog.debug("SocketConnect onSend try connect ->")
                                    if (connect()) continue

                                    // When reconnecting fails, the listener registered under the
                                    // request id, if any, gets an empty BaseBody; the ReqObj
                                    // callback is not called on this path.
                                    val baseBody = BaseBody();
                                    var requestListener: SocketConnect.RequestListener? = listeners.get(id);
                                    if (requestListener != null) {
                                        requestListener.onResponse(baseBody);
                                    }
                                    return//connect device error
                                } catch (e: Exception) {
                                    AppLog.debug(" SocketSend: connected err!  -->  crash:2 retry:$errTime\n$e")
                                    // An error other than IOException stops at once without a
                                    // retry.
                                    return
                                }
                            }
                        } catch (e: Exception) {
                            AppLog.debug(" SocketSend: connected err!  -->  crash:3 retry:$errTime\n$e")
                        }
                    }


                } else {
                    //socket可能断开了
                    manager.requestHandler.removeMessages(id)
                    // The failure result is delivered on the UI thread.
                    val result = ReqResult<Any>()
                    result.code = 3001
                    ThreadUtils.runOnUiThread { callback.onResult(result) }
                }

            }

            msg.what < 128 -> {  // 请求超时，重新登录后重发
                // Here msg.what itself serves as the request id in the log.
                Log.v("RouterLogUtils", "【ID:" + msg.what + "】doRequest onTimeout  --> ")
                // Closing the socket makes the resend's connect() start from a new connection.
                manager.socketConnect.closeSocket()
                AppLog.error(" need relogin");
                try {
                    Thread.sleep(100)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The resend reuses the original ReqObj, with the same id, command and callback.
                val resendMsg = Message()
                resendMsg.what = 1000
                resendMsg.obj = msg.obj
                manager.requestHandler.sendMessage(resendMsg)
            }
        }
    }


}
