/*
 * Exercises the IMsgApi provider that ARouter hands out: opening the message center, fetching a
 * device's alarms and the unread count from a LoopbackServer, and marking, deleting and reading
 * alarm logs held in AlarmLogStore. The cloud test points the app at the loopback server with
 * applyServerUrl and answers each request by its method and path with a canned JSON body. clear()
 * runs after each test and resets the shared store, the server, the cached Retrofit clients and
 * the unread count, so the next test sees none of this one's state.
 */
package com.hikvision.hikconnect.msg.arouter

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.msg.api.IMsgApi
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.msg.page.MessageMainFragment
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AlarmLogStore
import unnamed.AppContextHolder
import unnamed.SaasMessageCache
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.msg.api.model.bean.CallingListResp
import com.hikvision.hikconnect.msg.api.model.bean.FilterListResp
import com.hikvision.hikconnect.network.core.RetrofitFactory

@RunWith(RobolectricTestRunner::class)
class MsgApiImplTest {

    /**
     * Set only by the cloud test; it stays null elsewhere, so clear skips stopping it.
     */
    private var server: LoopbackServer? = null

    @After
    fun clear() {
        AlarmLogStore.alarmLogList.clear()
        server?.stop()
        // Cached clients would keep the stopped server's base URL, so they are dropped.
        RetrofitFactory.clientCache.clear()
        SaasMessageCache.unreadCount = 0
    }

    /**
     * Looked up again on each call, so every step goes through the registered provider.
     */
    private fun api() = ARouter.getInstance().navigation(IMsgApi::class.java)

    /** The message module's provider opens the main screen on its message tab, whose page it hands out. */
    @Test
    fun messageCenterOpensTheMessageTab() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        api().showMessageCenter(caller)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(MainTabActivity::class.java.name, intent.component?.className)
        val main = Robolectric.buildActivity(MainTabActivity::class.java, intent).setup().get()
        assertTrue(api().isMessagePageShown(main))
        assertTrue(api().getMsgFragment() is MessageMainFragment)
    }

    /** A device's filtered and calling alarms and the unread service message count come from the cloud server. */
    @Test
    fun deviceAlarmsComeFromTheCloudServer() {
        // Requests are keyed as "METHOD path". Any key not listed, including the unread count
        // POST, gets the errorCode "0" body whose data is 4.
        server = LoopbackServer { key ->
            when (key) {
                "GET /v3/unifiedmsg/filter/list" -> """{"meta":{"code":200},"alarms":[{"alarmId":"F1","deviceSerial":"D1",
                    "alarmName":"Motion","alarmTime":"2026-01-02 03:04:05","alarmPicUrl":"http://pic/F1.jpg","crypt":1}]}"""
                "GET /v3/unifiedmsg/calling/list" -> """{"meta":{"code":200},"alarmLogs":[{"alarmLogId":"C7","deviceSerial":"D1"}]}"""
                else -> """{"errorCode":"0","data":4}"""
            }
        }.begin()
        AppContextHolder.getInstance().applyServerUrl(server!!.baseUrl)

        // remote() returns the raw response, which is cast to the expected type.
        val filtered = api().getFilterList("D1", "2026-01-01", "2026-01-03", 10).remote() as FilterListResp
        val log = api().convertToAlarmLog(filtered.alarms!!.single())
        // The conversion maps alarmId to alarmLogId and alarmTime to alarmStartTime, while the
        // other fields keep their names.
        assertEquals(listOf("F1", "D1", "Motion", "2026-01-02 03:04:05", "http://pic/F1.jpg"),
            listOf(log.alarmLogId, log.deviceSerial, log.alarmName, log.alarmStartTime, log.alarmPicUrl))
        assertEquals(1, log.crypt)
        val calls = api().getDeviceCallingList("D1", "2026-01-02", 0, 20).remote() as CallingListResp
        assertEquals("C7", calls.alarmLogs!!.single().alarmLogId)
        // The unread count must come out as 4 from the default body's data. The request log then
        // shows that the count endpoint was actually called.
        api().syncMsgData(ApplicationProvider.getApplicationContext())
        assertEquals(4, SaasMessageCache.unreadCount)
        assertTrue(server!!.requests.any { it.key == "POST /customer/proxy/customer/trust/v1/msg/0/0/count" })
    }

    /** Read state and deletion act on the stored alarm logs; an unknown log's detail fails. */
    @Test
    fun statusAndDeleteActOnTheStoredLogs() {
        AlarmLogStore.alarmLogList.addAll(listOf("a", "b", "c").map { id -> AlarmLogInfoEx().apply { alarmLogId = id } })
        // The ids are passed as one comma-separated string: "a,c" sets the first and third logs to
        // 1 and leaves "b" at 0.
        api().updateMsgStatusByIds(1, "a,c").remote()
        assertEquals(listOf(1, 0, 1), AlarmLogStore.alarmLogList.map { it.checkState })
        api().deleteMessage("b").remote()
        assertEquals(listOf("a", "c"), AlarmLogStore.alarmLogList.map { it.alarmLogId })
        assertEquals("c", (api().getAlarmLogDetail("c").remote() as AlarmLogInfoEx).alarmLogId)
        // Once "b" is deleted, its detail lookup fails with YSNetSDKException rather than
        // returning anything.
        assertTrue(runCatching { api().getAlarmLogDetail("b").remote() }.exceptionOrNull() is YSNetSDKException)
    }
}
