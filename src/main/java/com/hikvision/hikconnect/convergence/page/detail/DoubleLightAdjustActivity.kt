/*
 * Hosts DoubleLightAdjustFragment in a shared container layout. It passes the device serial and
 * the supplement option through as fragment arguments under the same keys they arrived with. A
 * missing extra is turned into an empty string.
 */
package com.hikvision.hikconnect.convergence.page.detail

import android.os.Bundle
import com.hikvision.hikconnect.base.frame.BaseActivity
import unnamed.FragmentHost

class DoubleLightAdjustActivity : BaseActivity(), FragmentHost {
    companion object {
        /**
         * Kept in the companion object, so it is shared by all instances and is not cleared when
         * an activity finishes; nothing in this class reads it.
         */
        var callback: ((String) -> Unit)? = null
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_fragment)

        val serial = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL") ?: ""
        val optResult = intent.getStringExtra("EXTRA_SUPPLEMENT_OPT") ?: ""

        val transaction = supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_layout, DoubleLightAdjustFragment().apply {
                arguments = Bundle().apply {
                    putString("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", serial)
                    putString("EXTRA_SUPPLEMENT_OPT", optResult)
                }
            })
        }
        transaction.commit()
    }
}
