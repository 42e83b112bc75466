/*
 * Checks the message API that ARouter returns for its route: building a pyro message, the SaaS
 * message cache and its count, and opening a message image. The cache lives on across calls to
 * api(). A test that fills it therefore calls refreshMsgList at its end, and the cache test shows
 * that this call empties it.
 */
package com.hikvision.hikconnect.sdk.arouter.temp

import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.msg.api.IMsgTempApi
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.msg.api.model.bean.PyroIPCInfo
import com.ys.universalimageloader.core.DisplayImageOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The message temp API, found by its route once the App has started. */
@RunWith(RobolectricTestRunner::class)
class MsgTempApiTest {

    private fun api() = ARouter.getInstance().build("/MsgTempApi/service").navigation() as IMsgTempApi

    @Test
    fun pyroMessageIsReadFromItsFields() {
        val ipc = PyroIPCInfo()
        // The id string "42" becomes msgId 42. msgType and source are filled in by createPyroMsg,
        // and the given ipc object is kept, not copied.
        val msg = api().createPyroMsg("42", "Motion", ipc)
        assertEquals(5, msg.msgType)
        assertEquals("Motion", msg.alert)
        assertEquals(42L, msg.msgId)
        assertEquals("Pyronix Cloud", msg.source)
        assertSame(ipc, msg.ipcInfo)
    }

    @Test
    fun saasMessagesAreKeptInTheCache() {
        val api = api()
        val a = SaasMessageInfo().apply { id = "a" }
        val b = SaasMessageInfo().apply { id = "b" }
        // Both deleteSaasMessages and markSaasMessagesUnread add their messages to the cache in
        // call order, so the ids read a then b.
        api.deleteSaasMessages(listOf(a))
        api.markSaasMessagesUnread(listOf(b))
        assertEquals(listOf("a", "b"), api.getSaasMessages().map { it.id })
        api.refreshMsgList()
        assertEquals(0, api.getSaasMessages().size)
    }

    @Test
    fun messageCountIsTheNumberOfCachedMessages() {
        val api = api()
        // Two messages with no id both count, so the cache does not merge entries by id.
        api.deleteSaasMessages(listOf(SaasMessageInfo(), SaasMessageInfo()))
        assertEquals(2, api.getMsgCount())
        api.refreshMsgList()
    }

    @Test
    fun messageImageIsOpenedThroughTheDecryptScheme() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val file = File(context.cacheDir, "alarm.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val stream = api().loadMessageImage("file://" + file.absolutePath, DisplayImageOptions(null), context)
        assertEquals(listOf<Byte>(1, 2, 3), stream!!.use { it.readBytes().toList() })
    }
}
