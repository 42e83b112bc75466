/*
 * Builds HikConvergenceApi from RetrofitFactory's Retrofit and checks the requests it sends and
 * how it reads the answers. setUp starts a LoopbackServer that chooses its answer by the end of
 * the request key. It then points the app at that server and clears the client cache, so
 * getRetrofit makes a client for this server. tearDown stops the server and clears the cache
 * again.
 */
package com.hikvision.hikconnect.sdk.pre.http.api

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.msg.api.IMsgTempApi
import com.hikvision.hikconnect.msg.api.model.bean.SaaSMessageListRequest
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AppContextHolder

/** The convergence (trust/SaaS) REST API, on the app's Retrofit client, against a loopback server. */
@RunWith(RobolectricTestRunner::class)
class HikConvergenceApiTest {

    private lateinit var server: LoopbackServer

    @Before
    fun setUp() {
        server = LoopbackServer { key ->
            when {
                // A key is the method, a space and the path, as the assertions below show. The
                // search answer holds one row, the group list a 403 meta, and anything else
                // errorCode "0".
                key.endsWith("/msg/0/search") ->
                    """{"errorCode":"0","data":{"total":1,"rows":[{"id":"m1","groupId":"g1"}]}}"""
                key.endsWith("/group/list") -> """{"meta":{"code":403,"message":"denied"}}"""
                else -> """{"errorCode":"0"}"""
            }
        }.begin()
        AppContextHolder.getInstance().applyServerUrl(server.baseUrl)
        RetrofitFactory.clientCache.clear()
    }

    @After
    fun tearDown() {
        server.stop()
        RetrofitFactory.clientCache.clear()
    }

    private fun api() = RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)

    @Test
    fun saasMessageSearchGivesTheRowsOfThePage() {
        // The page size of 15 and the user name must appear in the posted JSON.
        val resp = api().getMessageListFromSaaSAll(SaaSMessageListRequest(0, 15, "", "a@b.c", "alice")).execute()
        assertEquals(listOf("m1"), resp.data.rows.map { it.id })
        val request = server.requests.single()
        assertEquals("POST /customer/proxy/customer/trust/v1/msg/0/search", request.key)
        // The body is the failure message, so a mismatch shows what was sent.
        assertTrue(request.body, request.body.contains("\"pageSize\":15") && request.body.contains("\"userName\":\"alice\""))
    }

    @Test
    fun v3ErrorCodeComesBackAsException() {
        try {
            // A 403 in meta makes execute throw YSNetSDKException instead of returning a response;
            // fail runs only if it returns.
            api().getSiteList(0, 10).execute()
            fail("no exception")
        } catch (e: YSNetSDKException) {
            assertEquals("GET /v3/open/trust/v1/group/list", server.requests.single().key)
        }
    }

    @Test
    fun messageTempApiReportsAMessageRead() {
        (ARouter.getInstance().build("/MsgTempApi/service").navigation() as IMsgTempApi).setSaasMessageRead("m7")
        // The read report is sent off the test thread. The test waits up to 5 s for it to arrive,
        // then runs the main looper's queued work before checking.
        val deadline = System.currentTimeMillis() + 5000
        while (server.requests.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        ShadowLooper.idleMainLooper()
        assertEquals("POST /customer/proxy/customer/trust/v1/msg/m7/read", server.requests.single().key)
    }
}
