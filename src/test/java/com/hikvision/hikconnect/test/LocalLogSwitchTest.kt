/*
 * Flips the test menu's local dump switch and reads the file LogCommonApiImpl names, checking that
 * AppLogger lines reach it only while the switch is on. tearDown turns Java logging off through
 * the LogCommonAPI that ARouter finds and clears LOCAL_DUMP_ENABLED, so a test that stops midway
 * leaves neither on.
 */
package com.hikvision.hikconnect.test

import android.widget.Switch
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.log.route.api.LogCommonAPI
import com.hikvision.hikconnect.log.route.impl.LogCommonApiImpl
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppLogger
import unnamed.GuideSettings
import unnamed.R

/** The test menu's local log switch makes the app's log lines go to the day's log file, and off again. */
@RunWith(RobolectricTestRunner::class)
class LocalLogSwitchTest {

    @After
    fun tearDown() {
        ARouter.getInstance().navigation(LogCommonAPI::class.java).setLocalJavaLogEnabled(false)
        GuideSettings.LOCAL_DUMP_ENABLED.set(false)
    }

    @Test
    fun localLogSwitchWritesLogLinesToFile() {
        val menu = Robolectric.buildActivity(HikTestActivity::class.java).setup().get()
        val log = (ARouter.getInstance().navigation(LogCommonAPI::class.java) as LogCommonApiImpl).logFile()!!
        // Deleting the file first keeps lines from earlier runs from matching.
        log.delete()

        menu.findViewById<Switch>(R.id.sw_enable_local_dump).isChecked = true
        AppLogger.logDebug("LocalLogSwitchTest", "kept in the file")
        // A debug line is written as D/, the tag, a colon and the message.
        assertTrue(log.readText().contains("D/LocalLogSwitchTest: kept in the file"))

        menu.findViewById<Switch>(R.id.sw_enable_local_dump).isChecked = false
        AppLogger.logError("LocalLogSwitchTest", "not kept")
        assertFalse(log.readText().contains("not kept"))
    }
}
