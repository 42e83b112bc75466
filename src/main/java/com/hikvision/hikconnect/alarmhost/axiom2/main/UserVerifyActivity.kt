package com.hikvision.hikconnect.alarmhost.axiom2.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The user verify screen of a panel, opened by its route with the panel's serial (EXTRA_DEVICE_ID)
 * and what the verification is for (EXTRA_EN_LOGIN_TYPE: 1 share, 2 delete): it verifies the app's
 * user on the panel (VerifyDialogFragment, whose presenter goes on to the panel once verified) and
 * closes when that ends.
 */
@Route(path = "/alarmHost/userVerifyActivity")
class UserVerifyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is VerifyDialogFragment) finish()
            }
        }, false)
        if (savedInstanceState != null) return
        VerifyDialogFragment().apply {
            arguments = Bundle().apply {
                putString("com.hikvision.hikconnect.EXTRA_DEVICE_ID", intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID"))
                putInt("com.hikvision.hikconnect.EXTRA_ACTION_TYPE", intent.getIntExtra("com.hikvision.hikconnectEXTRA_EN_LOGIN_TYPE", 0))
            }
        }.show(supportFragmentManager, "dialogFragment")
    }
}
