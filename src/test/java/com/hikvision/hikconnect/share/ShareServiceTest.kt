/*
 * Checks the IShareService that ARouter returns for its route: saving a bitmap adds a PNG row to
 * the media store, and getShareCount gives the default logo. The insert is read from the
 * Robolectric shadow of the content resolver belonging to the context that ShareServiceImpl holds.
 * That is why the test casts the service to ShareServiceImpl.
 */
package com.hikvision.hikconnect.share

import android.graphics.Bitmap
import android.provider.MediaStore
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.routertemp.api.arouter.share.IShareService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** The share service, reached by its route as other modules reach it. */
@RunWith(RobolectricTestRunner::class)
class ShareServiceTest {

    private fun service() = ARouter.getInstance().build("/hc_share/service").navigation() as IShareService

    @Test
    fun shareCardImageIsSavedToTheGallery() {
        // A blank 40 by 60 ARGB bitmap is enough, since only the insert's target and MIME type are
        // checked.
        val card = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888)
        val service = service()
        assertTrue(service.saveShareImage(card))
        // ARouter keeps the provider (and the context it was given) for the whole process
        val insert = shadowOf((service as com.hikvision.hikconnect.share.arouter.ShareServiceImpl).context.contentResolver)
            .insertStatements.last()
        // The last insert targets the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
    }

    @Test
    fun cardLogoIsTheDefaultOneWithoutABuildNumber() {
        // The expected value is a drawable resource id.
        assertEquals(R.drawable.hikconnect_logo, service().getShareCount())
    }
}
