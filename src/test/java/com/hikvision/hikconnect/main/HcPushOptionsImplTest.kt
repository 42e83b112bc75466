/*
 * Checks that the push module's options, handed over by the app at startup, read their config
 * path, server address, port, session and user id from the signed-in user and the server info. It
 * also checks that registering issues a token only while a user is signed in. Every value is read
 * from those shared singletons, so each test sets them itself and signOut clears them before and
 * after.
 */
package com.hikvision.hikconnect.main

import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.push.core.HcPushManager
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import com.hikvision.hikconnect.utils.MD5Util
import com.ys.yslog.YsLog
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ServerConfigManager
import unnamed.ServerInfo
import unnamed.UserManager

@RunWith(RobolectricTestRunner::class)
class HcPushOptionsImplTest {

    // other test classes in the same run may leave a user signed in
    @org.junit.Before
    @After
    fun signOut() {
        UserManager.userInfo = null
        // Clearing the server info too is what makes getServerAddress return null and
        // getServerPort return 0 in the second test.
        ServerConfigManager.getInstance().serverInfo = null
    }

    @Test
    fun pushModuleGetsTheAppOptionsAtStartAndLogsItsToken() {
        // App.onCreate has handed the options to the push module
        val options = HcPushManager.options
        assertTrue(options is HcPushOptionsImpl)
        UserManager.userInfo = UserInfo().apply { userId = "user-7"; sessionid = "session-7" }
        ServerConfigManager.getInstance().serverInfo = ServerInfo().apply { pushDasDomain = "127.0.0.1"; pushDasPort = 8666 }

        val filesDir = ApplicationProvider.getApplicationContext<android.content.Context>().filesDir.absolutePath
        // The config path is the app's files directory joined with the user id, for example
        // ".../files/user-7".
        assertEquals("$filesDir${File.separator}user-7", options!!.getConfigPath())
        assertEquals("127.0.0.1", options.getServerAddress())
        assertEquals(8666, options.getServerPort())
        // The session is not handed out as stored but as its MD5 digest, computed by MD5Util.
        assertEquals(MD5Util.toMD5("session-7"), options.getSession())
        assertEquals("user-7", options.getUserId())

        val token = HcPushManager.register()
        assertNotNull(token)
        // The issued token has to appear in the latest YsLog line, so registering logs it.
        assertTrue(YsLog.recent().last().contains(token!!))
    }

    @Test
    fun withoutServerInfoThePushServerIsUnknownAndPortZero() {
        val options = HcPushManager.options!!
        assertNull(options.getServerAddress())
        assertEquals(0, options.getServerPort())
        // nobody signed in: no token is issued
        assertNull(HcPushManager.register())
    }
}
