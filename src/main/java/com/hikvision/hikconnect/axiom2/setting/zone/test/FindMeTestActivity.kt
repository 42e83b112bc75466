package com.hikvision.hikconnect.axiom2.setting.zone.test

import android.os.Bundle
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R

/**
 * The "find me" test of one peripheral (dev_type_key: a TestDevType name, dev_id_key: its id):
 * opened from the device settings screens.
 */
class FindMeTestActivity : BaseActivity() {

    var devType: String? = null
    var devId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_me_test_axiom2_component)
        devType = intent.getStringExtra("dev_type_key")
        devId = intent.getIntExtra("dev_id_key", -1)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
    }
}
