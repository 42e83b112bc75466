// Stands in for the maker's Wi-Fi configuration SDK (com.hikvision.wifi.configuration): its one-step
// ("smart") configuration, which hands the Wi-Fi name and password to a device that listens on the network
// before it has joined. The maker's on-air encoding is not reproduced: this one repeats a small datagram
// ("OSWC", then the name and the password, each as a length byte and UTF-8 bytes) to the network's
// broadcast address until stopConfig.
package com.hikvision.wifi.configuration

import android.app.Application
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

class OneStepWifiConfigurationManager(
    private val application: Application,
    private val maskIpAddress: String?
) {

    @Volatile
    private var sender: Thread? = null

    /**
     * Starts sending [ssid] and [password]: 2 when sending started, 1 when it is sending already, 3 when the
     * name is empty or too long, or no broadcast address is known.
     */
    fun startConfig(ssid: String?, password: String?): Int {
        if (sender != null) return START_SENDING
        val name = ssid?.toByteArray(Charsets.UTF_8)
        val key = (password ?: "").toByteArray(Charsets.UTF_8)
        if (name == null || name.isEmpty() || name.size > 32 || key.size > 64 || maskIpAddress.isNullOrEmpty()) {
            return START_PARAM_ERROR
        }
        val payload = MAGIC + byteArrayOf(name.size.toByte()) + name + byteArrayOf(key.size.toByte()) + key
        val thread = Thread({ send(payload) }, "one-step-wifi-config")
        thread.isDaemon = true
        sender = thread
        thread.start()
        return START_OK
    }

    /** Stops sending. */
    fun stopConfig() {
        val thread = sender ?: return
        sender = null
        thread.interrupt()
    }

    private fun send(payload: ByteArray) {
        try {
            DatagramSocket().use { socket ->
                socket.broadcast = true
                val packet = DatagramPacket(payload, payload.size, InetAddress.getByName(maskIpAddress), PORT)
                while (sender === Thread.currentThread()) {
                    socket.send(packet)
                    Thread.sleep(INTERVAL_MS)
                }
            }
        } catch (e: InterruptedException) {
            // stopped
        } catch (e: Exception) {
            // no network to send on: the device search times out on its own
        }
    }

    companion object {
        const val START_SENDING = 1
        const val START_OK = 2
        const val START_PARAM_ERROR = 3
        private const val PORT = 8866
        private const val INTERVAL_MS = 200L
        private val MAGIC = "OSWC".toByteArray(Charsets.US_ASCII)
    }
}
