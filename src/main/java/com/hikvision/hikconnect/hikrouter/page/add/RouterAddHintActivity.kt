/*
 * Shows the hint screen that comes before adding a router. The Next button opens
 * RouterSearchActivity, passing on the entrance flag and serial read from the launching intent.
 * Next is enabled only while both the agreement checkbox and the connect-to-Wi-Fi checkbox are
 * checked. Other taps open local management through an ARouter service, or the system Wi-Fi
 * settings. On creation the screen shows the waiting dialog and asks the Flutter bridge to check
 * and download a module, with close and result callbacks that both receive this activity.
 */
package com.hikvision.hikconnect.hikrouter.page.add

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.localmgt.LocalMgtService
import unnamed.AddHintCloseCallback
import unnamed.AddHintResultCallback
import unnamed.GuideSettings
import unnamed.R

class RouterAddHintActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_router_add_hint)
        // Missing extras fall back to false and to an empty string. Both values are read once here
        // and forwarded unchanged when Next is tapped.
        val fromTengdaEntrance = intent?.getBooleanExtra("KEY_FROM_TENGDA_ENTRANCE", false) ?: false
        val hikSerialFromHikDomain = intent.getStringExtra("KEY_SERIAL") ?: ""

        findViewById<LinearLayout>(R.id.view_deal_layout).setOnClickListener {
            // If navigation yields no service, the safe call turns the tap into a no-op.
            val localMgtService = ARouter.getInstance().navigation(LocalMgtService::class.java)
            localMgtService?.openLocalMgt(this)
        }

        findViewById<TextView>(R.id.tv_goto_wifi_set_page).setOnClickListener {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }

        findViewById<TextView>(R.id.view_deal).text =
            Html.fromHtml("<u>" + resources.getString(R.string.hc_component_name) + "  " + resources.getString(
                    R.string.hc_public_servic_item_text) + "</u>")
        // Each listener reads the other box's current state. For example, agreement checked with
        // Wi-Fi unchecked still leaves Next disabled.
        findViewById<CheckBox>(R.id.agree_deal_cb).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.tv_add_next).isEnabled =
                isChecked && findViewById<CheckBox>(R.id.checkbox_connect_wifi).isChecked
        }

        findViewById<CheckBox>(R.id.checkbox_connect_wifi).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.tv_add_next).isEnabled =
                isChecked && findViewById<CheckBox>(R.id.agree_deal_cb).isChecked
        }

        findViewById<TextView>(R.id.tv_add_next).setOnClickListener {
            val intent = Intent(this, RouterSearchActivity::class.java)
            intent.putExtra("KEY_FROM_TENGDA_ENTRANCE", fromTengdaEntrance)
            intent.putExtra("KEY_SERIAL", hikSerialFromHikDomain)
            startActivity(intent)
        }

        findViewById<TitleBar>(R.id.title_bar).addBackButton()

        showWaitingDialog()
        // An unset setting is treated as true before it is handed to the result callback.
        val hasTengdaAbilityForLocal = GuideSettings.TENGDA_ABILITY_FOR_LOCAL.get() ?: true

        val flutterBridgeApi = ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
        flutterBridgeApi?.checkAndDownloadModule(this, supportFragmentManager,"b_os_webhikrouter",
            AddHintCloseCallback(this),
            AddHintResultCallback(hasTengdaAbilityForLocal, this))
    }
}
