package com.hikvision.hikconnect.share

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.routertemp.api.arouter.share.IShareService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ResDrawable

/** J097: the share service, reached by its route as other modules reach it. */
@RunWith(RobolectricTestRunner::class)
class ShareServiceTest {

    private fun service() = ARouter.getInstance().build("/hc_share/service").navigation() as IShareService

    @Test
    fun cardLogoIsTheDefaultOneWithoutABuildNumber() {
        assertEquals(ResDrawable.hikconnect_logo, service().getShareCount())
    }
}
