package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.UserPermissionResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The notification permission rows read the signed-in user's remote permission from the session: the one the panel login
 * kept for the session's panel, not another panel's.
 */
@RunWith(RobolectricTestRunner::class)
class SessionPermissionTest {

    @After
    fun tearDown() {
        AppSession.getInstance().reset()
        AppSession.getInstance().clearLoginSessions()
    }

    @Test
    fun permissionKeptByThePanelLoginIsTheSessionsOwn() {
        val session = AppSession.getInstance()
        session.remotePermissionMap["Q00000329"] = UserPermissionResp.RemotePermission().apply {
            userOfModifyUploadPermissionList = mutableListOf("operator")
        }
        session.deviceId = "Q00000329"
        assertEquals(listOf("operator"), session.getUserRemotePermission()?.userOfModifyUploadPermissionList)

        session.deviceId = "Q00000330"
        assertNull(session.getUserRemotePermission())
    }
}
