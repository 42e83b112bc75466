/*
 * Hosts FTPFragment in the setting target container below the FTP screen's title.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.ftp

import android.os.Bundle
import unnamed.R
import unnamed.SettingTargetActivity

/** The settings home's FTP screen: hosts FTPFragment below its title. */
class FTPActivity : SettingTargetActivity(R.string.p02_setting_ftp) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored state already holds the fragment; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.setting_target_container, FTPFragment()).commit()
        }
    }
}
