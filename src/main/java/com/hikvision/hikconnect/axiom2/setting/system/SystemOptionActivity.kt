/*
 * Builds a tabbed system-options screen from two parallel lists: tab titles and the fragments
 * shown under them. An intent flag picks between a single management tab and the full set of tabs.
 * The regional-certification tab is added only when a cached host capability allows it. Both lists
 * are built before ViewPager2 gets its adapter. TabLayoutMediator then labels each tab from the
 * title list by position.
 */
package com.hikvision.hikconnect.axiom2.setting.system

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp
import com.hikvision.hikconnect.axiom2.setting.system.fragment.FaultDetectFragment
import com.hikvision.hikconnect.axiom2.setting.system.fragment.OptionManagementFragment
import com.hikvision.hikconnect.axiom2.setting.system.fragment.RegionalCertificationFragment
import com.hikvision.hikconnect.axiom2.setting.system.fragment.RegisterModeFragment
import com.hikvision.hikconnect.axiom2.setting.system.fragment.SystemIndicatorFragment
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.IsapiDataCache
import unnamed.R

class SystemOptionActivity : BaseActivity() {

    /**
     * 是否只显示系统音量选项
     */
    var onlySupportSysVolume = false

    /**
     * Read once when the activity is built, from IsapiDataCache keyed by the full class name. A
     * missing entry gives null; an entry of another type makes the cast throw.
     */
    var hostConfigCap = IsapiDataCache.cache[HostConfigCapResp::class.java.name] as HostConfigCapResp?

    var tabTitleResIds = mutableListOf(R.string.ax2_system_management)

    var fragments = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_option_axiom2_component)
        findViewById<TitleBar>(R.id.title_bar).setOnBackClickListener { handleBackClick() }
        findViewById<TitleBar>(R.id.title_bar).setTitleText(R.string.axiom_SystemOptions)
        onlySupportSysVolume = intent.getBooleanExtra(
            "intent_only_support_sys_volume",
            false
        )
        // The management tab is always first, and it gets the same flag as a fragment argument.
        fragments.add(OptionManagementFragment().apply {
            arguments = Bundle().apply {
                putBoolean("intent_only_support_sys_volume", onlySupportSysVolume)
            }
        })
        // With the flag set, there is exactly one tab.
        if (!onlySupportSysVolume) {
            tabTitleResIds.add(R.string.ax2_queryfault)
            tabTitleResIds.add(R.string.ax2_arming_options)
            tabTitleResIds.add(R.string.axiom_RegisterMode)
            fragments.add(FaultDetectFragment())
            fragments.add(SystemIndicatorFragment())
            fragments.add(RegisterModeFragment())
            // A null capability, or a missing field in it, counts as unsupported. A full build
            // then has 4 tabs, or 5 with certification.
            if (!onlySupportSysVolume && hostConfigCap?.HostConfigCap?.isSptUKCertification == true) {
                tabTitleResIds.add(R.string.ax2_regional_certification)
                fragments.add(RegionalCertificationFragment())
            }
        }
        findViewById<ViewPager2>(R.id.optionViewPager).adapter = OptionPagerAdapter(this, fragments)
        // Set to the tab count so every page stays created; with 5 tabs the limit is 5.
        findViewById<ViewPager2>(R.id.optionViewPager).offscreenPageLimit = tabTitleResIds.size
        // Tab labels come from tabTitleResIds[position]. attach() runs after the adapter is set.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tab_layout),
            findViewById<ViewPager2>(R.id.optionViewPager)
        ) { tab, position ->
            tab.text = getString(tabTitleResIds[position])
        }.attach()
    }

    fun handleBackClick(){
        onBackPressed()
    }

    /**
     * An inner class, so getItemCount reads the activity's title list while createFragment hands
     * out the prebuilt fragment instances.
     */
    inner class OptionPagerAdapter(fragmentActivity: FragmentActivity, val fragments: List<Fragment>) :
        FragmentStateAdapter(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle) {
        override fun getItemCount(): Int {
            return tabTitleResIds.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }
}
