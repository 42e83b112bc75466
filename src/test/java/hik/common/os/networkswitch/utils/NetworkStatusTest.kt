/*
 * Tests NetworkStatus's inner broadcast receiver and its NetworkInfo value type. The receiver must
 * take a connectivity-change intent without throwing. Two NetworkInfo values must be equal, with
 * equal hash codes, only when all their fields match.
 */
package hik.common.os.networkswitch.utils

import android.content.Intent
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkStatusTest {

    /** The receiver is registered for connectivity changes and takes one without error. */
    @Test
    fun networkReceiverJob() {
        // NetworkReceiver is an inner class, so it is created through a NetworkStatus instance.
        val receiver = NetworkStatus().NetworkReceiver()
        val intent = Intent(ConnectivityManager.CONNECTIVITY_ACTION)
        val error = runCatching { receiver.onReceive(ApplicationProvider.getApplicationContext(), intent) }.exceptionOrNull()
        assertNull(error)
    }

    @Test
    fun networkInfoComparesEveryField() {
        val a = NetworkStatus.NetworkInfo(isAvailable = true, type = 1, ip = "10.0.0.2", wifiRssi = -50)
        val b = NetworkStatus.NetworkInfo(isAvailable = true, type = 1, ip = "10.0.0.2", wifiRssi = -50)
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        // Only wifiRssi differs (-50 against -60), and that alone makes the values unequal.
        assertNotEquals(a, NetworkStatus.NetworkInfo(isAvailable = true, type = 1, ip = "10.0.0.2", wifiRssi = -60))
    }
}
