/*
 * Registers a counting receiver through zao.zaa for one action, sends a broadcast with that
 * action, and checks that it arrives exactly once.
 */
package com.google.android.gms.internal.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ZaoTest {

    /** The receiver helper registers an exported receiver that then gets its broadcasts */
    @Test
    fun receiverHelperJob() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Counts deliveries, so a missing registration or a double registration both fail the
        // check.
        var received = 0
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) {
                received++
            }
        }
        // The call is marked deprecated, and the suppression keeps that warning out of the test
        // build.
        @Suppress("DEPRECATION")
        zao.zaa(context, receiver, IntentFilter("p12.TEST"))
        context.sendBroadcast(Intent("p12.TEST"))
        // Broadcasts are delivered on the main looper, so it must be idled before the count is
        // checked.
        ShadowLooper.idleMainLooper()
        assertEquals(1, received)
    }
}
