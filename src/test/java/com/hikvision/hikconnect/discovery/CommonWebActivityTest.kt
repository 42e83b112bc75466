package com.hikvision.hikconnect.discovery

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasOperationResp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** A cloud service notice with a link (operation type 5) opens its page on the web page screen by route, under the callers' "url" key. */
@RunWith(RobolectricTestRunner::class)
class CommonWebActivityTest {

    @Test
    fun serviceNoticeLinkOpensItsWebPage() {
        // ARouter starts a context-less route from the application it was first started with; this JVM host
        // makes a new application for each test, so it is pointed at this test's one
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val notice = SaasOperationResp.Data().apply {
            id = "op-web-1"; type = "5"; displayCount = "1"; entry.url = "http://127.0.0.1:9/notice.html"
        }
        ARouter.getInstance().navigation(OldConvergencePageService::class.java).openSaasOperation(activity, notice)

        var page: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (page == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (page == null) Thread.sleep(20)
        }
        assertEquals(CommonWebActivity::class.java.name, page!!.component!!.className)
        val web = Robolectric.buildActivity(CommonWebActivity::class.java, page).setup().get()
        assertEquals("http://127.0.0.1:9/notice.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
