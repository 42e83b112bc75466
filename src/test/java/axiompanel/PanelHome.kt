package axiompanel

import android.content.Intent
import android.view.View
import com.hikvision.hikconnect.axiom2.main.Axiom2MainActivity
import com.hikvision.hikconnect.cameralist.home.card2.HomeCard2ChannelListFragment
import com.hikvision.hikconnect.cameralist.home.deviceListShown
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import com.ys.devicemgr.DeviceManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.R
import unnamed.UserManager

/**
 * Test helper: the panel of [session] on the main screen's home list, as a signed-in user sees it:
 * the account's user ("owner") signed in, the panel online in the device manager (the test removes
 * it: [remove]), the main screen's home tab showing its card.
 */
class PanelHome(private val session: PanelSession) {

    lateinit var main: MainTabActivity
    lateinit var home: HomeCard2ChannelListFragment

    /** The panel's card on the home list (the only device: its single card). */
    fun card(): View {
        UserManager.saveUserInfo(UserInfo().apply {
            userId = "u32"; username = "owner"; password = "secret"; nikeName = "Owner"; sessionid = "s32"
        })
        val panel = DeviceInfoExt()
        panel.deviceInfo.deviceSerial = session.panel.serial
        panel.deviceInfo.deviceSubCategory = "SCPPWA"
        panel.deviceInfo.status = 1
        DeviceManager.saveDevice(panel)
        main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        home = main.supportFragmentManager.findFragmentByTag("tab_0") as HomeCard2ChannelListFragment
        return deviceListShown(main, R.id.cameralist_rv_card2).getChildAt(0)
    }

    /** Taps the panel's card: once the user is verified on the panel, its main screen opens (and is returned). */
    fun openMainScreen(): Axiom2MainActivity {
        card().performClick()
        var next: Intent? = null
        session.waitUntil {
            shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == Axiom2MainActivity::class.java.name }
                ?.also { next = it } != null
        }
        return Robolectric.buildActivity(Axiom2MainActivity::class.java, next!!).setup().get()
    }

    fun remove() {
        DeviceManager.removeDevice(session.panel.serial)
    }
}
