/*
 * Looks up the application service through its ARouter route and checks its context, channel and
 * app key. Each test points the App's applicationInfo.sourceDir at a temporary zip file, and the
 * channel is read from that file's archive comment as JSON. A missing comment and a non-JSON
 * comment both give the fallback "unkown".
 */
package com.hikvision.hikconnect.app.arouter

import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.app.App
import com.hikvision.hikconnect.app.api.arouter.ApplicationService
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The application service, found by its route once the App has started. */
@RunWith(RobolectricTestRunner::class)
class ApplicationServiceTest {

    private fun service() =
        ARouter.getInstance().build("/app/application/service").navigation() as ApplicationService

    /**
     * Writes a zip with one 4-byte AndroidManifest.xml entry. The archive comment is set only when
     * non-null, and closing the stream in use writes the central directory and the comment.
     */
    private fun apkWithComment(comment: String?): File {
        val file = File.createTempFile("app", ".apk")
        file.deleteOnExit()
        ZipOutputStream(file.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("AndroidManifest.xml"))
            zip.write(ByteArray(4))
            zip.closeEntry()
            if (comment != null) zip.setComment(comment)
        }
        return file
    }

    @Test
    fun applicationServiceGivesContextAndChannelFromTheApk() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // The source directory is set before the service is fetched and asked for the channel.
        app.applicationInfo.sourceDir = apkWithComment("""{"channel":"store7","campaign":"spring"}""").path
        val service = service()
        assertSame(app, service.getApplicationContext())
        assertEquals("store7", service.getChannel())
        // The app key does not come from the comment; it is the same fixed value whatever the file
        // holds.
        assertEquals("prama", service.getAppKey())
    }

    @Test
    fun apkWithoutChannelFallsBackToUnknown() {
        val app = ApplicationProvider.getApplicationContext<App>()
        app.applicationInfo.sourceDir = apkWithComment(null).path
        // The fallback is spelled "unkown", and the assertion needs that exact string.
        assertEquals("unkown", service().getChannel())
    }

    @Test
    fun unreadableChannelDataFallsBack() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // A comment that is not JSON gives the same fallback instead of an exception.
        app.applicationInfo.sourceDir = apkWithComment("not json").path
        assertEquals("unkown", service().getChannel())
    }
}
