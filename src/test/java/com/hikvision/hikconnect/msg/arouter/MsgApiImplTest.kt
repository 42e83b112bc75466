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

@RunWith(RobolectricTestRunner::class)
class MsgApiImplTest {

    @After
    fun clear() = AlarmLogStore.alarmLogList.clear()

    private fun api() = ARouter.getInstance().navigation(IMsgApi::class.java)

    /** J057: the message module's provider opens the main screen on its message tab, whose page it hands out. */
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

    /** Read state and deletion act on the stored alarm logs; an unknown log's detail fails. */
    @Test
    fun statusAndDeleteActOnTheStoredLogs() {
        AlarmLogStore.alarmLogList.addAll(listOf("a", "b", "c").map { id -> AlarmLogInfoEx().apply { alarmLogId = id } })
        api().updateMsgStatusByIds(1, "a,c").remote()
        assertEquals(listOf(1, 0, 1), AlarmLogStore.alarmLogList.map { it.checkState })
        api().deleteMessage("b").remote()
        assertEquals(listOf("a", "c"), AlarmLogStore.alarmLogList.map { it.alarmLogId })
        assertEquals("c", (api().getAlarmLogDetail("c").remote() as AlarmLogInfoEx).alarmLogId)
        assertTrue(runCatching { api().getAlarmLogDetail("b").remote() }.exceptionOrNull() is YSNetSDKException)
    }
}
