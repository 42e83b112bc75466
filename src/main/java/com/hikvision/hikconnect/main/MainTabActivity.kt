package com.hikvision.hikconnect.main

import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.msg.api.IMsgApi
import com.hikvision.hikconnect.sdk.arouter.CameraListService
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import unnamed.AlarmInfoHolder

/**
 * The main screen: a tab bar over one content area. intent_tab_type (0 to 3) picks the tab shown; a new
 * intent to the running screen (FLAG_ACTIVITY_CLEAR_TOP) switches it.
 */
@Route(path = "/main/home/tab")
class MainTabActivity : AppCompatActivity() {

    var currentTab = -1
        private set

    private lateinit var tabBar: RadioGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tab)
        tabBar = findViewById(R.id.tab_bar)
        tabBar.setOnCheckedChangeListener { _, checkedId -> showTab(TAB_BUTTONS.indexOf(checkedId)) }
        selectTab(intent.getIntExtra(INTENT_TAB_TYPE, TAB_HOME))
        openHeldAlarm()
    }

    /** An alarm detail that opened before this screen (MessageDetailActivity kept its alarm) is opened now. */
    private fun openHeldAlarm() {
        val alarm = AlarmInfoHolder.getInstance().alarmInfo ?: return
        AlarmInfoHolder.getInstance().alarmInfo = null
        ARouter.getInstance().build("/msg/detail")
            .withParcelable("com.hikvision.hikconnect.EXTRA_ALARM_INFO", alarm)
            .navigation(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectTab(intent.getIntExtra(INTENT_TAB_TYPE, currentTab))
    }

    private fun selectTab(tab: Int) {
        tabBar.check(TAB_BUTTONS[if (tab in TAB_BUTTONS.indices) tab else TAB_HOME])
    }

    private fun showTab(tab: Int) {
        if (tab < 0 || tab == currentTab) return
        currentTab = tab
        val tag = "tab_$tab"
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { if (it.tag != tag) transaction.hide(it) }
        val shown = supportFragmentManager.findFragmentByTag(tag)
        if (shown != null) transaction.show(shown) else transaction.add(R.id.tab_content, createTab(tab), tag)
        transaction.commitNow()
    }

    /**
     * The home tab holds the channel list module's home list, the service tab the SaaS page, the message tab the
     * message module's page; the mine tab is empty for now.
     */
    private fun createTab(tab: Int): Fragment = when (tab) {
        TAB_HOME -> ARouter.getInstance().navigation(CameraListService::class.java).getDefaultFragment()
        TAB_SERVICE -> ARouter.getInstance().navigation(OldConvergencePageService::class.java).getSaasFragment() ?: Fragment()
        TAB_MESSAGE -> ARouter.getInstance().navigation(IMsgApi::class.java).getMsgFragment()
        else -> Fragment()
    }

    companion object {
        const val INTENT_TAB_TYPE = "intent_tab_type"
        const val TAB_HOME = 0
        const val TAB_SERVICE = 1
        const val TAB_MESSAGE = 2
        private val TAB_BUTTONS = listOf(R.id.tab_home, R.id.tab_service, R.id.tab_message, R.id.tab_mine)
    }
}
