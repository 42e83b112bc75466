/*
 * Checks OldConvergencePageService, reached through ARouter, against a loopback server. The server
 * answers the device-records post with one record and every other request with an installer card.
 * The tests cover four cases: an installer lookup through its callback, a reload feeding
 * ServiceDataCache and site listeners, site types read from cached policies, and opening the
 * authorization page from a link. Tests that use the network poll the main looper for up to 5 s
 * until their callbacks fire. The @After method clears the server, the Retrofit client cache, the
 * ServiceDataCache lists and the saved device, because the tests share them.
 */
package com.hikvision.hikconnect.convergence.arouter

import android.app.Activity
import android.net.Uri
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.convergence.page.thirdpartauth.AuthLoginActivity
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.routertemp.api.model.saas.BindInstallerPageInfo
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoResp
import com.hikvision.hikconnect.routertemp.api.model.saas.ExpPolicyEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.ServiceDataCache
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.DeviceSiteInfo
import com.ys.devicemgr.DeviceManager

@RunWith(RobolectricTestRunner::class)
class ConvergenceServiceImplTest {

    /**
     * The reply is chosen by the request key: the records list for RECORDS, the installer card for
     * anything else.
     */
    private val server = LoopbackServer {
        if (it == RECORDS) """{"errorCode":"0","data":[{"deviceSerial":"S9","companyName":"Acme Security","groupId":"G4"}]}"""
        else """{"errorCode":"0","data":{"companyName":"Acme Security","phone":"555 0101","email":"desk@acme.test",
            "appKey":"k1","companyId":"c7"}}"""
    }.begin()

    @Before
    fun pointAtServer() = AppContextHolder.getInstance().applyServerUrl(server.baseUrl)

    @After
    fun stop() {
        // The client cache and ServiceDataCache are cleared so the next test builds clients for
        // its own server and starts with empty cached records and no listeners.
        server.stop()
        RetrofitFactory.clientCache.clear()
        ServiceDataCache.dataEntities.clear()
        ServiceDataCache.siteListeners.clear()
        DeviceManager.removeDevice("S9")
    }

    /**
     * Resolved through ARouter on each call; every test uses it the same way.
     */
    private fun service() = ARouter.getInstance().navigation(OldConvergencePageService::class.java)

    /** The route's service looks up the installer a QR code names and hands its card to the caller. */
    @Test
    fun queryBindInstallerJob() {
        var info: BindInstallerPageInfo? = null
        var email = ""
        var companyId = ""
        // The callback hands over the page info, the e-mail, an argument the test ignores, and the
        // company id.
        service().queryBindInstaller("inst-42") { pageInfo, mail, _, company ->
            info = pageInfo
            email = mail
            companyId = company
        }
        // Polls for up to 5 s, idling the main looper so that a callback posted to it can run.
        val end = System.currentTimeMillis() + 5000
        while (info == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Acme Security", info?.companyName)
        assertEquals("555 0101", info?.phone)
        // The card reply carries no site id, and siteId comes out as 0.
        assertEquals(0, info?.siteId)
        assertEquals("desk@acme.test", email)
        assertEquals("c7", companyId)
        // Exactly one request is made, and its body carries the installer id from the QR code.
        assertTrue(server.requests.single().body.contains("inst-42"))
    }

    /** A reload asks the SaaS platform for the account's device records, keeps them and tells the site listeners. */
    @Test
    fun reloadSaasLoadsTheServiceRecords() {
        // S9 is saved first because the records post sends the saved serials, and the check below
        // looks for S9 in its body.
        DeviceManager.saveDevice(DeviceInfoExt().apply { deviceInfo.deviceSerial = "S9" })
        var sites: List<DeviceSiteInfo>? = null
        var devices: List<DeviceInfoEx>? = null
        // The listener receives both the site list and the device list from the reload.
        service().registerSiteListener(object : OldConvergencePageService.SaasSiteListener {
            override fun onSiteInfoLoaded(siteList: List<DeviceSiteInfo>) { sites = siteList }
            override fun onDeviceLoaded(deviceList: List<DeviceInfoEx>) { devices = deviceList }
        })
        service().reloadSaas()
        val end = System.currentTimeMillis() + 5000
        // Only devices is waited on; the sites assertion relies on that list also having been
        // delivered by then.
        while (devices == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The record from the reply is kept in ServiceDataCache with its company name.
        assertEquals("Acme Security", ServiceDataCache.deviceList.single().companyName)
        assertEquals(listOf("S9"), devices!!.map { it.deviceSerial })
        // The record's groupId "G4" becomes the site's siteId.
        assertEquals("G4", sites!!.single().siteId)
        assertTrue(server.requests.first { it.key == RECORDS }.body.contains("S9"))
    }

    /** The site type is the status of the device's first policy of type 1; unknown devices have none. */
    @Test
    fun siteTypeComesFromTheCachedPolicies() {
        // Worked case: the policies are (type 0, status 0) and (type 1, status 1); the first
        // policy of type 1 has status 1, so getSiteType("S1") is 1.
        ServiceDataCache.dataEntities.add(SaasDeviceInfoResp.DataEntity().apply {
            deviceSerial = "S1"
            policys = listOf(ExpPolicyEntity().apply { type = 0; status = 0 }, ExpPolicyEntity().apply { type = 1; status = 1 })
        })
        assertEquals(1, service().getSiteType("S1"))
        // S2 has no cached record, so its site type is null.
        assertNull(service().getSiteType("S2"))
    }

    /** A platform link opens the authorization page with the link. */
    @Test
    fun saasLinkOpensAuthLogin() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val uri = Uri.parse("hcapp://auth?identityKey=idk&needAuthCode=true")
        service().openSaasUri(caller, uri)
        // The page is started from the caller, so its intent is recorded on the caller's shadow,
        // with the link as its data.
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(AuthLoginActivity::class.java.name, intent.component?.className)
        assertEquals(uri, intent.data)
    }

    private companion object {
        /**
         * Key of the device-records post, in the request-key form of the server's log.
         */
        const val RECORDS = "POST /customer/proxy/customer/site/device/v2/list"
    }
}
